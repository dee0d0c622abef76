/*
 * Lists the saved services through ClearAdapter and decides where to go when the user leaves, by
 * the back button or the system back key, which both run the same logic. When the "finish" intent
 * extra is "1", it recounts ServiceGlobals.count from savedList. It then only closes if items
 * remain, or opens ScrollService if none do. Any other value, or any exception, opens
 * ScrollService and closes this screen.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

import org.json.JSONArray;

public class ClearService extends Activity {
    ListView clearlist;
    ClearAdapter adp;
    TextView title;
    /**
     * Starts as "0", but onCreate overwrites it with the extra. The value is null when the extra
     * is absent, and the resulting exception in the handlers falls into the catch that opens
     * ScrollService.
     */
    String finish = "0";
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearservice);
        clearlist = findViewById(R.id.clearlist);
        title = findViewById(R.id.title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),
                "OpenSans-Bold.ttf");
        back = findViewById(R.id.back);
        adp = new ClearAdapter(this);
        clearlist.setAdapter(adp);
        try {
            finish = getIntent().getStringExtra("finish");
        } catch (Exception e) {
            finish = "0";
        }
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (finish.equals("1")) {

                        try {
                            JSONArray sendjarr = new JSONArray();
                            // Counts one per service plus one per add-on. For example, two
                            // services with 1 and 0 add-ons give 3. Each id and name is logged
                            // along the way.
                            int count1 = 0;
                            for (int i = 0; i < ServiceGlobals.savedList.size(); i++) {
                                count1 = count1 + 1;
                                Log.e("VRV", ServiceGlobals.savedList.get(i).ID + " ==> " + ServiceGlobals.savedList.get(i).NAME);
                                for (int j = 0; j < ServiceGlobals.savedList.get(i).maddonlist.size(); j++) {
                                    count1 = count1 + 1;
                                    Log.d("VRV", ServiceGlobals.savedList.get(i).maddonlist.get(j).addonId + " ==> " + ServiceGlobals.savedList.get(i).maddonlist.get(j).addonName);
                                }
                            }
                            // Overwrites the shared count so it matches the list after deletions
                            // made in ClearAdapter.
                            ServiceGlobals.count = count1;
                        } catch (Exception e) {
                            Log.i("VRV", "Exception :: " + e.getMessage());
                        }

                        // A count of zero means every service was removed. ScrollService is opened
                        // instead of just closing, which would return to whatever screen started
                        // this one.
                        if (ServiceGlobals.count == 0) {
                            Intent intent = new Intent(ClearService.this, ScrollService.class);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(ClearService.this, ScrollService.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Intent intent = new Intent(ClearService.this, ScrollService.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // For a plain Activity, super.onBackPressed() already finishes it. The code below still
        // runs and may start ScrollService.
        super.onBackPressed();

        try {
            // Same decision as the back button listener in onCreate; a change to one must be made
            // in both.
            if (finish.equals("1")) {
                try {
                    JSONArray sendjarr = new JSONArray();
                    int count1 = 0;
                    for (int i = 0; i < ServiceGlobals.savedList.size(); i++) {
                        count1 = count1 + 1;
                        Log.e("VRV", ServiceGlobals.savedList.get(i).ID + " ==> " + ServiceGlobals.savedList.get(i).NAME);
                        for (int j = 0; j < ServiceGlobals.savedList.get(i).maddonlist.size(); j++) {
                            count1 = count1 + 1;
                            Log.d("VRV", ServiceGlobals.savedList.get(i).maddonlist.get(j).addonId + " ==> " + ServiceGlobals.savedList.get(i).maddonlist.get(j).addonName);
                        }
                    }
                    ServiceGlobals.count = count1;
                } catch (Exception e) {
                    Log.i("VRV", "Exception :: " + e.getMessage());
                }

                if (ServiceGlobals.count == 0) {
                    Intent intent = new Intent(this, ScrollService.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                Intent intent = new Intent(this, ScrollService.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            Intent intent = new Intent(this, ScrollService.class);
            startActivity(intent);
            finish();
        }
    }
}
