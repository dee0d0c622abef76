/*
 * Gives typed access to the three views of the layout_alert_add_on layout, a RecyclerView and two
 * TextViews, and offers factories that inflate R.layout.layout_alert_add_on or bind to a tree
 * already built from it. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads or to the base
 * bind, which perform the inflation and the lookup.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.R;

public abstract class LayoutAlertAddOnBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAddOn;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final TextView tvPopupHeader;

  /**
   * Views arrive already resolved from the concrete subclass; the base constructor stores the root
   * and component.
   */
  protected LayoutAlertAddOnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAddOn, TextView tvNoThanks, TextView tvPopupHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAddOn = rvAddOn;
    this.tvNoThanks = tvNoThanks;
    this.tvPopupHeader = tvPopupHeader;
  }

  @NonNull
  public static LayoutAlertAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true makes root the parent; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAlertAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal keyed by R.layout.layout_alert_add_on.
    return ViewDataBinding.<LayoutAlertAddOnBinding>inflateInternal(inflater, R.layout.layout_alert_add_on, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAlertAddOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAlertAddOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false the view has no container layout parameters until the caller
    // attaches it.
    return ViewDataBinding.<LayoutAlertAddOnBinding>inflateInternal(inflater, R.layout.layout_alert_add_on, null, false, component);
  }

  public static LayoutAlertAddOnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAlertAddOnBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is by layout id, so view must be the root of a layout_alert_add_on tree; the cast
    // narrows the general result.
    return (LayoutAlertAddOnBinding)bind(component, view, R.layout.layout_alert_add_on);
  }
}
