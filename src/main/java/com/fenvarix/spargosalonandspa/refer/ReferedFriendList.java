/*
 * Displays the referred friends held in the public static list rObj, one text row per entry.
 * onCreate sets up the header and attaches an adapter that reads rObj directly on every getCount
 * and getView call, with no copy of its own. Each row is a single TextView carrying a five-line
 * summary built from one ReferObj.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

import java.util.ArrayList;

public class ReferedFriendList extends Activity{
    Context ct;
    ListView referedList;
    /**
     * Static, so its contents outlive any single activity instance and can be reached from any
     * class; whatever it holds when the list draws is what appears.
     */
    public static ArrayList<ReferObj> rObj = new ArrayList<ReferObj>();
    ReferedListAdapter rAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referedfriend_list);
        ct = this;
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "Referrals");

        referedList = (ListView) findViewById(R.id.referedlist);
        rAdapter = new ReferedListAdapter(ct);
        referedList.setAdapter(rAdapter);
    }
    class ReferedListAdapter extends BaseAdapter
    {
        LayoutInflater li;
        Context ctx;
        TextView txt;
        public ReferedListAdapter(Context c)
        {
            ctx = c;
            li = (LayoutInflater) c
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rObj.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not the ReferObj at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no views are reused;
            // the txt field simply points at the latest row built.
            convertView = li.inflate(R.layout.refered_friendlist_item, null);
            txt = (TextView) convertView
                    .findViewById(R.id.refered_itemname);
            String redeemCheck;
            // Compares the redeem string to "true" ignoring case, so "TRUE" gives Yes, while any
            // other value, such as "1" or "false", gives No.
            if(rObj.get(position).getRedeem().equalsIgnoreCase("true")) {
                redeemCheck = "Yes";
            }else {
                redeemCheck="No";
            }
            String source_data = rObj.get(position).getSource();
            // Only a source of "mail" (in any case) is relabelled as "email"; every other value is
            // shown unchanged.
            if(source_data.equalsIgnoreCase("mail"))
            {
                source_data = "email";
            }
            // For example, a friend with redeem "true" and source "mail" shows "Redeemed status:
            // Yes" and "Redeemed Source : email".
            String itemName = "Name : "+ rObj.get(position).getRefered_name()+
                                "\nEmail : "+ rObj.get(position).getRefered_email()+
                                "\nRedeemed status: "+redeemCheck +
                                "\nAdded on : "+ rObj.get(position).getAddedon()+
                                "\nRedeemed Source : "+source_data;
            txt.setText(itemName);
            return convertView;
        }
    }
}
