package lianjie.mima.cunnong;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines the binding mappers of the base adapters library and the com.chad library.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  static {
    SparseIntArray localSparseIntArray = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies()
  {
    List localList = new ArrayList(2);
    localList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    localList.add(new com.chad.library.DataBinderMapperImpl());
    return localList;
  }
}
