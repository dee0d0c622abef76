/*
 * Gives typed access to item_sp_name_pic, a CardView in card and a TextView in date. Each inflate
 * overload reaches inflateInternal with that layout id, and bind wraps a view already inflated
 * from it. Overloads without a component use DataBindingUtil.getDefaultComponent(), and the ones
 * taking one are deprecated.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

public abstract class ItemSpNamePicBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView date;

  protected ItemSpNamePicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, TextView date) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.date = date;
  }

  @NonNull
  public static ItemSpNamePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root immediately; with false, root only provides
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpNamePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSpNamePicBinding>inflateInternal(inflater, R.layout.item_sp_name_pic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpNamePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpNamePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the row's root layout attributes are ignored until it is attached.
    return ViewDataBinding.<ItemSpNamePicBinding>inflateInternal(inflater, R.layout.item_sp_name_pic, null, false, component);
  }

  public static ItemSpNamePicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpNamePicBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root view of an inflated item_sp_name_pic, since the result is cast to
    // this class.
    return (ItemSpNamePicBinding)bind(component, view, R.layout.item_sp_name_pic);
  }
}
