/*
 * Binding for a layout with a single TextView. The constructor stores it once in a final field
 * after the base ViewDataBinding is built, and the class declares no bindable variables.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CategoriesRvItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCategoryName;

  protected CategoriesRvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCategoryName = tvCategoryName;
  }
}
