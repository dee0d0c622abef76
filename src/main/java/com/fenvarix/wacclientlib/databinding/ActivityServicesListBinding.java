/*
 * Holds typed, final references to the views of a layout: a list RecyclerView, a heading TextView
 * and an included next-button binding. The constructor fills them once, from views a subclass has
 * already found, after the base ViewDataBinding is built.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityServicesListBinding extends ViewDataBinding {
  @NonNull
  public final BookOnlineNextButtonBinding inclNext;

  @NonNull
  public final RecyclerView rvServicesList;

  @NonNull
  public final TextView tvCategoryName;

  protected ActivityServicesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookOnlineNextButtonBinding inclNext,
      RecyclerView rvServicesList,
      TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inclNext = inclNext;
    this.rvServicesList = rvServicesList;
    this.tvCategoryName = tvCategoryName;
  }
}
