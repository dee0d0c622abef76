/*
 * Holds typed, final references to the views of one layout: an included next-button binding, a
 * LinearLayout and two RecyclerViews. A subclass finds the views when the layout is mapped and
 * passes them in, and no field is reassigned after construction.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectServiceProvidersBinding extends ViewDataBinding {
  @NonNull
  public final BookOnlineNextButtonBinding inclNext;

  @NonNull
  public final LinearLayout llMovable;

  @NonNull
  public final RecyclerView rvSelectedServices;

  @NonNull
  public final RecyclerView rvStylists;

  protected ActivitySelectServiceProvidersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookOnlineNextButtonBinding inclNext,
      LinearLayout llMovable,
      RecyclerView rvSelectedServices,
      RecyclerView rvStylists) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inclNext = inclNext;
    this.llMovable = llMovable;
    this.rvSelectedServices = rvSelectedServices;
    this.rvStylists = rvStylists;
  }
}
