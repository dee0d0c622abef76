/*
 * Turns a list of event objects into list rows, one reusable row layout per event, each showing
 * the name, description, formatted date and an optional image. The list is held by reference.
 * EventsList shows a different set of events by creating a new adapter around another list.
 */
package com.fenvarix.spargosalonandspa.events;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<EventObj> prodList;
    int isShipping;
    /**
     * The inflater is static, and each new adapter replaces it with one from that adapter's
     * activity.
     */
    private static LayoutInflater inflater = null;

    public EventsAdapter(Activity a, ArrayList<EventObj> productList) {
        activity = a;
        prodList = productList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return prodList.size();
    }

    public Object getItem(int postion) {
        return prodList.get(postion);
    }

    /**
     * The row id is just the position, so ids change whenever a different list is shown.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is, so every text and the image visibility are set again
        // below for the current position.
        if (convertView == null)
            view = inflater.inflate(R.layout.products_itemcell, null);

        EventObj prod = prodList.get(position);
        TextView tvEventTitle = (TextView) view.findViewById(R.id.title);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView tvEventDescription = (TextView) view.findViewById(R.id.desc);
        TextView tvEventDate = (TextView) view.findViewById(R.id.date);
        tvEventTitle.setText(prod.getName());
        tvEventDescription.setText(prod.getDesc());
        // The stored "yyyy-MM-dd" date is reformatted, e.g. "2012-12-02" becomes "Dec 02, 2012".
        tvEventDate.setText(Globals.formatDateStr(prod.getDate(), "yyyy-MM-dd", "MMM dd, yyyy"));
        if(TextUtils.isEmpty(prod.getImage())) {
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
        }
        // Picasso loads only a URL with non-blank text, using the app icon as the placeholder.
        if (prod.getImage() != null && prod.getImage().trim().length() > 0) {
            Picasso.get().load(prod.getImage()).placeholder(R.drawable.icon).into(imageView);
        }
        return view;
    }
}
