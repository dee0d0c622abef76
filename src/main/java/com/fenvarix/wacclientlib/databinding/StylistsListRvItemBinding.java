/*
 * Declares the data-binding class for the stylist list item layout. It holds the item's five child
 * views and the bound Employee. The static inflate overloads build the stylists_list_rv_item
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is
 * already inflated. The overloads that take no component pass DataBindingUtil's default component.
 * The concrete subclass implements setEmployee, which stores the value in mEmployee so that
 * getEmployee returns it.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.customviews.CircleImageView;
import com.fenvarix.wacclientlib.customviews.SquareLinearLayout;
import com.fenvarix.wacclientlib.pojos.Employee;

public abstract class StylistsListRvItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareLinearLayout flStylistImgBg;

  @NonNull
  public final CircleImageView ivStylistImage;

  @NonNull
  public final SquareLinearLayout llAny;

  @NonNull
  public final TextView tvAny;

  @NonNull
  public final AppCompatTextView tvStylistName;

  @Bindable
  protected Employee mEmployee;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The concrete binding
   * passes 0.
   */
  protected StylistsListRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareLinearLayout flStylistImgBg, CircleImageView ivStylistImage,
      SquareLinearLayout llAny, TextView tvAny, AppCompatTextView tvStylistName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStylistImgBg = flStylistImgBg;
    this.ivStylistImage = ivStylistImage;
    this.llAny = llAny;
    this.tvAny = tvAny;
    this.tvStylistName = tvStylistName;
  }

  public abstract void setEmployee(@Nullable Employee employee);

  @Nullable
  public Employee getEmployee() {
    return mEmployee;
  }

  /**
   * root supplies the layout params for the new view. The view is added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static StylistsListRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StylistsListRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StylistsListRvItemBinding>inflateInternal(inflater, R.layout.stylists_list_rv_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static StylistsListRvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StylistsListRvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StylistsListRvItemBinding>inflateInternal(inflater, R.layout.stylists_list_rv_item, null, false, component);
  }

  /**
   * view must be the root of a stylists_list_rv_item layout, because the layout id is passed on to
   * the library's bind.
   */
  public static StylistsListRvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StylistsListRvItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StylistsListRvItemBinding)bind(component, view, R.layout.stylists_list_rv_item);
  }
}
