/*
 * Tells the data binding runtime to also use the binding mappers of the baseAdapters module and
 * the com.chad library, so bindings from those modules resolve.
 */
package lianjie.mima.cunnong;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies()
  {
    // The initial capacity of 2 matches the two mappers added below.
    List<DataBinderMapper> mappers = new ArrayList<>(2);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.chad.library.DataBinderMapperImpl());
    return mappers;
  }
}
