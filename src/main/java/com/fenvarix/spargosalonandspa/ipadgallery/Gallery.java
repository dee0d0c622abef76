/*
 * Shows a grid of gallery thumbnails, filled either from the server or from a list of image URLs
 * passed in the intent. The list lives in the static _galList, which the adapter reads on every
 * call. GalleryDescription reads the same list when a thumbnail is tapped. A one-shot layout
 * listener works out the column count and cell height from the grid's measured width, and the
 * adapter sizes each image to that height. Tapping a cell opens GalleryDescription at that
 * position with a scale-up animation where the platform supports it.
 */
package com.fenvarix.spargosalonandspa.ipadgallery;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagegallery.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class Gallery extends FragmentActivity implements AdapterView.OnItemClickListener {

	// Gridview
	GridView profileGrid;
	Activity fragActivity;
	private int mImageThumbSize;
	private int mImageThumbSpacing = 0;
	private Context ctx;
	/**
	 * Static so that GalleryDescription can build its pager from the same items. It is replaced
	 * wholesale in onCreate and after a download, so holders must read the field each time rather
	 * than keep a reference to it.
	 */
	public static ArrayList<GalleryObj> _galList;
	public ImageAdapter mAdapter;

	int module_id = 0;
	int gallery_category_id = 0;
	String _SLC_ID;
	boolean fromGallery;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.stafflist);

		_galList = new ArrayList<GalleryObj>();
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, getIntent()
				.getStringExtra("galName"));

		profileGrid = (GridView) findViewById(R.id.profileGrid); // get grid
																	// view
																	// reference
		gallery_category_id = getIntent().getExtras().getInt(
				"gallery_category_id");
		// Both IDs come from the intent extras and are only used to build the download URL;
		// getExtras() must be non-null, so callers always pass extras.
		module_id = getIntent().getExtras().getInt("module_id");
		Globals.log(ctx, "module_id :: " + module_id);
		Globals.log(ctx, "gallery_category_id :: " + gallery_category_id);
		profileGrid.setOnItemClickListener(this);
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);

		// Defaults to true, so a caller that sends no "fromgal" flag gets the server download
		// path.
		fromGallery = getIntent().getBooleanExtra("fromgal", true);

		mAdapter = new ImageAdapter(ctx);
		profileGrid.setAdapter(mAdapter);
		profileGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs until the grid first has a real width; while numColumns would be 0
						// the listener stays registered and tries again on the next layout pass.
						if (mAdapter.getNumColumns() == 0) {
							// For example, a 1000 px wide grid with 200 px thumbnails and 0
							// spacing gives 1000 / 200 = 5 columns, each 1000 / 5 - 0 = 200 px
							// wide, which also becomes the cell height so the cells are square.
							final int numColumns = (int) Math.floor(profileGrid
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								final int columnWidth = (profileGrid.getWidth() / numColumns)
										- mImageThumbSpacing;
								mAdapter.setNumColumns(numColumns);
								mAdapter.setItemHeight(columnWidth);
								// The listener is removed once sizing has succeeded, so the column
								// count is fixed after the first successful layout; the JellyBean
								// check picks between the newer and the older name of the removal
								// method.
								if (Utils.hasJellyBean()) {
									profileGrid
											.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								} else {
									profileGrid.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
								}
							}
						}
					}
				});

		if (fromGallery) {
			if (Globals.haveInternet(ctx)) {
				new getGallery().execute();
			} else {
				// Without a connection the user sees an alert and the screen is not loaded.
				com.fenvarix.utilslib.Utils.showIosAlertAndGoBack((Activity) ctx, "",
						"Please check your internet connection.", false);

			}
		} else {
			// Offline path: each URL becomes an item with an empty title and description, and
			// cells are captioned by number instead of title.
			String[] gallgaryUrls = getIntent().getStringArrayExtra(
					"galleryUrls");
			for (String galObj : gallgaryUrls) {
				GalleryObj obj = new GalleryObj();
				obj.setGal_title("");
				obj.setGal_image(galObj);
				obj.setGal_desc("");
				_galList.add(obj);
			}
			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent i = new Intent(ctx, GalleryDescription.class);
		// The item goes in as a Serializable extra, and the position is sent as well so the pager
		// can open on the tapped image.
		i.putExtra("staffObj", (GalleryObj) _galList.get(position));
		i.putExtra(GalleryDescription.EXTRA_IMAGE, position);
		if (Utils.hasJellyBean()) {
			ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
					view, 0, 0, view.getWidth(), view.getHeight());
			startActivity(i, options.toBundle());
		} else {
			startActivity(i);
		}

	}

	/**
	 * Shows a progress dialog, fetches the gallery JSON array off the UI thread and rebuilds
	 * _galList from it. Any parse error is caught, printed and leaves the existing list in place.
	 */
	private class getGallery extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected String doInBackground(Void... params) {
			String url;
			url = Globals.getGalleryURLDYN_ipad(gallery_category_id, module_id);

			return ServerMethod.getSourceCode(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Please wait..");
			pd.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();

			try {
				JSONArray mjArray = new JSONArray(result);

				// An empty array means there is nothing to show, so the user is sent back with an
				// alert.
				if (mjArray.length() == 0) {
					com.fenvarix.utilslib.Utils.showIosAlertAndGoBack(Gallery.this, "Gallery",
							"No Gallery found.");
				} else {
					// A fresh list is built rather than cleared. This works because getCount and
					// getView look up the static field each time they are called.
					_galList = new ArrayList<GalleryObj>();
					for (int i = 0; i < mjArray.length(); i++) {
						GalleryObj obj = new GalleryObj();
						obj.setGal_title(mjArray.getJSONObject(i).getString(
								"gallery_title"));
						obj.setGal_image(mjArray.getJSONObject(i).getString(
								"gallery_image"));
						obj.setGal_desc(mjArray.getJSONObject(i).getString(
								"gallery_description"));
						obj.setGal_url(mjArray.getJSONObject(i).getString("url"));
						_galList.add(obj);
					}
					// onPostExecute already runs on the UI thread, so this simply queues the
					// refresh there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Grid adapter over _galList. Its item height is set once by the layout listener, and until
	 * then images use match-parent height.
	 */
	class ImageAdapter extends BaseAdapter {

		private int mNumColumns = 0;
		private int mItemHeight = 0;
		private final Context mContext;
		private RelativeLayout.LayoutParams mImageViewLayoutParams;
		LayoutInflater li;

		public ImageAdapter(Context context) {
			super();
			mContext = context;
			li = LayoutInflater.from(context);
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount() {
			return _galList.size();

		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the item; callers that need the item read _galList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup container) {
			// A new cell is inflated for every call and convertView is never reused.
			View view = li.inflate(R.layout.grid_imagelistitem1, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.profile_pic);
			TextView staffName = (TextView) view.findViewById(R.id.staffName);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(mImageViewLayoutParams);
			if (imageView.getLayoutParams().height != mItemHeight) {
				imageView.setLayoutParams(mImageViewLayoutParams);
			}

			// Server items show their title, while URL-only items show a 1-based number such as
			// "1", "2" and so on.
			if (fromGallery) {
				staffName.setText(_galList.get(position).getGal_title());
			} else {
				staffName.setText((position + 1) + "");
			}
			// Only a non-blank image URL is handed to Picasso, resized to the thumbnail dimension;
			// a blank one leaves the layout's default image.
			if (_galList.get(position).getGal_image().trim().length() > 0
					&& _galList.get(position).getGal_image() != null) {
				Picasso.get()
				.load(_galList.get(position).getGal_image())
				.placeholder(R.drawable.loading_icon)
				.resize(mImageThumbSize, mImageThumbSize)
				.into(imageView);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Repeating the same height does nothing. A new height rebuilds the layout params and
		 * redraws, so cells created afterwards pick it up.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}
	}

}
