/*
 * Shows each booking step as a fragment in fragment_container, together with a five-box step
 * indicator and a cart counter. Fragments move between steps through navigateFragment and popback.
 * They hand the selection along with gotocart and getOpeningList, which only store and return a
 * field.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

/**
 * Host of the online booking steps: 1 services, 2 services in the cart, 3 providers,
 * 4 time, 5 confirm. Keeps the cart (the selected services as JSON) between the steps.
 */
public class MianOBPageIndicatorActivity extends FragmentActivity {

    String openingList;
    TextView[] boxes;
    TextView cartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mian_ob_page_indicator);
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "Book Online");
        boxes = new TextView[]{findViewById(R.id.box1), findViewById(R.id.box2), findViewById(R.id.box3), findViewById(R.id.box4), findViewById(R.id.box5)};
        cartCount = findViewById(R.id.ctv_cart_count);
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CardServicesFragment(), CardServicesFragment.TAG)
                    .commit();
        }
    }

    public String getOpeningList() {
        return openingList;
    }

    public void gotocart(String openingList) {
        this.openingList = openingList;
    }

    public void setCart(int count) {
        cartCount.setText("Cart: " + count);
    }

    /**
     * Fills the first step boxes: step 3 paints boxes 1 to 3 black with white text and leaves 4
     * and 5 clear; 0 clears all of them and 5 or more fills all.
     */
    public void stepthestep(int step) {
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setBackgroundColor(i < step ? Color.BLACK : Color.TRANSPARENT);
            boxes[i].setTextColor(i < step ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Arguments are set before the transaction because a fragment's arguments cannot be changed
     * once it is added and its state saved. Each step goes on the back stack under its tag, so
     * popback returns to the previous step.
     */
    public void navigateFragment(Fragment fragment, String tag, Bundle bundle, FragmentActivity activity) {
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void popback(int step) {
        getSupportFragmentManager().popBackStack();
    }
}
