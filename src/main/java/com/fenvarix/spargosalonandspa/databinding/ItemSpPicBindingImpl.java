/*
 * Builds the item_sp_pic binding by walking the view tree once, using a map from view ids to array
 * slots, and handing the found views to the parent constructor. The layout binds no variables or
 * observables, so mDirtyFlags only records whether a rebind is pending. invalidateAll sets one bit
 * and requests a rebind, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view. All three read and write the flag under the instance lock.
 */
package com.fenvarix.spargosalonandspa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvarix.spargosalonandspa.R;

public class ItemSpPicBindingImpl extends ItemSpPicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root view, so the ids start at 1; the private constructor casts
        // these slots back to concrete view types.
        sViewsWithIds.put(R.id.inner_lyt, 1);
        sViewsWithIds.put(R.id.sr_name, 2);
        sViewsWithIds.put(R.id.any_s, 3);
        sViewsWithIds.put(R.id.image_any, 4);
        sViewsWithIds.put(R.id.any_s_l, 5);
        sViewsWithIds.put(R.id.sp_s, 6);
        sViewsWithIds.put(R.id.image, 7);
        sViewsWithIds.put(R.id.sp_s_l, 8);
        sViewsWithIds.put(R.id.sp_name, 9);
    }

    public ItemSpPicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots cover the root plus the nine ids above; the highest index used is 9, so a
        // smaller count would leave no room for sp_name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemSpPicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root and becomes mainLy; each cast must match the view type found at
        // the index in the static map, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[7]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that marked the root during mapping, and setRootTag then ties the root
        // view to this binding.
        this.mainLy.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is needed because there are no variables; assigning it replaces the
                // all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value set before the
            // constructor runs.
            if (mDirtyFlags != 0) {
                return true;
            }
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
            // With nothing to bind, executing only resets the flag, so hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
