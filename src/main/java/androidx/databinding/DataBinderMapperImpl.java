/*
 * Top-level mapper whose constructor registers this app module's own mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new eu.velromex.client.DataBinderMapperImpl());
  }
}
