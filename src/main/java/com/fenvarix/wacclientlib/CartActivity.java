/*
 * Base screen that turns an options menu item into a cart badge showing how many items are
 * selected. When the badge is tapped, it opens the cart list with the subclass's selected
 * services.
 */
package com.fenvarix.wacclientlib;

import android.view.MenuItem;
import android.view.View;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.activities.CartListActivity;
import com.fenvarix.wacclientlib.customviews.CircularTextView;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;

import java.util.ArrayList;

public abstract class CartActivity extends BaseActivity{

    private CircularTextView ctvCartCount;

    /**
     * Local counter mirrored into the badge text; it is not clamped, so it follows every increase
     * and decrease as given.
     */
    private int cartCount;

    private int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int count) {
        this.cartCount = count;
        ctvCartCount.setText(String.valueOf(count));
        // A count of 0 hides the badge, but INVISIBLE keeps its space, so the menu item's layout
        // does not shift.
        ctvCartCount.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void increaseCartCount() {
        setCartCount(getCartCount() + 1);
    }

    public void decreaseCartCount() {
        setCartCount(getCartCount() - 1);
    }

    @Override
    protected boolean enableOption1Menu(final MenuItem menuItem) {

        menuItem.setActionView(R.layout.cart_layout);

        ctvCartCount = (CircularTextView) menuItem.getActionView().findViewById(R.id.ctv_cart_count);
        ctvCartCount.setStrokeWidth(1);
        ctvCartCount.setStrokeColor("#1CB100");
        ctvCartCount.setSolidColor("#1CB100");

        // setCartCount dereferences ctvCartCount, so increaseCartCount and decreaseCartCount only
        // work once this menu setup has run.
        setCartCount(0);

        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalServiceVo> selectedServicesData = getSelectedServicesData();
                // A null or empty selection shows a toast instead of opening the cart list.
                if (selectedServicesData != null && selectedServicesData.size() > 0) {
                    CartListActivity.navigate(CartActivity.this, selectedServicesData);
                } else {
                    Utils.toast(CartActivity.this, "Please Add Items to Cart.");
                }
                Utils.log(this, "onMenuItemClick :: item.getTitle()" + menuItem.getTitle());
            }
        });

        return true;
    }

    protected abstract ArrayList<LocalServiceVo> getSelectedServicesData();

}
