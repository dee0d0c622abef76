package androidx.databinding;

/** DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; normally generated into the app. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvarix.spargosalonandspa.DataBinderMapperImpl());
        addMapper(new com.fenvarix.wacclientlib.DataBinderMapperImpl());
    }
}
