// What Android's data-binding compiler would generate into the app (there is no such compiler in
// this build): the mapper that DataBindingUtil loads by this name. It hands every layout on to the
// app's own mapper, com.elterix.bookerandroid.DataBinderMapperImpl, which in turn names the
// library's base adapters mapper as its dependency.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elterix.bookerandroid.DataBinderMapperImpl());
  }
}
