/*
 * Exposes the five TextViews box1 to box5 of the new_step_view layout and offers factories that
 * inflate R.layout.new_step_view or bind to an existing tree built from it. Each component-less
 * overload supplies DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload or
 * to the base bind, which does the inflating and the lookup by layout id.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

public abstract class NewStepViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView box1;

  @NonNull
  public final TextView box2;

  @NonNull
  public final TextView box3;

  @NonNull
  public final TextView box4;

  @NonNull
  public final TextView box5;

  /**
   * The five boxes are stored in parameter order, so box1 here is the first TextView argument; the
   * subclass supplies views it has already found.
   */
  protected NewStepViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView box1, TextView box2, TextView box3, TextView box4, TextView box5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.box1 = box1;
    this.box2 = box2;
    this.box3 = box3;
    this.box4 = box4;
    this.box5 = box5;
  }

  @NonNull
  public static NewStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true attaches the new view under root; false leaves it detached but sized by root's
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation with a parent goes through inflateInternal keyed by R.layout.new_step_view.
    return ViewDataBinding.<NewStepViewBinding>inflateInternal(inflater, R.layout.new_step_view, root, attachToRoot, component);
  }

  @NonNull
  public static NewStepViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned view has no container layout parameters until the caller
    // adds it.
    return ViewDataBinding.<NewStepViewBinding>inflateInternal(inflater, R.layout.new_step_view, null, false, component);
  }

  public static NewStepViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewStepViewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a new_step_view tree, since the base bind looks it up by that
    // layout id; the cast narrows the result.
    return (NewStepViewBinding)bind(component, view, R.layout.new_step_view);
  }
}
