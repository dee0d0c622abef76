/*
 * Binding for the layout fragment_service_provider_date. It holds final references to ten views of
 * that layout, assigned once in the constructor, plus static inflate and bind factories. Every
 * factory goes through ViewDataBinding with a binding component, which is DataBindingUtil's
 * default unless one is passed. The class is abstract; inflateInternal and bind return the
 * concrete instance for the layout.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.R;

public abstract class FragmentServiceProviderDateBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout calenderLyt;

  @NonNull
  public final TextView ctitle;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final RelativeLayout next;

  @NonNull
  public final TextView noAppt;

  @NonNull
  public final RelativeLayout previous;

  @NonNull
  public final RecyclerView rvAvailableSlots;

  @NonNull
  public final RecyclerView rvServiceProviders;

  @NonNull
  public final TextView tvSelectProvicer;

  protected FragmentServiceProviderDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, LinearLayout calenderLyt, TextView ctitle, GridView gridview, RelativeLayout next, TextView noAppt, RelativeLayout previous, RecyclerView rvAvailableSlots, RecyclerView rvServiceProviders, TextView tvSelectProvicer) {
    // The component, root view and local field count are passed to ViewDataBinding unchanged
    // before the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.calenderLyt = calenderLyt;
    this.ctitle = ctitle;
    this.gridview = gridview;
    this.next = next;
    this.noAppt = noAppt;
    this.previous = previous;
    this.rvAvailableSlots = rvAvailableSlots;
    this.rvServiceProviders = rvServiceProviders;
    this.tvSelectProvicer = tvSelectProvicer;
  }

  /**
   * root and attachToRoot work as in LayoutInflater.inflate: when attachToRoot is true, the
   * inflated layout is added to root.
   */
  @NonNull
  public static FragmentServiceProviderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes a component, passing DataBindingUtil's default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceProviderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id, so the returned binding always belongs to
    // fragment_service_provider_date.
    return ViewDataBinding.<FragmentServiceProviderDateBinding>inflateInternal(inflater, R.layout.fragment_service_provider_date, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false. The root view comes back unattached, and the
   * caller adds getRoot() itself.
   */
  @NonNull
  public static FragmentServiceProviderDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceProviderDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form, but with a null parent and no attaching.
    return ViewDataBinding.<FragmentServiceProviderDateBinding>inflateInternal(inflater, R.layout.fragment_service_provider_date, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  public static FragmentServiceProviderDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceProviderDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id and its result is cast, so the view must come from
    // fragment_service_provider_date.
    return (FragmentServiceProviderDateBinding)bind(component, view, R.layout.fragment_service_provider_date);
  }
}
