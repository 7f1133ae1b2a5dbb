/*
 * Stand-in for androidx.databinding's DataBinderMapper (databinding-runtime is not served by the
 * registry here), with collectDependencies() alone: the mappers of the libraries a mapper needs.
 */
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
