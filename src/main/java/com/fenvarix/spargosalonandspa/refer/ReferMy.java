/*
 * Shows the referral rewards the user holds after checking their stored codes with the server.
 * onCreate reads the codes, leaves with an alert when there are none, and otherwise joins them
 * into a JSON array string for ValidateRewards. That task posts the string in the background, then
 * on the UI thread parses the reply into ReferObj entries appended to giftCardsList, the same list
 * MyAdapter displays. Each row's button passes its entry to ReferMyDetails through that class's
 * static field before opening it.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMy extends Activity{

    private ListView listView;
    private Context context;
    private MyAdapter adapter;
    List<String> vouchersList;
    /**
     * Backing list shared by the adapter and ValidateRewards; it starts empty and is filled only
     * in onPostExecute.
     */
    List<ReferObj> giftCardsList;
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_my_list);
        context = this;
        vouchersList=ReferGlobals.getGiftcards(this);
        // The early return is needed because the joining below strips a trailing comma with
        // substring(0, length-1), which would throw on an empty string.
        if(vouchersList.size()==0) {
            Utils.showIosAlertAndGoBack(this, "Referral Rewards", "No rewards available");
            return;
        }
        giftCardsList=new ArrayList<>();
        adapter = new MyAdapter(context, R.layout.refer_my_cell, giftCardsList);

        listView = (ListView) findViewById(R.id.lv_reviews);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        String str="";
        for(int i=0;i<vouchersList.size();i++)
            str+="\""+vouchersList.get(i)+"\",";
        str="["+str.substring(0,str.length()-1)+"]";
        new ValidateRewards().execute(str);
    }

    public class MyAdapter extends ArrayAdapter<ReferObj> {

        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int resource, List<ReferObj> users) {
            // Resource 0 is passed because getView inflates layoutId itself and never uses the
            // superclass's default row.
            super(context, 0, users);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutId = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(this.layoutId, parent, false);
                holder = new ViewHolder();
                holder.value = (TextView) convertView.findViewById(R.id.value);
                holder.moreInfo = (Button) convertView.findViewById(R.id.moreInfo);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every call, not only when inflating, because recycled rows
            // would otherwise open the entry for an earlier position.
            holder.moreInfo.setOnClickListener(v->{
                // The entry must be stored before startActivity, since ReferMyDetails reads this
                // field in its onCreate.
                ReferMyDetails.referObj=giftCardsList.get(position);
                Intent intent =new Intent(context, ReferMyDetails.class);
                startActivity(intent);
            });

            holder.value.setText(giftCardsList.get(position).getTitle());
            return convertView;
        }


    }
    public  class ViewHolder {
        public TextView value;
        public Button moreInfo;
    }

    class ValidateRewards extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        String responseStr = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new CustomProgressDialog(ReferMy.this);
            pd.setMessage("Loading..please wait...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it on every
            // path.
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(
                    Globals.URL_REFERAL_CHECK_MULTIPLE_VOUCHERS);
            try {
                List<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
                BasicNameValuePair valuePair = new BasicNameValuePair("voucher_codes",params[0]);
                pair.add(valuePair);
                post.setEntity(new UrlEncodedFormEntity(pair));
                HttpResponse response = client.execute(post);
                // The body is also kept in responseStr; the return value alone feeds
                // onPostExecute.
                return (responseStr = EntityUtils.toString(response.getEntity()));
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or encoding failure becomes null, which onPostExecute reports as a
                // connection error.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing status key makes getBoolean throw, which lands in the
                    // JSONException branch rather than the status-false branch.
                    if (obj.getBoolean("status")) {
                        JSONArray array = obj.getJSONArray("vouchers");
                        if(array.length()>0){
                            for(int i=0;i<array.length();i++){
                                JSONObject jobj=array.getJSONObject(i);
                                // Each element needs voucher, title and desc; if one is missing
                                // the loop stops with a JSONException, leaving earlier entries in
                                // the list without reaching setAdapter.
                                ReferObj gObj=new ReferObj(jobj.getString("voucher"),jobj.getString("title"),jobj.getString("desc"));
                                giftCardsList.add(gObj);
                            }
                            // Setting the adapter again makes the ListView re-read giftCardsList
                            // after the additions above.
                            listView.setAdapter(adapter);
                        }else{
                            Utils.showIosAlertAndGoBack(ReferMy.this,"Referral Rewards","No rewards available");
                        }
                    }else{
                        Utils.showIosAlert(ReferMy.this, "Error", "Error occurred. Please try again later");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showIosAlert(ReferMy.this, "Referral Rewards", "Error occured. Please try again later.");
                }
            }else{
                Utils.showIosAlert(ReferMy.this, "Error", "Error connecting to the server. Please try again later.");
            }
        }
    }

}
