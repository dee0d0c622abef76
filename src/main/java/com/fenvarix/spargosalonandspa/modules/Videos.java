/*
 * Lists how-to videos fetched from a fixed URL and opens a player screen for the one tapped.
 * onCreate attaches VideosAdapter to an empty list at once, then GetVideos downloads the JSON in
 * the background. On the UI thread it parses each element into a VideosObj in videosList and calls
 * notifyDataSetChanged. The adapter reads videosList by position for titles and thumbnails, and a
 * row tap passes that video's title and URL to VideoViewActivity.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Videos extends Activity {
	Context ctx;
	ListView listView;
	VideosAdapter videosAdapter;
	/**
	 * This one instance is shared with the adapter; it is cleared and refilled rather than
	 * replaced, so the adapter keeps seeing current data.
	 */
	List<VideosObj> videosList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		ctx = this;
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "HOW TO");
		listView = (ListView) findViewById(R.id.video_list);
		videosList = new ArrayList<VideosObj>();
		// Attached before any data arrives, so the list shows no rows until GetVideos finishes.
		videosAdapter = new VideosAdapter();
		listView.setAdapter(videosAdapter);
		new GetVideos().execute();
	}

	class GetVideos extends AsyncTask<Void, String, String> {
		ProgressDialog pd;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Only the network fetch runs off the UI thread; parsing happens in onPostExecute.
			return ServerMethod.getSourceCode(Globals.URL_VIDEOS);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// If parsing fails partway, the videos parsed before the bad element stay in the list
			// and are shown.
			videosList.clear();
			pd.dismiss();
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int x = 0; x < jsonArray.length(); x++) {
					JSONObject jsobj = jsonArray.getJSONObject(x);
					VideosObj vo = new VideosObj();
					vo.setVideo_title(jsobj.getString("video_title"));
					vo.setVideo_thumb_image(jsobj.getString("video_thumb_image"));
					vo.setVideo_url(jsobj.getString("video"));
					videosList.add(vo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after both success and parse failure, so the list always reflects what ended up
			// in videosList.
			videosAdapter.notifyDataSetChanged();
		}
	}

	class VideosAdapter extends BaseAdapter {

		LayoutInflater li;

		TextView videoTitle;
		ImageView videoThumb;

		public VideosAdapter() {
			// Built from ctx, so ctx must be assigned before the adapter is created, as onCreate
			// does.
			li = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {

			return videosList.size();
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
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View row = li.inflate(R.layout.video_row_item, null);
			videoTitle = (TextView) row.findViewById(R.id.video_title);
			videoThumb = (ImageView) row.findViewById(R.id.video_thumb);
			// Picasso loads the thumbnail asynchronously, showing the app icon until the image
			// arrives.
			Picasso.get()
					.load(videosList.get(position).getVideo_thumb_image())
					.placeholder(R.drawable.icon)
					.into(videoThumb);
			videoTitle.setText(videosList.get(position).getVideo_title());
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The player receives only the title and the raw "video" value from the JSON
					// as its url.
					Intent i = new Intent(ctx, VideoViewActivity.class);
					i.putExtra("title", videosList.get(position).getVideo_title());
					i.putExtra("url", videosList.get(position).getVideo_url());
					startActivity(i);
				}
			});
			return row;
		}

	}
}
