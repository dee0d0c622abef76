/*
 * Holds typed view references for a row showing a service name, an amount, an amount suffix and a
 * delete control, plus one bindable LocalServiceVo variable. Subclasses implement
 * setLocalServiceVo. The getter only reads mLocalServiceVo back, so it returns null unless that
 * setter has filled the field.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

public abstract class SelectedServicesRvItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDeleteService;

  @NonNull
  public final LinearLayout llDeleteService;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountSuffix;

  @NonNull
  public final TextView tvServiceName;

  /**
   * Protected so the concrete setter can write it; null until a value is set.
   */
  @Bindable
  protected LocalServiceVo mLocalServiceVo;

  protected SelectedServicesRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDeleteService,
      LinearLayout llDeleteService,
      LinearLayout llHeader,
      TextView tvAmount,
      TextView tvAmountSuffix,
      TextView tvServiceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteService = ivDeleteService;
    this.llDeleteService = llDeleteService;
    this.llHeader = llHeader;
    this.tvAmount = tvAmount;
    this.tvAmountSuffix = tvAmountSuffix;
    this.tvServiceName = tvServiceName;
  }

  /**
   * Abstract because the dirty flags and the rebind scheduling live in the concrete subclass.
   */
  public abstract void setLocalServiceVo(@Nullable LocalServiceVo localServiceVo);

  @Nullable
  public LocalServiceVo getLocalServiceVo() {
    return mLocalServiceVo;
  }
}
