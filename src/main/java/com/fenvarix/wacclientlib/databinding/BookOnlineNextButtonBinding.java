/*
 * Holds typed references to the next-button layout's container LinearLayout and its label
 * TextView. Other bindings hold an instance of this as their included layout, and their invalidate
 * and rebind calls reach it.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BookOnlineNextButtonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final TextView tvNextButton;

  protected BookOnlineNextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llNext,
      TextView tvNextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNext = llNext;
    this.tvNextButton = tvNextButton;
  }
}
