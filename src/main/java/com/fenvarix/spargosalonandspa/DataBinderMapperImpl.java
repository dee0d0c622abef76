/*
 * Maps the module's six data-bound layouts to their binding classes. A layout resource id is first
 * turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then
 * equal "layout/<name>_0" before the matching binding is built. getLayoutId goes the other way,
 * from such a tag back to the resource id. convertBrIdToString turns binding variable ids into
 * names, and collectDependencies lists the library mappers these bindings rely on.
 */
package com.fenvarix.spargosalonandspa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.databinding.FragmentServiceProviderDateBindingImpl;
import com.fenvarix.spargosalonandspa.databinding.FragmentServicesObBindingImpl;
import com.fenvarix.spargosalonandspa.databinding.ItemAddOnServiceBindingImpl;
import com.fenvarix.spargosalonandspa.databinding.ItemSpNamePicBindingImpl;
import com.fenvarix.spargosalonandspa.databinding.ItemSpPicBindingImpl;
import com.fenvarix.spargosalonandspa.databinding.ItemSubServiceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because the lookup returns 0 for an unknown layout.
   */
  private static final int LAYOUT_ITEMSPPIC = 1;

  private static final int LAYOUT_ITEMSUBSERVICE = 2;

  private static final int LAYOUT_FRAGMENTSERVICEPROVIDERDATE = 3;

  private static final int LAYOUT_FRAGMENTSERVICESOB = 4;

  private static final int LAYOUT_ITEMADDONSERVICE = 5;

  private static final int LAYOUT_ITEMSPNAMEPIC = 6;

  /**
   * Sized for the six layouts put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.item_sp_pic, LAYOUT_ITEMSPPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.item_sub_service, LAYOUT_ITEMSUBSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.fragment_service_provider_date, LAYOUT_FRAGMENTSERVICEPROVIDERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.fragment_services_ob, LAYOUT_FRAGMENTSERVICESOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.item_add_on_service, LAYOUT_ITEMADDONSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.spargosalonandspa.R.layout.item_sp_name_pic, LAYOUT_ITEMSPNAMEPIC);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unlisted layout id, so only this module's layouts pass
    // the check below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout variant the view was inflated from; a view without one cannot be
      // matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMSPPIC: {
          // Example: item_sub_service maps to 2, and a root tagged "layout/item_sub_service_0"
          // gets an ItemSubServiceBindingImpl; any other tag throws with that tag in the message.
          if("layout/item_sp_pic_0".equals(tag)) {
            return new ItemSpPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBSERVICE: {
          if("layout/item_sub_service_0".equals(tag)) {
            return new ItemSubServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICEPROVIDERDATE: {
          if("layout/fragment_service_provider_date_0".equals(tag)) {
            return new FragmentServiceProviderDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service_provider_date is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICESOB: {
          if("layout/fragment_services_ob_0".equals(tag)) {
            return new FragmentServicesObBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_services_ob is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDONSERVICE: {
          if("layout/item_add_on_service_0".equals(tag)) {
            return new ItemAddOnServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_on_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPNAMEPIC: {
          if("layout/item_sp_name_pic_0".equals(tag)) {
            return new ItemSpNamePicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sp_name_pic is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the layout.
    return null;
  }

  /**
   * For layouts with several root views, matched through the first root's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so even a known layout falls through to null after the tag check: none
      // of the six is bound from several roots.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 stands for "no layout", both for a null tag and for a tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 14 map to variable names; any other id gives null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenvarix.wacclientlib.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      // Id 0 is the special "_all" name; the rest follow in alphabetical order of the variable
      // names.
      sKeys.put(0, "_all");
      sKeys.put(1, "changePasswordHandler");
      sKeys.put(2, "changePasswordVo");
      sKeys.put(3, "confirmPassword");
      sKeys.put(4, "email");
      sKeys.put(5, "employee");
      sKeys.put(6, "firstname");
      sKeys.put(7, "image");
      sKeys.put(8, "itemClickListener");
      sKeys.put(9, "lastname");
      sKeys.put(10, "localServiceVo");
      sKeys.put(11, "loginEmail");
      sKeys.put(12, "newPassword");
      sKeys.put(13, "oldPassword");
      sKeys.put(14, "phone");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so a tag resolved here leads back
     * to the same binding.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/item_sp_pic_0", com.fenvarix.spargosalonandspa.R.layout.item_sp_pic);
      sKeys.put("layout/item_sub_service_0", com.fenvarix.spargosalonandspa.R.layout.item_sub_service);
      sKeys.put("layout/fragment_service_provider_date_0", com.fenvarix.spargosalonandspa.R.layout.fragment_service_provider_date);
      sKeys.put("layout/fragment_services_ob_0", com.fenvarix.spargosalonandspa.R.layout.fragment_services_ob);
      sKeys.put("layout/item_add_on_service_0", com.fenvarix.spargosalonandspa.R.layout.item_add_on_service);
      sKeys.put("layout/item_sp_name_pic_0", com.fenvarix.spargosalonandspa.R.layout.item_sp_name_pic);
    }
  }
}
