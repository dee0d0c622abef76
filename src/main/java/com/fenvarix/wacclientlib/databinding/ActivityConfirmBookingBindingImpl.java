/*
 * Connects the confirm-booking layout's views to ActivityConfirmBookingBinding by slot number.
 * mapBindings walks the root once and fills a five-slot array: slot 0 holds the root LinearLayout,
 * slots 1 to 3 the date, time and list views, and slot 4 the included next-button binding. The
 * layout has no variables, so each binding pass only clears one dirty flag and rebinds the
 * included binding.
 */
package com.fenvarix.wacclientlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.R;

public class ActivityConfirmBookingBindingImpl extends ActivityConfirmBookingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in all; the book_online_next_button include under slot 0 lands in slot 4,
        // which is why the constructor reads bindings[4] as incldNext.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"book_online_next_button"},
            new int[] {4},
            new int[] {R.layout.book_online_next_button});
        sViewsWithIds = new SparseIntArray();
        // Views found by id and the slot each goes to; these numbers must match the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.rv_selected_services, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityConfirmBookingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmBookingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        setContainedBinding(this.incldNext);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's own tag is cleared, then setRootTag tags the root with this binding so the
        // binding can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and just marks that a pass is due; requestRebind then
                // schedules it, after the included binding is invalidated as well.
                mDirtyFlags = 0x1L;
        }
        incldNext.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (incldNext.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing of its own to bind, clearing the flag and rebinding the include is the
            // whole pass, after which hasPendingBindings reads false unless the include still has
            // work.
            mDirtyFlags = 0;
        }
        executeBindingsOn(incldNext);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
