/*
 * Holds typed, final references to the views of one layout: an included next-button binding, three
 * RecyclerViews and a TextView. A subclass finds the views and passes them in, and the constructor
 * stores each one once, after the base ViewDataBinding is built.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectDateTimeBinding extends ViewDataBinding {
  @NonNull
  public final BookOnlineNextButtonBinding inclNext;

  @NonNull
  public final RecyclerView rvSelectedServices;

  @NonNull
  public final RecyclerView rvTimeSlotTypes;

  @NonNull
  public final RecyclerView rvTimeSlots;

  @NonNull
  public final TextView tvDate;

  protected ActivitySelectDateTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookOnlineNextButtonBinding inclNext,
      RecyclerView rvSelectedServices,
      RecyclerView rvTimeSlotTypes,
      RecyclerView rvTimeSlots,
      TextView tvDate) {
    // The base class is built first; the local field count tells it how many observable fields
    // this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.inclNext = inclNext;
    this.rvSelectedServices = rvSelectedServices;
    this.rvTimeSlotTypes = rvTimeSlotTypes;
    this.rvTimeSlots = rvTimeSlots;
    this.tvDate = tvDate;
  }
}
