/*
 * Exposes the five views of the item_sub_service layout as final fields and offers factories that
 * inflate R.layout.item_sub_service or bind to an existing tree built from it. The component-less
 * overloads pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads or to the
 * base bind, which do the actual inflation and lookup. The root LinearLayout is exposed as
 * layputSubItems, and that name is the one callers must use.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

public abstract class ItemSubServiceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemSubItem;

  @NonNull
  public final ImageView ivServiceAdd;

  @NonNull
  public final LinearLayout layputSubItems;

  @NonNull
  public final TextView tvServiceCost;

  @NonNull
  public final TextView tvServiceName;

  /**
   * The subclass passes the views already found by mapBindings; none are looked up again here, and
   * the base class keeps the root and component.
   */
  protected ItemSubServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemSubItem, ImageView ivServiceAdd, LinearLayout layputSubItems,
      TextView tvServiceCost, TextView tvServiceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemSubItem = itemSubItem;
    this.ivServiceAdd = ivServiceAdd;
    this.layputSubItems = layputSubItems;
    this.tvServiceCost = tvServiceCost;
    this.tvServiceName = tvServiceName;
  }

  @NonNull
  public static ItemSubServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true for attachToRoot makes root the parent of the new view; false keeps it detached
    // and only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless overload below, both keyed by
    // R.layout.item_sub_service.
    return ViewDataBinding.<ItemSubServiceBinding>inflateInternal(inflater, R.layout.item_sub_service, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSubServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSubServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout parameters from a container until the
    // caller adds it to one.
    return ViewDataBinding.<ItemSubServiceBinding>inflateInternal(inflater, R.layout.item_sub_service, null, false, component);
  }

  public static ItemSubServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is keyed by layout id, so view has to be the root of an item_sub_service tree;
    // the cast narrows the general result.
    return (ItemSubServiceBinding)bind(component, view, R.layout.item_sub_service);
  }
}
