/*
 * Lists the items of one menu category and lets the user filter them by title. Depending on
 * Globals.fromApptorMenu, a tap either returns the item to the caller or the row's icons offer
 * actions. onCreate points both list and list_backup at the static Menu.al, which the caller
 * filled before starting this screen, then attaches the adapter and the search watcher. The
 * watcher swaps list between a filtered copy and list_backup. The adapter and the item-click
 * handler both index into whatever list currently holds, so positions match the visible rows. A
 * returned choice travels as RESULT_OK back through Menu, which forwards it on.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.Reservation;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.bookonline.BookOnline;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

public class MenuSubCategory extends Activity {

    // defaults
    static Activity menusubactivity;

    // declarations
    Context ctx;
    ListView lv;
    SampleAdapter adapter;
    EditText mSearch;

    /**
     * Rebuilt on every keystroke from list_backup, keeping only the rows whose lowercased title
     * contains the search text.
     */
    ArrayList<MenuObj> search_list;
    /**
     * The rows currently shown: either list_backup or the latest search_list.
     */
    ArrayList<MenuObj> list = new ArrayList<MenuObj>();
    /**
     * The full, unfiltered set; after onCreate it is the same object as Menu.al.
     */
    ArrayList<MenuObj> list_backup = new ArrayList<MenuObj>();
    String titleStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_subpage);
        ctx = this;
        menusubactivity = this;
        // No copy is made, so refilling Menu.al also changes what both fields hold.
        list_backup = list = Menu.al;

        // Keeps the keyboard closed when the screen opens, even though a search field is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        titleStr = getIntent().getStringExtra("title");

        Header hd = (Header) findViewById(R.id.header);
        hd.setActivityAndTitle(MenuSubCategory.this, titleStr);

        mSearch = (EditText) findViewById(R.id.editSearch);
        lv = (ListView) findViewById(R.id.listview);
        adapter = new SampleAdapter(ctx);
        lv.setAdapter(adapter);
        mSearch.addTextChangedListener(textWatcher);
        // An empty item list leads to the alert titled with the category name; otherwise a new
        // adapter replaces the one set just above.
        if (list.size() == 0) {
            Utils.showIosAlertAndGoBack(MenuSubCategory.this, titleStr, "There are no services currently. Please check back later.");
        } else {
            adapter = new SampleAdapter(ctx);
            lv.setAdapter(adapter);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // When fromApptorMenu is set, row taps do nothing here, and the row icons made
                // visible in getView carry the actions instead.
                if (!Globals.fromApptorMenu) {
                    Intent intent = new Intent();
                    // list.get(arg2) reads the current, possibly filtered list, so the position
                    // matches the tapped row.
                    intent.putExtra("requested_service", list.get(arg2).title);
                    intent.putExtra("menu_id", list.get(arg2).menuId);
                    Log.d("!!!!!!!!!!", list.get(arg2).title);
                    intent.putExtra("requested_service_cat", titleStr);
                    Log.d("!!!!!!!!!!", titleStr);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    // Menu receives this under request code 111 and passes it to its own caller.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Sets LOGIN_TYPE to 3 first. It opens BookOnline if a non-blank slc_id preference is stored.
     * Otherwise it opens Login when LOGIN_SCREEN_TYPE is 1, and CustomLogin for any other value.
     */
    void bookOnline() {
        Globals.LOGIN_TYPE = 3;
        if (Globals.loadPreferences(ctx, "slc_id").trim().length() > 0) {
            startActivity(new Intent(ctx, BookOnline.class));
        } else {
            if (Globals.LOGIN_SCREEN_TYPE == 1) {
                startActivity(new Intent(ctx, Login.class));
            } else {
                startActivity(new Intent(ctx, CustomLogin.class));
            }
        }
    }

    /**
     * The first choice opens the stored appt_url in a web view, or falls back to bookOnline when
     * that preference is empty. The second opens Reservation with serviceStr as service_name.
     */
    void multiOnlineAppt(final String serviceStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Please choose one");
        builder.setItems(new CharSequence[] { "Book Online", "Request a new Appt" }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String appt = Globals.loadPreferences(ctx, "appt_url");
                        if (appt.length() > 0) {
                            SpaHome.loadUrlInWebView(ctx, "BookOnline", appt);
                        } else {
                            bookOnline();
                        }
                        break;

                    case 1:
                        Intent intent = new Intent(ctx, Reservation.class);
                        intent.putExtra("service_name", serviceStr);
                        startActivity(intent);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * The argument is replaced by the stored appt_url preference before use. When that preference
     * is empty nothing opens; otherwise the URL loads in a web view titled Book Online.
     */
    public void requestAppt(String aptUrl) {
        aptUrl = Globals.loadPreferences(ctx, "appt_url");
        if (aptUrl.length() == 0) {
        } else {
            Globals.loadUrlInWebView(ctx, "Book Online", aptUrl);
        }
    }

    /**
     * Offers three fixed durations. Any pick returns RESULT_OK with serviceStr and the chosen
     * label, for example index 1 gives 60 min, and closes the screen.
     */
    void selectDuration(final String serviceStr) {
        final String[] durations = { "30 min", "60 min", "90 min" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please select " + titleStr + " duration time");
        builder.setItems(durations, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0 || which == 1 || which == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("requested_service", serviceStr);
                    intent.putExtra("duration_time", durations[which]);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        builder.create().show();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // contains matches against the full lowercased text, spaces included, while textLength
            // ignores leading and trailing spaces. For example, typing hair keeps Hair Cut,
            // because hair cut contains hair.
            search_list = new ArrayList<MenuObj>();
            String search = mSearch.getText().toString().toLowerCase();
            int textLength = search.trim().length();
            for (int i = 0; i < list_backup.size(); i++) {
                String menu_title = list_backup.get(i).title.toLowerCase();
                // A title shorter than the trimmed query cannot contain it, so it is skipped
                // before the contains check.
                if (textLength <= menu_title.length()) {
                    if (menu_title.contains(search)) {
                        search_list.add(list_backup.get(i));
                    }
                }
            }

            // Text made only of spaces gives textLength 0, so the full list comes back.
            if (textLength != 0)
                list = search_list;
            else
                list = list_backup;

            // The adapter reads the list field directly, so a refresh is enough to show the new
            // rows.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Row adapter over the current list; getItem and getItemId return the position.
     */
    class SampleAdapter extends BaseAdapter {

        TextView desc, dols, menu;
        Context c;
        LayoutInflater li;
        ImageView shareService, arrow, reqAppt;
        RelativeLayout rellayout;
        MenuObj obj;

        public SampleAdapter(Context ct) {
            c = ct;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row and overwrites the view fields, which serve only while
            // this row is built; the click handlers look their item up again by position.
            View v = li.inflate(R.layout.menu_listitem, null);
            obj = list.get(arg0);
            menu = (TextView) v.findViewById(R.id.menutitle);
            desc = (TextView) v.findViewById(R.id.mendesc);
            dols = (TextView) v.findViewById(R.id.dols);
            arrow = (ImageView) v.findViewById(R.id.arrowId);
            shareService = (ImageView) v.findViewById(R.id.shareservice);
            reqAppt = (ImageView) v.findViewById(R.id.addappt);
            rellayout = (RelativeLayout) v.findViewById(R.id.rellayout);

            // Outside the fromApptorMenu flow all three action icons are hidden, so only the row
            // tap applies.
            if (!Globals.fromApptorMenu) {
                arrow.setVisibility(View.GONE);
                shareService.setVisibility(View.GONE);
                reqAppt.setVisibility(View.GONE);
            }

            try {
                menu.setText(obj.title);
                desc.setText(obj.desc);
                dols.setText(obj.price);

                // With neither a file nor a link the arrow is hidden. Otherwise a tap opens the
                // file URL with ACTION_VIEW, or the link when the file is empty.
                if (obj.file.length() == 0 && obj.link.length() == 0) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Read at tap time from the list as it is then, by the row's position.
                            MenuObj obj = list.get(arg0);
                            String fileUrl = obj.file;
                            if (fileUrl.length() == 0)
                                fileUrl = obj.link;

                            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                            browseIntent.setData(Uri.parse(fileUrl));
                            startActivity(browseIntent);
                        }
                    });
                }
            } catch (ArrayIndexOutOfBoundsException exp) {
                exp.printStackTrace();
            }

            shareService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuObj obj = list.get(arg0);
                    String fileUrl = obj.file;
                    if (fileUrl.length() == 0)
                        fileUrl = obj.link;

                    // The store link is the store prefix plus this app's package name. The Play
                    // text ends with the file or link URL, while the Amazon text built next leaves
                    // that URL out.
                    String shareBody = "Check out the " + Globals.SALON_NAME + " service!\n\n" + list.get(arg0).title + "\n" + list.get(arg0).desc
                            + "\n Price : " + list.get(arg0).price + "\n\nYou can download the app at " + Globals.PLAY_STORE_SHARE
                            + ctx.getPackageName() + "\n\n" + fileUrl;
                    Globals.log(ctx, " url :::" + fileUrl);

                    String amazonShareBody = "Check out the " + Globals.SALON_NAME + " service!\n\n" + list.get(arg0).title + "\n" + list.get(arg0).desc
                            + "\n Price : " + list.get(arg0).price + "\n\nYou can download the app at " + Globals.AMAZON_SHARE + ctx.getPackageName();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
                    // The device maker decides which of the two texts is shared.
                    intent.putExtra(Intent.EXTRA_TEXT, isKindleFire() ? amazonShareBody : shareBody);
                    ctx.startActivity(Intent.createChooser(intent, "Share via"));
                }
            });

            reqAppt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Passes Menu's static activity reference as well as this screen, and prefixes
                    // the item title with service@.
                    Globals.appts(Menu.menuactivity, MenuSubCategory.this, ctx, false, "service@" + list.get(arg0).title, titleStr, list.get(arg0).menuId);
                }
            });

            return v;
        }
    }

    /**
     * True only when Build.MANUFACTURER is exactly Amazon; the comparison is case-sensitive.
     */
    public static boolean isKindleFire() {
        return (android.os.Build.MANUFACTURER.equals("Amazon"));
    }
}
