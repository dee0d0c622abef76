/*
 * Base binding for a row that shows an employee's name and passes clicks to a listener. It
 * declares two bindable fields, mEmployee and mItemClickListener. The concrete subclass implements
 * the setters, which mark dirty flags; the getters just return the stored fields, which are null
 * until set.
 */
package com.fenvarix.wacclientlib.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.adapters.ServiceProvidersRvAdapter;
import com.fenvarix.wacclientlib.pojos.Employee;

public abstract class ServiceProvidersItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEmployeeName;

  @Bindable
  protected Employee mEmployee;

  /**
   * Called with the bound employee when the row root is clicked; when it is null, the row gets no
   * click handler at all.
   */
  @Bindable
  protected ServiceProvidersRvAdapter.OnItemClickListener mItemClickListener;

  protected ServiceProvidersItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEmployeeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEmployeeName = tvEmployeeName;
  }

  public abstract void setEmployee(@Nullable Employee employee);

  @Nullable
  public Employee getEmployee() {
    return mEmployee;
  }

  public abstract void setItemClickListener(@Nullable ServiceProvidersRvAdapter.OnItemClickListener itemClickListener);

  @Nullable
  public ServiceProvidersRvAdapter.OnItemClickListener getItemClickListener() {
    return mItemClickListener;
  }
}
