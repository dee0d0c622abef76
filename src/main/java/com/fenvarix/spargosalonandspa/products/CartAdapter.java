/*
 * Shows each ProductObj as one TextView: the name on the first line, then the quantity and line
 * total. The list passed in is read directly, not copied.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Cart rows: product, quantity and price. */
public class CartAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<ProductObj> list;

    public CartAdapter(Activity activity, ArrayList<ProductObj> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setPadding(20, 15, 20, 15);
        ProductObj p = list.get(position);
        // The total is price times quantity, so price 12.5 with quantity 3 shows "$37.50". %.2f
        // follows the default locale, which can print a comma as the decimal mark.
        tv.setText(p.getName() + "\nQty: " + p.getQuantity() + "   $" + String.format("%.2f", p.getPrice() * p.getQuantity()));
        return tv;
    }
}
