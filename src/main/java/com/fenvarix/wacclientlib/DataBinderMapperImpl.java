/*
 * Resolves layout resource ids and root view tags into the matching generated binding classes for
 * this module's layouts, and lists the base adapters mapper as a dependency. getDataBinder first
 * maps the global R.layout id to a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks that the root view's tag names the same layout before constructing the binding.
 * getLayoutId does the reverse lookup from tag to layout id, and convertBrIdToString turns a
 * property id back into its name. All tables are static and are filled once in static
 * initializers.
 */
package com.fenvarix.wacclientlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.databinding.ActivityBookOnlineV2BindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityCartListBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityConfirmBookingBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivitySelectDateTimeBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivitySelectServiceProvidersBindingImpl;
import com.fenvarix.wacclientlib.databinding.ActivityServicesListBindingImpl;
import com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBindingImpl;
import com.fenvarix.wacclientlib.databinding.CategoriesRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.SelectedServicesRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServiceProvidersItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.ServicesListRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.StylistsListRvItemBindingImpl;
import com.fenvarix.wacclientlib.databinding.TimeSlotTyplesRvItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data binding mapper base, answering binding requests by layout id or by tag for
 * this module's layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means the
   * layout is not from this module.
   */
  private static final int LAYOUT_ACTIVITYBOOKONLINEV2 = 1;

  private static final int LAYOUT_ACTIVITYCARTLIST = 2;

  private static final int LAYOUT_ACTIVITYCONFIRMBOOKING = 3;

  private static final int LAYOUT_ACTIVITYSELECTDATETIME = 4;

  private static final int LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS = 5;

  private static final int LAYOUT_ACTIVITYSERVICESLIST = 6;

  private static final int LAYOUT_BOOKONLINENEXTBUTTON = 7;

  private static final int LAYOUT_CATEGORIESRVITEM = 8;

  private static final int LAYOUT_SELECTEDSERVICESRVITEM = 9;

  private static final int LAYOUT_SERVICEPROVIDERSITEM = 10;

  private static final int LAYOUT_SERVICESLISTRVITEM = 11;

  private static final int LAYOUT_STYLISTSLISTRVITEM = 12;

  private static final int LAYOUT_TIMESLOTTYPLESRVITEM = 13;

  /**
   * Maps R.layout ids, which are large generated resource values, onto the dense local ids above,
   * so the switch in getDataBinder can branch on small constants; the capacity of 13 matches the
   * 13 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_book_online_v2, LAYOUT_ACTIVITYBOOKONLINEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_cart_list, LAYOUT_ACTIVITYCARTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_confirm_booking, LAYOUT_ACTIVITYCONFIRMBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_select_date_time, LAYOUT_ACTIVITYSELECTDATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_select_service_providers, LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.activity_services_list, LAYOUT_ACTIVITYSERVICESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.book_online_next_button, LAYOUT_BOOKONLINENEXTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.categories_rv_item, LAYOUT_CATEGORIESRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.selected_services_rv_item, LAYOUT_SELECTEDSERVICESRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.service_providers_item, LAYOUT_SERVICEPROVIDERSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.services_list_rv_item, LAYOUT_SERVICESLISTRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.stylists_list_rv_item, LAYOUT_STYLISTSLISTRVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenvarix.wacclientlib.R.layout.time_slot_typles_rv_item, LAYOUT_TIMESLOTTYPLESRVITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_cart_list maps to 2; a layout id not put in the table yields
    // 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The generated layout root carries a tag naming its layout; without it the view cannot be
      // matched, so a null tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case corresponds to one local id from INTERNAL_LAYOUT_ID_LOOKUP, so adding a layout
      // means adding a constant, a put, a case here and a tag entry in InnerLayoutIdLookup.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKONLINEV2: {
          // The tag must equal the exact layout name with the _0 suffix; calling equals on the
          // constant lets the tag be any Object. A match such as layout/activity_cart_list_0
          // builds ActivityCartListBindingImpl over the view.
          if("layout/activity_book_online_v2_0".equals(tag)) {
            return new ActivityBookOnlineV2BindingImpl(component, view);
          }
          // A known layout whose root carries another tag is rejected with that tag in the
          // message, rather than being bound to the wrong class.
          throw new IllegalArgumentException("The tag for activity_book_online_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARTLIST: {
          if("layout/activity_cart_list_0".equals(tag)) {
            return new ActivityCartListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cart_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIRMBOOKING: {
          if("layout/activity_confirm_booking_0".equals(tag)) {
            return new ActivityConfirmBookingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_confirm_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDATETIME: {
          if("layout/activity_select_date_time_0".equals(tag)) {
            return new ActivitySelectDateTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_date_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTSERVICEPROVIDERS: {
          if("layout/activity_select_service_providers_0".equals(tag)) {
            return new ActivitySelectServiceProvidersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_service_providers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICESLIST: {
          if("layout/activity_services_list_0".equals(tag)) {
            return new ActivityServicesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_services_list is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKONLINENEXTBUTTON: {
          if("layout/book_online_next_button_0".equals(tag)) {
            return new BookOnlineNextButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for book_online_next_button is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORIESRVITEM: {
          if("layout/categories_rv_item_0".equals(tag)) {
            return new CategoriesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for categories_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTEDSERVICESRVITEM: {
          if("layout/selected_services_rv_item_0".equals(tag)) {
            return new SelectedServicesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selected_services_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICEPROVIDERSITEM: {
          if("layout/service_providers_item_0".equals(tag)) {
            return new ServiceProvidersItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_providers_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVICESLISTRVITEM: {
          if("layout/services_list_rv_item_0".equals(tag)) {
            return new ServicesListRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for services_list_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STYLISTSLISTRVITEM: {
          if("layout/stylists_list_rv_item_0".equals(tag)) {
            return new StylistsListRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stylists_list_rv_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMESLOTTYPLESRVITEM: {
          if("layout/time_slot_typles_rv_item_0".equals(tag)) {
            return new TimeSlotTyplesRvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_slot_typles_rv_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that this module does not own; null signals that this mapper has
    // no binding for them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a multi-root layout, only the first root view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so every layout reaching here returns null after the tag check; none of
      // this module's layouts is handled as multi-root.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reverse of the getDataBinder check: layout/activity_cart_list_0 returns
    // R.layout.activity_cart_list, while an unlisted tag gets null from the HashMap and so returns
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so unlisted property ids come back as
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters mapper, so layouts from that library are resolved alongside this
    // module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property-id-to-name table used only by convertBrIdToString; it holds 13 entries, keyed 0 to
   * 12.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "loginEmail");
      sKeys.put(2, "image");
      sKeys.put(3, "firstname");
      sKeys.put(4, "localServiceVo");
      sKeys.put(5, "phone");
      sKeys.put(6, "oldPassword");
      sKeys.put(7, "newPassword");
      sKeys.put(8, "confirmPassword");
      sKeys.put(9, "employee");
      sKeys.put(10, "email");
      sKeys.put(11, "lastname");
      sKeys.put(12, "itemClickListener");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId; each key is the same tag string that getDataBinder checks
   * for that layout, so the two directions only agree if both are edited together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_book_online_v2_0", com.fenvarix.wacclientlib.R.layout.activity_book_online_v2);
      sKeys.put("layout/activity_cart_list_0", com.fenvarix.wacclientlib.R.layout.activity_cart_list);
      sKeys.put("layout/activity_confirm_booking_0", com.fenvarix.wacclientlib.R.layout.activity_confirm_booking);
      sKeys.put("layout/activity_select_date_time_0", com.fenvarix.wacclientlib.R.layout.activity_select_date_time);
      sKeys.put("layout/activity_select_service_providers_0", com.fenvarix.wacclientlib.R.layout.activity_select_service_providers);
      sKeys.put("layout/activity_services_list_0", com.fenvarix.wacclientlib.R.layout.activity_services_list);
      sKeys.put("layout/book_online_next_button_0", com.fenvarix.wacclientlib.R.layout.book_online_next_button);
      sKeys.put("layout/categories_rv_item_0", com.fenvarix.wacclientlib.R.layout.categories_rv_item);
      sKeys.put("layout/selected_services_rv_item_0", com.fenvarix.wacclientlib.R.layout.selected_services_rv_item);
      sKeys.put("layout/service_providers_item_0", com.fenvarix.wacclientlib.R.layout.service_providers_item);
      sKeys.put("layout/services_list_rv_item_0", com.fenvarix.wacclientlib.R.layout.services_list_rv_item);
      sKeys.put("layout/stylists_list_rv_item_0", com.fenvarix.wacclientlib.R.layout.stylists_list_rv_item);
      sKeys.put("layout/time_slot_typles_rv_item_0", com.fenvarix.wacclientlib.R.layout.time_slot_typles_rv_item);
    }
  }
}
