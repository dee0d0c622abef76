/*
 * Concrete binding for the layout above. It maps the inflated view tree into six slots and hands
 * them to the parent constructor, then drives rebinding. It binds no variables of its own, so its
 * dirty-flag cycle only sets or clears a single flag and passes the work on to the included
 * next-button binding. Construction ends with invalidateAll, which marks this binding and the
 * included one dirty and schedules a rebind. executeBindings then clears the flag and runs the
 * included binding's pending work.
 */
package com.fenvarix.wacclientlib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.wacclientlib.R;

public class ActivitySelectDateTimeBindingImpl extends ActivitySelectDateTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root LinearLayout, 1 to 4 are the views with ids below, and 5 is the
        // next-button layout included inside the root (view index 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"book_online_next_button"},
            new int[] {5},
            new int[] {R.layout.book_online_next_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.rv_time_slot_types, 2);
        sViewsWithIds.put(R.id.rv_time_slots, 3);
        sViewsWithIds.put(R.id.rv_selected_services, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySelectDateTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a six-element array from the include and id tables;
        // the indexes must match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectDateTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.fenvarix.wacclientlib.databinding.BookOnlineNextButtonBinding) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Makes this binding the container of the included one, so the included binding's rebind
        // requests go through this binding.
        setContainedBinding(this.inclNext);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's mapping tag is cleared, then setRootTag attaches this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The dirty flag is read and written under this object's lock, so calls on different
        // threads see a consistent value; 0x1 is the single full-refresh bit.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        inclNext.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (inclNext.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id and stores nothing, because this binding declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Only the included binding has work; executeBindingsOn runs it at once if it has pending
        // bindings.
        executeBindingsOn(inclNext);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
