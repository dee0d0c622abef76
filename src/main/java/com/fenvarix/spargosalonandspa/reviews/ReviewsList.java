/*
 * Shows a salon's reviews screen. onCreate wires up the header, the list adapter and three link
 * buttons. If the device is online and the "review_enabled" preference is not the _no string, it
 * starts GetReviewsAsync to fetch a JSON document. The task's onPostExecute turns each entry of
 * the "ratings" array into a BindData row in mDataList, and MyAdapter draws each row with five
 * star images. reviewcap builds a link chooser from the titles and URLs in Globals.reviewsmodels,
 * and its click handlers share listItems and listvalues by index.
 */
package com.fenvarix.spargosalonandspa.reviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewsList extends Activity {

    /**
     * Set to this activity in onCreate; the adapter, the dialogs and the connectivity checks all
     * use it.
     */
    private Context context;
    private MyAdapter adapter;
    private ListView listView;
    /**
     * Written by MyAdapter.getView for each row it binds, so it only holds the rating of the last
     * row drawn.
     */
    int rating;
    TextView writeReview,googleReviews,yelpReviews;
    List<BindData> mDataList;
    List<ReviewObj> reviewsList;
    /**
     * listItems and listvalues are parallel lists. Index i in both comes from the same
     * Globals.reviewsmodels entry, so a dialog position maps a title to its URL.
     */
    List<String> listItems=new ArrayList<String>();
    List<String> listvalues=new ArrayList<String>();
    /**
     * An array copy of listItems, because AlertDialog.Builder.setItems takes a CharSequence array;
     * it is null when there are no models.
     */
    CharSequence[] charSequenceItems;
    LinearLayout linearlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reviews);
        context = this;

        Header hdr = (Header) findViewById(R.id.header);
        hdr.setActivityAndTitle(this, "REVIEWS");

        // Created before the adapter so that the adapter wraps this same list object;
        // onPostExecute later appends rows to it.
        mDataList = new ArrayList<>();

        // MyAdapter keeps the layout passed here as the row layout and inflates it itself.
        adapter = new MyAdapter(context, R.layout.reviews_listitem, mDataList);

        listView = (ListView) findViewById(R.id.lv_reviews);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        linearlayout=(LinearLayout)findViewById(R.id.review_pack);

        writeReview = (TextView) findViewById(R.id.submitReview);
        googleReviews=(TextView)findViewById(R.id.googleReviews);
        yelpReviews=(TextView)findViewById(R.id.yelpReviews);
        // Runs after yelpReviews and linearlayout are looked up, because reviewcap sets text and a
        // listener on the first and may hide the second.
        reviewcap();


        writeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewsList.this, ReviewDetail.class);
                startActivity(intent);
            }
        });

        googleReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Globals.SALON_GOOGLEPLUS_URL));
                startActivity(intent);
            }
        });

        reviewsList = new ArrayList<>();
        // The preference is compared case-insensitively against R.string._no, so any other stored
        // value lets the fetch go ahead. When offline or disabled, Utils.showIosAlertAndGoBack is
        // called with a message instead.
        if (Globals.haveInternet(context)) {
            if (!Utils.loadPreferences(context, "review_enabled").equalsIgnoreCase(getString(R.string._no))) {
                // When Globals.getReviewsType returns "3.0", the URL is a fixed base with
                // Globals.SALON_ID appended. Any other value uses Globals.URL_GET_REVIEWS.
                new GetReviewsAsync().execute(Globals.getReviewsType(this).equals("3.0") ? "https://reviews.example/wsreviews/getreviews/" + Globals.SALON_ID : Globals.URL_GET_REVIEWS);
            } else {
                Utils.showIosAlertAndGoBack(this, "", getString(R.string._review_enable_msg), false);
            }
        } else {
            Utils.showIosAlertAndGoBack(this, "", "Please check your internet connection.", false);
        }

    }

    /**
     * Clears and rebuilds the lists each time, so repeated calls do not duplicate entries. With
     * two models, tapping yelpReviews lists both titles, and picking the second opens
     * listvalues.get(1). With one model, the button shows that title and opens its URL directly.
     * With none, the review_pack layout is hidden and yelpReviews gets no listener.
     */
    void reviewcap(){
        listItems.clear();
        listvalues.clear();
        charSequenceItems=null;
        if(Globals.reviewsmodels.size()>0) {

            for (int i = 0; i < Globals.reviewsmodels.size(); i++) {
                String title=Globals.reviewsmodels.get(i).getTitle();
                String url=Globals.reviewsmodels.get(i).getUrl();
                listItems.add(title);
                listvalues.add(url);
            }
            charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
            Log.d("size", charSequenceItems.length + "");
            // More than one entry needs a chooser dialog; exactly one entry links straight
            // through.
            if(charSequenceItems.length>1) {
                yelpReviews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Choose an option to continue");


                        builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The which index matches charSequenceItems, which was built in
                                // the same order as listvalues.
                                intent.setData(Uri.parse(listvalues.get(which)));
                                startActivity(intent);
                            }
                        });

                        builder.create().show();

                    }
                });
            } else{
                // Only reached with exactly one model, since the list is non-empty and not longer
                // than one.
                yelpReviews.setText(listItems.get(0));
                yelpReviews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent  intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(listvalues.get(0)));
                        startActivity(intent);

                    }
                });
            }
        }else{
            linearlayout.setVisibility(View.GONE);
        }
    }

    /**
     * params[0] is the URL to fetch. doInBackground runs off the UI thread and returns the
     * response body, or null on any exception. onPostExecute runs on the UI thread and fills
     * mDataList.
     */
    class GetReviewsAsync extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pd = new CustomProgressDialog(ReviewsList.this);
            pd.setMessage("Loading..please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception becomes a null result, which onPostExecute reports as a server
                // error or a connectivity error.
                return ServerMethod.getSourceCode(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so that any error alert appears above the screen rather than behind
            // the dialog.
            pd.dismiss();
            if (result == null) {
                // Connectivity is checked again so the message can tell a lost connection apart
                // from a server failure.
                if (Globals.haveInternet(context)) {
                    Utils.showIosAlertAndGoBack(ReviewsList.this, "Error", "Error connecting to the server. Please try again later.");
                } else {
                    Utils.showIosAlertAndGoBack(ReviewsList.this, "", "Please check your internet connection.", false);
                }
                return;
            }

            try {
                // The expected shape is an object holding a "ratings" array. Each element needs
                // title, name, date, description and an integer rating. A missing key or a wrong
                // type throws JSONException, which ends the loop and shows the error alert, while
                // rows already added stay in mDataList.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("ratings");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Argument order maps title to the comment text, "By " + name + " on " +
                        // date to the date line, and description to the compliment text. For
                        // example, name A and date D give "By A on D".
                        mDataList.add(new BindData(jsonObject.getString("title"), "By " + jsonObject.getString("name") + " on " + jsonObject.getString("date"),
                                jsonObject.getInt("rating"), jsonObject.getString("description")));
                    }
                    // Setting the adapter again makes the list redraw with the appended rows. An
                    // empty array adds nothing and shows no message.
                    listView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (Globals.haveInternet(context)) {
                    Utils.showIosAlertAndGoBack(ReviewsList.this, "Reviews", "Error occured. Please try again later.");
                } else {
                    Utils.showIosAlertAndGoBack(ReviewsList.this, "", "Please check your internet connection.", false);
                }
            }
        }
    }



    /**
     * Binds BindData rows to the row layout given in the constructor, showing the rating as five
     * star images.
     */
    public class MyAdapter extends ArrayAdapter<BindData> {

        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int resource, List<BindData> objects) {
            // Passes 0 as the resource because getView inflates layoutId itself instead of relying
            // on ArrayAdapter's default view.
            super(context, 0, objects);

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutId = resource;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view gets its children looked up once and stored in a ViewHolder tag. A
            // recycled view reuses that holder, which saves a findViewById call for every row.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder();
                holder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.compliment = (TextView) convertView.findViewById(R.id.tv_complement);
                holder.rate1 = (ImageView) convertView.findViewById(R.id.rate1);
                holder.rate2 = (ImageView) convertView.findViewById(R.id.rate2);
                holder.rate3 = (ImageView) convertView.findViewById(R.id.rate3);
                holder.rate4 = (ImageView) convertView.findViewById(R.id.rate4);
                holder.rate5 = (ImageView) convertView.findViewById(R.id.rate5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BindData  data = getItem(position);

            holder.comment.setText(data.setComment);
            holder.date.setText(data.setDate);
            // The float is truncated to an int. Ratings 1 to 4 fill that many stars; any other
            // value, such as 0, 5 or 7, falls to the else branch and shows five full stars. Every
            // branch sets all five images, because a recycled row would otherwise keep stars from
            // its previous item.
            rating = (int) data.setRating;
            if (rating == 1) {
                holder.rate1.setImageResource(R.drawable.starfull);
                holder.rate2.setImageResource(R.drawable.starempty);
                holder.rate3.setImageResource(R.drawable.starempty);
                holder.rate4.setImageResource(R.drawable.starempty);
                holder.rate5.setImageResource(R.drawable.starempty);
            } else if (rating == 2) {
                holder.rate1.setImageResource(R.drawable.starfull);
                holder.rate2.setImageResource(R.drawable.starfull);
                holder.rate3.setImageResource(R.drawable.starempty);
                holder.rate4.setImageResource(R.drawable.starempty);
                holder.rate5.setImageResource(R.drawable.starempty);
            } else if (rating == 3) {
                holder.rate1.setImageResource(R.drawable.starfull);
                holder.rate2.setImageResource(R.drawable.starfull);
                holder.rate3.setImageResource(R.drawable.starfull);
                holder.rate4.setImageResource(R.drawable.starempty);
                holder.rate5.setImageResource(R.drawable.starempty);
            } else if (rating == 4) {
                holder.rate1.setImageResource(R.drawable.starfull);
                holder.rate2.setImageResource(R.drawable.starfull);
                holder.rate3.setImageResource(R.drawable.starfull);
                holder.rate4.setImageResource(R.drawable.starfull);
                holder.rate5.setImageResource(R.drawable.starempty);
            } else {
                holder.rate1.setImageResource(R.drawable.starfull);
                holder.rate2.setImageResource(R.drawable.starfull);
                holder.rate3.setImageResource(R.drawable.starfull);
                holder.rate4.setImageResource(R.drawable.starfull);
                holder.rate5.setImageResource(R.drawable.starfull);
            }
            holder.compliment.setText(data.setCompliment);
            return convertView;
        }

    }

    /**
     * Holds the child views of one inflated row, so getView can reach them without searching
     * again.
     */
    public class ViewHolder {
        public TextView comment, date,compliment;
        public RatingBar ratingBar;
        public ImageView rate1,rate2,rate3,rate4,rate5;

    }

    /**
     * One review row built in onPostExecute; MyAdapter.getView reads its fields directly.
     */
    public class BindData {
        private String setComment, setDate,setCompliment;
        private float setRating;

        BindData(String comment, String date, float rating,String compliment) {
            this.setComment = comment;
            this.setDate = date;
            this.setRating = rating;
            this.setCompliment = compliment;

        }

    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        }
    };


}
