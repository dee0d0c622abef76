/*
 * Shows one event's details passed in through Intent extras, and lets the user copy the event to
 * the device calendar or view its image full screen. onCreate reads the title, display text, plain
 * description, begin and end time strings and image URL once and keeps them in fields. Both click
 * listeners read those fields later. The header shows the title, the content view shows the
 * prepared "desc" text, and the calendar button builds an edit intent from the begin and end
 * strings.
 */
package com.fenvarix.spargosalonandspa.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;

public class EventDesc extends Activity {
    Button email;
    Button addToCal;
    TextView tvtitle, tvcontent;
    String titleStr, contentStr, imageStr;
    Footer footer;
    String beginTime,endTime;
    Context context;
    ImageView iv;
    ImageButton b1, b2, b3, b4;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description);
        context = this;
        footer = (Footer) findViewById(R.id.footer);
        footer.setActivity(this);
        // "content" is the plain description sent to the calendar, while the "desc" extra shown
        // below already carries the formatted date range built by EventsList.
        titleStr = getIntent().getStringExtra("title");
        contentStr = getIntent().getStringExtra("content");
        // Each string arrives as a date and a time joined by a space, e.g. "2012-12-02 " followed
        // by the event's start time. They are parsed only when the calendar button is tapped.
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        imageStr = getIntent().getStringExtra("image");

        Header head = (Header) findViewById(R.id.header);
        head.setActivityAndTitle(this, titleStr);


        tvcontent = (TextView) findViewById(R.id.content);
        tvcontent.setText(getIntent().getStringExtra("desc"));
        addToCal=(Button)findViewById(R.id.add_to_cal);
        addToCal.setVisibility(View.VISIBLE);
        addToCal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // ACTION_EDIT with the calendar event item type asks the calendar app to open a
                // prefilled event editor. Begin and end are the getTime() values of what
                // Globals.formatDate returns for each stored string.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", Globals.formatDate(beginTime).getTime());
                intent.putExtra("allDay", false);
                // The location extra is added only on API level 14 or later, as "lat,lon" taken
                // from SpaHome's static coordinates.
                if(Build.VERSION.SDK_INT >= 14)
                    intent.putExtra("eventLocation",SpaHome.lat+","+SpaHome.lon);
                intent.putExtra("endTime", Globals.formatDate(endTime).getTime());
                // The calendar title joins the app name and the event title, e.g. "Event of <app
                // name> - <event title>".
                intent.putExtra("title", "Event of " + getResources().getString(R.string.app_name) + " - " + titleStr);
                intent.putExtra("description", contentStr);
                startActivity(intent);
                Globals.log(context, "beginTime ::" + beginTime);
                Globals.log(context, "endTime ::" + endTime);
            }
        });

        iv = (ImageView) findViewById(R.id.event_image);
        // The image is made visible only for a non-null, non-empty URL, and Picasso shows the
        // loading icon until the download finishes.
        if (imageStr != null && imageStr.length() > 0) {
            Picasso.get().load(imageStr).placeholder(R.drawable.loading_icon).into(iv);
            iv.setVisibility(View.VISIBLE);
        }
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog that fills the screen and loads the same URL into
                // its own image view. The close button only dismisses that dialog.
                final Dialog dialog = new Dialog(EventDesc.this);
                dialog.setContentView(R.layout.custom_event_image);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                ImageView dialogImage = (ImageView) dialog.findViewById(R.id.event_image);
                Button btn_close = (Button) dialog.findViewById(R.id.close_btn);
                Picasso.get().load(imageStr).placeholder(R.drawable.loading_icon).into(dialogImage);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
