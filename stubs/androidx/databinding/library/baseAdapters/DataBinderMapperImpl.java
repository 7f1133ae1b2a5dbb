/*
 * Stand-in for the data-binding base adapters library's mapper (databinding-adapters is not served
 * by the registry here). It binds no layouts and needs no other mapper.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
