/*
 * Abstract binding exposing four parts of the confirm-booking layout: the included next-button
 * binding, the selected-services list, and the date and time text views.
 * ActivityConfirmBookingBindingImpl supplies all four through the constructor, and the final
 * fields keep them fixed.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityConfirmBookingBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a View, so its own rebinds and pending state are handled through
   * this binding.
   */
  @NonNull
  public final BookOnlineNextButtonBinding incldNext;

  @NonNull
  public final RecyclerView rvSelectedServices;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  protected ActivityConfirmBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BookOnlineNextButtonBinding incldNext,
      RecyclerView rvSelectedServices,
      TextView tvDate,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incldNext = incldNext;
    this.rvSelectedServices = rvSelectedServices;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }
}
