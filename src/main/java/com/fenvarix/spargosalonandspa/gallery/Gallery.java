/*
 * Shows a grid of gallery images and opens a swipeable detail pager when a cell is tapped. The
 * items come from one of two sources: a JSON array fetched from the server for module_id, or an
 * array of URLs passed in the intent. The items sit in the static _galList. ImageAdapter reads it
 * on every call and GalleryDescription reads it directly, so the list must be filled before the
 * pager opens. The column count and cell height are worked out once, on the first layout pass that
 * has a usable grid width.
 */
package com.fenvarix.spargosalonandspa.gallery;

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
	private Context ctx;
	Activity fragActivity;
	private int mImageThumbSize;
	private int mImageThumbSpacing = 0;
	public ImageAdapter mAdapter;
	private TextView title;
	/**
	 * Static and shared with GalleryDescription; onCreate replaces it with an empty list, and
	 * getGallery replaces it again with the parsed list.
	 */
	public static ArrayList<GalleryObj> _galList;
	String _SLC_ID;
	GridView profileGrid;
	/**
	 * Defaults to true when "fromgal" is absent; it chooses between server loading with title
	 * captions and the supplied URLs with 1-based number captions.
	 */
	boolean fromGallery;
	int module_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.stafflist);
		_galList = new ArrayList<GalleryObj>();

		Header head = (Header) findViewById(R.id.header);
		head.setActivityAndTitle(this, getIntent().getStringExtra("galName"));
		profileGrid = (GridView) findViewById(R.id.profileGrid);
		// Read once here, and used later by getGallery to build the request URL.
		module_id = getIntent().getExtras().getInt("module_id");
		profileGrid.setOnItemClickListener(this);

		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);

		fromGallery = getIntent().getBooleanExtra("fromgal", true);

		mAdapter = new ImageAdapter(ctx);
		profileGrid.setAdapter(mAdapter);
		// The grid width is unknown until layout, so the column count is worked out in a global
		// layout callback instead of here.
		profileGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mAdapter.getNumColumns() == 0) {
							// Integer division happens before Math.floor: with width 1080, thumb
							// size 200 and spacing 0, 1080 / 200 gives 5 columns, and each column
							// then gets width and item height 1080 / 5 = 216.
							final int numColumns = (int) Math.floor(profileGrid
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							// A grid narrower than one thumbnail gives 0 columns; the listener
							// then stays registered and tries again on the next layout pass.
							if (numColumns > 0) {
								final int columnWidth = (profileGrid.getWidth() / numColumns)
										- mImageThumbSpacing;
								mAdapter.setNumColumns(numColumns);
								mAdapter.setItemHeight(columnWidth);
								// removeOnGlobalLayoutListener exists from Jelly Bean; older
								// releases only have the removeGlobalOnLayoutListener name.
								if (Utils.hasJellyBean()) {
									profileGrid.getViewTreeObserver()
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
			if (Globals.haveInternet(ctx))
				new getGallery().execute();
			else
				com.fenvarix.utilslib.Utils.showIosAlertAndGoBack(((Activity) ctx), "",
						"Please check your internet connection.", false);
		} else {
			// In URL mode each string becomes an entry with an empty title and description, then
			// the adapter is told to redraw.
			String[] urls = getIntent().getStringArrayExtra("galleryUrls");
			for (String url : urls) {
				GalleryObj jso = new GalleryObj();
				jso.setGal_title("");
				jso.setGal_image(url);
				jso.setGal_desc("");
				_galList.add(jso);
			}

			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Reads the outer static _galList on each call, so replacing that list and calling
	 * notifyDataSetChanged is enough to refresh the grid.
	 */
	class ImageAdapter extends BaseAdapter {

		private final Context mContext;
		private RelativeLayout.LayoutParams mImageViewLayoutParams;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		LayoutInflater li;

		public ImageAdapter(Context context) {
			super();
			mContext = context;
			li = LayoutInflater.from(mContext);
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount() {
			return _galList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entry; callers look the entry up in _galList, as
			// onItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup container) {

			View v = li.inflate(R.layout.grid_imagelistitem, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.profile_pic);
			TextView name = (TextView) v.findViewById(R.id.staffName);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(mImageViewLayoutParams);
			if (imageView.getLayoutParams().height != mItemHeight) {
				imageView.setLayoutParams(mImageViewLayoutParams);
			}

			if (fromGallery) {
				name.setText(_galList.get(position).getGal_title());
			} else
				name.setText("" + (position + 1));

			// Only non-blank URLs are loaded; for a blank one the image view stays as inflated.
			if (_galList.get(position).getGal_image().trim().length() > 0
					&& _galList.get(position).getGal_image() != null) {

				// Picasso loads in the background, shows loading_icon until then, and crops the
				// image to a square of mImageThumbSize pixels.
				Picasso.get().load(_galList.get(position).getGal_image())
					.placeholder(R.drawable.loading_icon)
					.resize(mImageThumbSize, mImageThumbSize).centerCrop()
					.into(imageView);
			}
			return v;
		}

		/**
		 * Returning early when the height is unchanged avoids rebuilding the params and redrawing
		 * the grid on every layout pass.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int position,
			long id) {
		final Intent i = new Intent(ctx, GalleryDescription.class);

		// GalleryObj is Serializable, so it can go in as an extra; "extra_image" is the key
		// GalleryDescription reads as EXTRA_IMAGE to open on the tapped page.
		i.putExtra("staffObj", _galList.get(position));
		i.putExtra("extra_image", position);
		// From Jelly Bean on, the detail screen scales up from the bounds of the tapped cell.
		if (Utils.hasJellyBean()) {
			ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v,
					0, 0, v.getWidth(), v.getHeight());
			startActivity(i, options.toBundle());
		} else {
			startActivity(i);
		}
	}

	private class getGallery extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				// The reply must be a JSON array whose entries each have gallery_title,
				// gallery_image and gallery_description; any other shape throws, the exception is
				// printed, and the grid stays empty with no message.
				JSONArray jsonArr = new JSONArray(result);

				// An empty array shows an alert and goes back.
				if (jsonArr.length() == 0) {
					com.fenvarix.utilslib.Utils.showIosAlertAndGoBack(Gallery.this, "Gallery",
							"No Gallery found.");
				} else {

					// A new list is built and the static reference is swapped, and
					// GalleryDescription later reads that same reference.
					_galList = new ArrayList<GalleryObj>();
					for (int i = 0; i < jsonArr.length(); i++) {
						GalleryObj jso = new GalleryObj();
						jso.setGal_title(jsonArr.getJSONObject(i).getString(
								"gallery_title"));
						jso.setGal_image(jsonArr.getJSONObject(i).getString(
								"gallery_image"));
						jso.setGal_desc(jsonArr.getJSONObject(i).getString(
								"gallery_description"));
						_galList.add(jso);
					}
					Gallery.this.runOnUiThread(new Runnable() {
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

		protected void onPreExecute() {
			super.onPreExecute();

			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Please wait..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs on a worker thread and fetches the URL that Globals builds from module_id.
			String result = ServerMethod.getSourceCode(Globals.getGalleryURLDYN(module_id));
			return result;

		}

	}

}
