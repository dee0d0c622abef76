/*
 * Concrete binding that finds the stylist item's views and pushes the Employee's photo and first
 * name into them. The constructor maps the view tree into a six-slot array and hands the slots to
 * the parent's fields. Bits in mDirtyFlags, guarded by synchronized(this), record pending work:
 * 0x1 means a new employee was set, and 0x2 means everything was invalidated. setEmployee and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the bits,
 * then updates the image and name views.
 */
package com.fenvarix.wacclientlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.BR;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.handlers.ProfileHandler;

public class StylistsListRvItemBindingImpl extends StylistsListRvItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are looked up by id into fixed slots 3 to 5. Slots 0 to 2 are not listed
        // here, so mapBindings finds them by their tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_stylist_img_bg, 3);
        sViewsWithIds.put(R.id.ll_any, 4);
        sViewsWithIds.put(R.id.tv_any, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public StylistsListRvItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array: the root in slot 0 plus five child views in slots 1
        // to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StylistsListRvItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenvarix.wacclientlib.customviews.SquareLinearLayout) bindings[3]
            , (com.fenvarix.wacclientlib.customviews.CircleImageView) bindings[1]
            , (com.fenvarix.wacclientlib.customviews.SquareLinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // These views were located through their tags, and the tags are cleared once they are
        // mapped.
        this.ivStylistImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvStylistName.setTag(null);
        // Links this binding to root, so a later bind or getBinding on the same view finds this
        // instance.
        setRootTag(root);
        // Schedules the first pass so the views get filled even if setEmployee is never called.
        // With a null employee, the photo and the name are both null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces any pending bits with the invalidate bit
                // 0x2.
                mDirtyFlags = 0x2L;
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
        // Any id other than BR.employee returns false, so generic callers can tell the variable is
        // unsupported. For BR.employee, a value that is not an Employee causes a
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.employee == variableId) {
            setEmployee((com.fenvarix.wacclientlib.pojos.Employee) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmployee(@Nullable com.fenvarix.wacclientlib.pojos.Employee Employee) {
        this.mEmployee = Employee;
        synchronized(this) {
            // Uses OR so an invalidate bit that is already pending is kept.
            mDirtyFlags |= 0x1L;
        }
        // The rebind runs later rather than at once. Several setEmployee calls before it therefore
        // collapse into one executeBindings, which reads the last employee.
        notifyPropertyChanged(BR.employee);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the local field count is 0. A field change
        // therefore never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock. A setEmployee call that lands during the
        // update sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvarix.wacclientlib.pojos.Employee Employee = this.mEmployee;
        java.lang.String EmployeePhoto = null;
        java.lang.String EmployeeFirstname = null;

        // 0x3 matches either bit. For example, flags are 0x2 after invalidateAll, 0x1 after
        // setEmployee, and 0x3 after both, and each case refreshes both views.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null employee leaves the photo and name null, so the name text is cleared and
                // loadImage receives null.
                if (Employee != null) {
                    // read Employee.photo
                    EmployeePhoto = Employee.getPhoto();
                    // read Employee.firstname
                    EmployeeFirstname = Employee.getFirstname();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // ProfileHandler.loadImage fills the image view from the photo string. What it does
            // with null is decided there.
            ProfileHandler.loadImage(this.ivStylistImage, EmployeePhoto);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStylistName, EmployeeFirstname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): employee
        flag 1 (0x2L): null
    flag mapping end*/
}
