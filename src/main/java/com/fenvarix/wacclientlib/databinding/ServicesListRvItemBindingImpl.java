/*
 * Concrete row binding that shows a LocalServiceVo's service name and price in two TextViews.
 * setLocalServiceVo stores the value, sets dirty bit 0x1 and requests a rebind. executeBindings
 * takes and clears the flags under the lock, and sets both texts when that bit or the full-refresh
 * bit 0x2 is set. The header layout and the amount suffix are only found by id and passed to the
 * parent; they are never bound here.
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

public class ServicesListRvItemBindingImpl extends ServicesListRvItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Four views are found by id, and the slot numbers given here fix which array entry each
        // cast in the private constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_header, 1);
        sViewsWithIds.put(R.id.tv_service_name, 2);
        sViewsWithIds.put(R.id.tv_amount, 3);
        sViewsWithIds.put(R.id.tv_amount_suffix, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ServicesListRvItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, and 1 to 4 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ServicesListRvItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 1, 3, 4, 2, which by the id table is header, amount,
        // amount suffix, service name.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's mapping tag is cleared, then setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the full-refresh bit. The one mask in executeBindings includes
                // it, so the first pass sets both texts, which are empty if no value has been set
                // yet.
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
        // Only the localServiceVo id is taken; any other id returns false.
        boolean variableSet = true;
        if (BR.localServiceVo == variableId) {
            setLocalServiceVo((com.fenvarix.wacclientlib.pojos.LocalServiceVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLocalServiceVo(@Nullable com.fenvarix.wacclientlib.pojos.LocalServiceVo LocalServiceVo) {
        // The field is written before bit 0 (0x1) is OR-ed in, so the scheduled pass reads the new
        // value and any pending full-refresh bit is kept.
        this.mLocalServiceVo = LocalServiceVo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the property are told at once; the TextViews change only on the rebind.
        notifyPropertyChanged(BR.localServiceVo);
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
            // Because the flags are taken and zeroed together, a setter that races this pass
            // leaves a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvarix.wacclientlib.pojos.LocalServiceVo localServiceVo = mLocalServiceVo;
        java.lang.String localServiceVoServiceName = null;
        java.lang.String localServiceVoPrice = null;

        // Mask 0x3 means a new value or a full refresh. For example, right after construction
        // dirtyFlags is 0x2, and 0x2 & 0x3 is 2, so both texts are set.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null value both strings stay null, and both TextViews are set to empty.
                if (localServiceVo != null) {
                    // read localServiceVo.serviceName
                    localServiceVoServiceName = localServiceVo.getServiceName();
                    // read localServiceVo.price
                    localServiceVoPrice = localServiceVo.getPrice();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The price string is shown exactly as stored, with no formatting, and the suffix view
            // keeps whatever the layout gives it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, localServiceVoPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvServiceName, localServiceVoServiceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): localServiceVo
        flag 1 (0x2L): null
    flag mapping end*/
}
