/*
 * Checks order history: the first order in OrderList, once tapped, opens OrdersDetails listing its
 * one product with quantity and price. Setup starts the test backend and saves the salon id before
 * the list is built.
 */
package com.fenvarix.spargosalonandspa.products;

import static com.fenvarix.testsupport.Ui.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order history: a tapped order shows its products with quantity and price. */
@RunWith(RobolectricTestRunner.class)
public class OrdersDetailsTest {

    private Context context;

    @Before
    public void setUp() {
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        Globals.savePreferences(context, "slc_id", "SLC336");
    }

    @Test
    public void tappedOrderShowsItsProducts() {
        OrderList orders = Robolectric.buildActivity(OrderList.class, new Intent(context, OrderList.class)).setup().get();
        ListView list = orders.findViewById(R.id.listView1);
        Ui.waitFor(() -> list.getAdapter().getCount() > 0);
        // getView with a null convertView builds the row the adapter would show, so its title can
        // be read without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Order #7001", text(row, R.id.title));
        // performItemClick fires the list's item listener for position 0, which starts the details
        // screen.
        list.performItemClick(row, 0, 0);

        OrdersDetails details = Ui.next(orders, OrdersDetails.class);
        ListView products = details.findViewById(R.id.listView1);
        assertEquals(1, products.getAdapter().getCount());
        View product = products.getAdapter().getView(0, null, products);
        assertEquals("Shine Serum", text(product, R.id.title));
        assertEquals("Quantity: 1, Price: $18.00", text(product, R.id.desc));
        // The details row keeps its image button but hides it.
        assertEquals(View.INVISIBLE, product.findViewById(R.id.imageButton1).getVisibility());
    }
}
