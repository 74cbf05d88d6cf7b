package androidx.databinding;

/**
 * What the data binding compiler would generate for the app: DataBindingUtil's mapper, merging the
 * app's mapper with those it collects.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registers the app module's mapper, so the app's layouts resolve through the merged mapper.
    addMapper(new com.valtetix.client.DataBinderMapperImpl());
  }
}
