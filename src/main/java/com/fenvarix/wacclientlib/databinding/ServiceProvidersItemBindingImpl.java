/*
 * Concrete row binding that puts an Employee's first name into a TextView and sends a click on the
 * row root to the item listener. Each setter records its variable as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and updates
 * only what the set bits require. invalidateAll sets the full-refresh bit 0x4, so the first pass,
 * scheduled from the constructor, sets both the text and the click listener.
 */
package com.fenvarix.wacclientlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.BR;

public class ServiceProvidersItemBindingImpl extends ServiceProvidersItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no id table: mapBindings finds the two bound views by their binding tags
        // alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ServiceProvidersItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the employee-name TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ServiceProvidersItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The binding tags are cleared once the views are mapped, and setRootTag stores this
        // binding on the root.
        this.tvEmployeeName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) means refresh everything. It replaces any pending bits rather than
                // adding to them, which is enough because every mask in executeBindings includes
                // it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare, so the caller can tell the
        // variable was not taken.
        boolean variableSet = true;
        if (BR.employee == variableId) {
            setEmployee((com.fenvarix.wacclientlib.pojos.Employee) variable);
        }
        else if (BR.itemClickListener == variableId) {
            setItemClickListener((com.fenvarix.wacclientlib.adapters.ServiceProvidersRvAdapter.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@Nullable com.fenvarix.wacclientlib.pojos.Employee Employee) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new value.
        this.mEmployee = Employee;
        synchronized(this) {
            // Bit 0 (0x1) marks the employee; OR keeps any pending listener or full-refresh bit.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the employee property are told at once; the view itself changes only on the
        // rebind.
        notifyPropertyChanged(BR.employee);
        super.requestRebind();
    }

    @Override
    public void setItemClickListener(@Nullable com.fenvarix.wacclientlib.adapters.ServiceProvidersRvAdapter.OnItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
        synchronized(this) {
            // Bit 1 (0x2) marks the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock: a setter that runs after
            // this point sets a fresh bit and gets a later pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into finals, so the click callback built below captures this pass's employee
        // and listener, not later values.
        final com.fenvarix.wacclientlib.pojos.Employee employee = mEmployee;
        final com.fenvarix.wacclientlib.adapters.ServiceProvidersRvAdapter.OnItemClickListener itemClickListener = mItemClickListener;
        java.lang.String employeeFirstname = null;

        // Mask 0x5 means the employee changed or a full refresh is due. For example, after only
        // setItemClickListener, dirtyFlags is 0x2, and 0x2 & 0x5 is 0, so the name is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
                // A null employee leaves the name null, and setText then shows an empty text.
                if (employee != null) {
                    // read employee.firstname
                    employeeFirstname = employee.getFirstname();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmployeeName, employeeFirstname);
        }
        // Mask 0x7 covers the employee, the listener and a full refresh, because the callback
        // captures both. A null listener removes the click handler rather than installing one.
        if ((dirtyFlags & 0x7L) != 0) {
            // @{() -> itemClickListener.onItemClick(employee)}
            this.mboundView0.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the employee captured in this pass, so a click reports the employee
                    // that was bound when the handler was set.
                    itemClickListener.onItemClick(employee);
                }
            });
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): employee
        flag 1 (0x2L): itemClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
