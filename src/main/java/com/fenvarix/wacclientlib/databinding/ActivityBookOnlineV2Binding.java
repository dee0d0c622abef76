/*
 * Abstract binding holding the rvCategories RecyclerView. A subclass passes the binding component,
 * root view and field count up to ViewDataBinding, along with the list view kept here.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBookOnlineV2Binding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCategories;

  protected ActivityBookOnlineV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCategories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCategories = rvCategories;
  }
}
