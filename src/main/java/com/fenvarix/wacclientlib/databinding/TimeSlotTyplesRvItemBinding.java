/*
 * Declares the data-binding class for the time slot type list item layout. Its only view field is
 * tvSlotType, and it has no bound variables. The inflate overloads build the
 * time_slot_typles_rv_item layout through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a view that is already inflated. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.R;

public abstract class TimeSlotTyplesRvItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSlotType;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The concrete binding
   * passes 0.
   */
  protected TimeSlotTyplesRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSlotType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSlotType = tvSlotType;
  }

  /**
   * The view is added to root only when attachToRoot is true. Otherwise root only supplies layout
   * params.
   */
  @NonNull
  public static TimeSlotTyplesRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeSlotTyplesRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimeSlotTyplesRvItemBinding>inflateInternal(inflater, R.layout.time_slot_typles_rv_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static TimeSlotTyplesRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeSlotTyplesRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimeSlotTyplesRvItemBinding>inflateInternal(inflater, R.layout.time_slot_typles_rv_item, null, false, component);
  }

  /**
   * view must be the root of a time_slot_typles_rv_item layout.
   */
  public static TimeSlotTyplesRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeSlotTyplesRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TimeSlotTyplesRvItemBinding)bind(component, view, R.layout.time_slot_typles_rv_item);
  }
}
