/*
 * Gives typed access to the add-on service row of item_add_on_service: an ImageView and a TextView
 * for the name. All inflate overloads resolve to inflateInternal with that layout id, and the bind
 * overloads wrap a view already inflated from it. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(), and the ones that accept an explicit component are
 * deprecated.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

public abstract class ItemAddOnServiceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivServiceAddOn;

  @NonNull
  public final TextView tvServiceAddName;

  protected ItemAddOnServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivServiceAddOn, TextView tvServiceAddName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivServiceAddOn = ivServiceAddOn;
    this.tvServiceAddName = tvServiceAddName;
  }

  @NonNull
  public static ItemAddOnServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For list rows, pass the parent with attachToRoot false: the row gets the parent's layout
    // params, and the list adds the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddOnServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAddOnServiceBinding>inflateInternal(inflater, R.layout.item_add_on_service, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddOnServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAddOnServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout attributes on the row's root are not applied.
    return ViewDataBinding.<ItemAddOnServiceBinding>inflateInternal(inflater, R.layout.item_add_on_service, null, false, component);
  }

  public static ItemAddOnServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAddOnServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root inflated from item_add_on_service; the cast depends on that.
    return (ItemAddOnServiceBinding)bind(component, view, R.layout.item_add_on_service);
  }
}
