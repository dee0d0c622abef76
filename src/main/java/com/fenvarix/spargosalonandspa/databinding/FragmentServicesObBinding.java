/*
 * Gives typed access to the two views of fragment_services_ob, a Next button and a RecyclerView of
 * services, bound to the layout's root. Every inflate overload ends in inflateInternal with that
 * layout id, and both bind overloads wrap a view that is already inflated. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The fields are final and set once in the
 * constructor, so a binding never points at other views.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.R;

public abstract class FragmentServicesObBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvServices;

  protected FragmentServicesObBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, RecyclerView rvServices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.rvServices = rvServices;
  }

  @NonNull
  public static FragmentServicesObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServicesObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentServicesObBinding>inflateInternal(inflater, R.layout.fragment_services_ob, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServicesObBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServicesObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout attributes on the root element are not applied until
    // the view is added somewhere.
    return ViewDataBinding.<FragmentServicesObBinding>inflateInternal(inflater, R.layout.fragment_services_ob, null, false, component);
  }

  public static FragmentServicesObBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServicesObBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_services_ob; the cast relies on the
    // library returning this layout's binding.
    return (FragmentServicesObBinding)bind(component, view, R.layout.fragment_services_ob);
  }
}
