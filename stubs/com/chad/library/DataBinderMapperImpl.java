/*
 * Stand-in for the mapper that the data-binding compiler generates for the com.chad library (no
 * served AAR holds it). It binds no layouts and needs no other mapper.
 */
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
