/*
 * Abstract binding for a layout whose one exposed view is the rvSelectedServices list. The
 * constructor stores it once, and the final field keeps it fixed for the binding's life.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityCartListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvSelectedServices;

  protected ActivityCartListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvSelectedServices) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSelectedServices = rvSelectedServices;
  }
}
