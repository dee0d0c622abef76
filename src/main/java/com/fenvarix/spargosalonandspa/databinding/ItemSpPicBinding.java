/*
 * Holds typed references to the ten views of the item_sp_pic layout and offers static factories
 * that either inflate that layout or attach to a view tree already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.item_sp_pic, and both bind
 * overloads reach the base bind with the same id, so the library picks the concrete binding from
 * that layout id. The overloads without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemSpPicBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout anyS;

  @NonNull
  public final TextView anySL;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final CircleImageView imageAny;

  @NonNull
  public final LinearLayout innerLyt;

  @NonNull
  public final LinearLayout mainLy;

  @NonNull
  public final TextView spName;

  @NonNull
  public final LinearLayout spS;

  @NonNull
  public final TextView spSL;

  @NonNull
  public final TextView srName;

  /**
   * Receives views the subclass has already located; the base constructor keeps the root and
   * component, and _localFieldCount is how many observables the binding watches.
   */
  protected ItemSpPicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout anyS, TextView anySL, CircleImageView image, CircleImageView imageAny,
      LinearLayout innerLyt, LinearLayout mainLy, TextView spName, LinearLayout spS,
      TextView spSL, TextView srName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anyS = anyS;
    this.anySL = anySL;
    this.image = image;
    this.imageAny = imageAny;
    this.innerLyt = innerLyt;
    this.mainLy = mainLy;
    this.spName = spName;
    this.spS = spS;
    this.spSL = spSL;
    this.srName = srName;
  }

  @NonNull
  public static ItemSpPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; the default component is supplied
    // here so callers never pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters to the inflated view and does
    // not become its parent.
    return ViewDataBinding.<ItemSpPicBinding>inflateInternal(inflater, R.layout.item_sp_pic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSpPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the view gets no parent layout parameters and stays detached
    // until the caller adds it.
    return ViewDataBinding.<ItemSpPicBinding>inflateInternal(inflater, R.layout.item_sp_pic, null, false, component);
  }

  public static ItemSpPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSpPicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding; view must be the
    // root of an item_sp_pic tree for the id lookup to match.
    return (ItemSpPicBinding)bind(component, view, R.layout.item_sp_pic);
  }
}
