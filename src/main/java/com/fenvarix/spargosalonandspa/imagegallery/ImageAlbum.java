/*
 * Keeps an album of before/after photo pairs as a list of rows. The rows are persisted in
 * SharedPreferences as one delimited string and shown through an inner list adapter. onCreate
 * parses that string into the static imageList; the adapter's refresh then normalizes the list so
 * row 0 is the row being filled, saves it back and redraws. A tap on an empty side of the top row
 * requests permissions and starts the crop library, and onActivityResult saves the cropped bitmap
 * through FileCache into the row and side held in selectedCellPos and isBeforeImg. Taps on other
 * filled rows open ImageMatch; long presses and the delete buttons remove files and rows.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;

/**
 * Extends DynamicPermissionsActivity so the click handlers can call requestDynamicPermissions with
 * a listener whose onRequestedPermissionsGranted callback starts the crop activity.
 */
public class ImageAlbum extends DynamicPermissionsActivity {

	protected ActionBar actionBar;
	private ListView listView;
	private Context context;
	private ImageAlbumAdapter adapter;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private static final String CAMERA_DIR = "/dcim/";
	public static final String SHARED_PREF = "ImageAlbum";
	/**
	 * Delimiters of the persisted string: spliterData separates rows and spliterImage separates a
	 * row's before and after names, so rows {a,b} and {c,d} are stored as "aSIMAGEbSDATAcSIMAGEd".
	 */
	private static final String spliterData= "SDATA";
	private static final String spliterImage= "SIMAGE";
	private static final String IMAGE_SHARED_PREF = "IMAGE_SHARED_PREF";
	/**
	 * Static, so every instance shares the row list and the selection fields below, and
	 * onActivityResult reads them back; onCreate replaces the list each time it runs.
	 */
	public static ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
	/**
	 * Row hit by the last tap or long press; onActivityResult writes the new image into this row,
	 * so it must still index imageList when the result arrives.
	 */
	public static int selectedCellPos = -1;
	/**
	 * Which side of the selected row the next new image, removal or compare tap refers to; true
	 * means the before column.
	 */
	public static boolean isBeforeImg = true;
	/**
	 * Name that getView substitutes for an empty side of row 0, so the placeholder icon is drawn
	 * instead of a file being loaded.
	 */
	private static final String defaultImg = "default";

	private static String mCurrentPhotoPath;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;

	private static Uri mImageCaptureUri;
	private static final int PERMISSION_REQUEST_CODE = 1;

	private static final int MY_PERMISSIONS_REQUEST_LOCATION_ACCESS = 99;

	private FileCache fileCache=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_album);

		context = this;
		fileCache=new FileCache(this);
		// loadPreferences returns "" when nothing is stored, so the else branch starts with an
		// empty list and refresh later adds the blank entry row.
		String strData= loadPreferences(context, IMAGE_SHARED_PREF);
		if(strData != null && strData.length()>0)
		{
			
			imageList = new ArrayList<ImageInfo>();
			// String.split drops trailing empty pieces, so a row saved as "aSIMAGE" yields only
			// ["a"] and after_img keeps its "" default, while "SIMAGEb" yields ["", "b"].
			String[] arrDataWithSeperator = strData.split(spliterData);
			if(arrDataWithSeperator != null && arrDataWithSeperator.length > 0)
			{
				for (String strDataWithSeperator : arrDataWithSeperator) {
					
					String[] arrDataImageSeperator  = strDataWithSeperator.split(spliterImage);
					String before_img = "", after_img = "";
					if(arrDataImageSeperator != null && arrDataImageSeperator.length > 0)
					{
						// Only the first two pieces of a row are used; any further piece is
						// ignored.
						for (int i = 0; i < arrDataImageSeperator.length; i++) {
							String strImageSeperator = arrDataImageSeperator[i];
							if(i==0){
								before_img=strImageSeperator;
							}else if(i==1){
								after_img=strImageSeperator;
							}
							
						}
					}
					ImageInfo imgInfo =new ImageInfo(before_img, after_img);
					imageList.add(imgInfo);
				}
			}
		}else{
			imageList = new ArrayList<ImageInfo>();
		}

		listView = (ListView) findViewById(R.id.imageAlbum_lv);
		adapter = new ImageAlbumAdapter(context);
		listView.setAdapter(adapter);
		// refresh normalizes the parsed list, adding the blank top row if needed, and immediately
		// rewrites the stored string.
		adapter.refresh();
		String inst = "Left column shows your before image, and the right column shows the after image.\nDelete:\nYou must "
			+ "long press a row to delete a before and after image.\nCompare:\nTouch a row to compare your images\n"
			+ "Share:\nTouch a row and click the bottom share button to email your before and after image.";

		// The instruction dialog appears on every creation; its OK handler has an empty body.
		CustomDialog customDialog=new CustomDialog(ImageAlbum.this);
		customDialog.message(inst).positiveButton("OK", new CustomDialog.OnPositiveButtonClick()
		{
			@Override
			public void positiveButtonClick(CustomDialog mCustomDialog)
			{
			}
		}).show();
	}

	/**
	 * Static helper that opens WebviewLoad from any context, passing the "title" and "url" extras.
	 */
	public static void loadUrlInWebView(Context ct, String title, String url) {
		Intent intent = new Intent(ct, WebviewLoad.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		ct.startActivity(intent);
	}

	/**
	 * commit writes synchronously, so a loadPreferences call right after it sees the new value.
	 */
	public static void savePreferences(Context mContext, String key, String value) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREF, 0).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String loadPreferences(Context mContext, String key) {
		// The cast requires mContext to be an Activity; any other Context throws
		// ClassCastException here, outside the try.
		SharedPreferences settings = ((Activity) mContext).getSharedPreferences(
				SHARED_PREF, 0);
		String text = "";
		// Yields "" both when the key is absent and when getString throws, for example when a
		// non-string value is stored under the key.
		try {
			text = settings.getString(key, "");
		} catch (Exception e) {

		}
		return text;
	}


	public class ImageAlbumAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		private ImageLoader beforeImgLoader,afterImgLoader;

		public ImageAlbumAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps row 0 as the entry row being filled. Reversing moves row 0 to the tail, where the
		 * checks below work. Trace: [blank, {a,""}] becomes [{a,""}, blank]; the row at mSize-2
		 * lacks an after image, so the blank tail is removed and the half-filled pair becomes row
		 * 0 again. With [{a,b}], a blank row is appended instead, and it lands at index 0 after
		 * the second reverse.
		 */
		public void refresh() {
			Collections.reverse(imageList);
			int mSize = imageList.size();
			
			if(mSize>0){
				// With one row, last_size is -1 and the removal step is skipped.
				int last_size=mSize-2;
				if(last_size != -1){
					ImageInfo last_list=imageList.get(last_size);
					if(last_list.getAfter_name() == null || last_list.getAfter_name().length() == 0){
						imageList.remove(mSize-1);
					}
				}
				
				int acc_size =imageList.size();
				if(acc_size > 0){
					ImageInfo last_index = imageList.get(acc_size-1);
					// A new blank entry row is added only once the current top row has both names
					// set.
					if(last_index.getBefore_name() != null && last_index.getBefore_name().length() > 0 && last_index.getAfter_name() != null && last_index.getAfter_name().length() > 0){
						ImageInfo imgInfo =new ImageInfo("", "");
						imageList.add(imgInfo);
					}
				}
				
			}else{
				ImageInfo imgInfo =new ImageInfo("", "");
				imageList.add(imgInfo);
			}
			
			Collections.reverse(imageList);
			
			ArrayList<ImageInfo> arrTmpImageInfo=new ArrayList<ImageInfo>();
			
			// The stored string is cleared first, so if every row is blank the saved value stays
			// "" and the next onCreate starts from an empty list.
			savePreferences(context, IMAGE_SHARED_PREF, "");
			for (ImageInfo imageInfo : imageList) {
				// Rows with neither name set, including the blank entry row, are not persisted;
				// half-filled rows are.
				if((imageInfo.getBefore_name() != null && imageInfo.getBefore_name().length() > 0) || (imageInfo.getAfter_name() != null && imageInfo.getAfter_name().length() > 0))
				{
					arrTmpImageInfo.add(imageInfo);
				}
			}
			if(arrTmpImageInfo.size() > 0)
			{
				saveStandardUserDefaults(arrTmpImageInfo);	
			}
			notifyDataSetChanged();
		}

		public int getCount() {
			return imageList.size();
		}

		/**
		 * Returns the position rather than the ImageInfo; the listeners read imageList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh cell and two fresh ImageLoaders on every call rather than reusing
		 * convertView.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			beforeImgLoader=new ImageLoader(context);
			afterImgLoader=new ImageLoader(context);
			convertView = mInflater.inflate(R.layout.image_album_cell, null);
			ViewHolder holder = new ViewHolder();
			holder.imageAlbumCellLayout = (LinearLayout)convertView.findViewById(R.id.imageAlbumCellLayout);
			holder.before_ib = (ImageButton) convertView.findViewById(R.id.before_ib);
			holder.after_ib = (ImageButton) convertView.findViewById(R.id.after_ib);
			holder.before_iv = (ImageView) convertView.findViewById(R.id.before_iv);
			holder.after_iv  = (ImageView) convertView.findViewById(R.id.after_iv);
			// The click listeners read this tag from the tapped view's grandparent, so
			// imageAlbumCellLayout has to be that grandparent in image_album_cell.
			holder.imageAlbumCellLayout.setTag(position);
			holder.before_iv.setOnLongClickListener(onLongClickListener);
			holder.after_iv.setOnLongClickListener(onLongClickListener);
			holder.before_iv.setOnClickListener(onClickListener);
			holder.after_iv.setOnClickListener(onClickListener);
			ImageInfo imageInfo = imageList.get(position);
			String strBeforeImg=imageInfo.getBefore_name();
			String strAfterImg=imageInfo.getAfter_name();
			
			// Delete buttons start hidden; only row 0, and row 1 in the case below, can show them.
			holder.before_ib.setVisibility(View.GONE);
			holder.after_ib.setVisibility(View.GONE);
			
			// In row 0 a side that has an image shows its delete button, and an empty side is
			// drawn with the placeholder icon through defaultImg.
			if(position == 0){
				if(strBeforeImg != null && strBeforeImg.length() != 0){
					
					holder.before_ib.setVisibility(View.VISIBLE);
					holder.before_ib.setOnClickListener(onClickListener);
					
				} else {
					strBeforeImg = defaultImg;
				}
				if(strAfterImg != null && strAfterImg.length() != 0){
					
					holder.after_ib.setVisibility(View.VISIBLE);
					holder.after_ib.setOnClickListener(onClickListener);
				} else {
					strAfterImg = defaultImg;
				}
			}
			
			// When row 0 is fully blank, row 1's after image can also be deleted; afterwards
			// refresh drops the blank top row and that pair becomes the entry row again.
			if(position == 1){
				ImageInfo last_list1=imageList.get(0);
				if((last_list1.getBefore_name() == null || last_list1.getBefore_name().length() == 0) && (last_list1.getAfter_name() == null || last_list1.getAfter_name().length() == 0)){
					if(strAfterImg != null && strAfterImg.length() > 0){
						holder.after_ib.setVisibility(View.VISIBLE);
						holder.after_ib.setOnClickListener(onClickListener);
					}
				}
			}
			
			// Compares against the literal "default", which equals defaultImg; other names go to
			// ImageLoader along with the target view.
			if (strBeforeImg.equalsIgnoreCase("default"))
				holder.before_iv.setImageResource(R.drawable.before_icon);
			else
				beforeImgLoader.DisplayImage(strBeforeImg, null, holder.before_iv);
			
			if (strAfterImg.equalsIgnoreCase("default"))
				holder.after_iv.setImageResource(R.drawable.after_icon);
			else
				afterImgLoader.DisplayImage(strAfterImg, null, holder.after_iv);
			
			return convertView;
		}

		/**
		 * The long press always reports itself as consumed once the bounds check passes, even
		 * though removeCell ignores row 0 and rows with no image.
		 */
		private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				int pos=(Integer) ((View)v.getParent().getParent()).getTag();
				selectedCellPos=pos;
				if(pos > imageList.size()){
					return false;
				}
				removeCell();
				return true;
			}
		};

		private View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int pos=(Integer) ((View)v.getParent().getParent()).getTag();
				selectedCellPos=pos;
				if(pos > imageList.size()){
					return;
				}
				switch (v.getId()) {
				case R.id.before_iv:
					// On a row other than 0 that holds an image, a tap opens the comparison. On
					// row 0, only an empty side starts the add flow, and a tap on a set side does
					// nothing.
					isBeforeImg=true;
					if(isMatchImg()){
						showMatchImage();

					}else{
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						String strBeforeImg=imageInfo.getBefore_name();
						if(strBeforeImg != null && strBeforeImg.length() != 0){

						}else{
							// Camera and storage permissions are requested first. Once they are
							// granted, CropImage.activity() without a URI opens the crop library's
							// own source picker, and its result returns to onActivityResult.
							requestDynamicPermissions(new DynamicPermissionsListener()
							{
								@Override
								public void addRequiredPermissions(LinkedHashSet requiredPermissions)
								{
									requiredPermissions.add(Manifest.permission.CAMERA);
									requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

								}

								@Override
								public void onRequestedPermissionsGranted()
								{
									CropImage.activity().start(ImageAlbum.this);
								}
							});
						}
					}
					break;
				case R.id.after_iv:
					isBeforeImg=false;
					if(isMatchImg()){
						showMatchImage();
					}else{
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						String strAfterImg=imageInfo.getAfter_name();
						if(strAfterImg != null && strAfterImg.length() != 0){
							
						}else{
							requestDynamicPermissions(new DynamicPermissionsListener()
							{
								@Override
								public void addRequiredPermissions(LinkedHashSet requiredPermissions)
								{
									requiredPermissions.add(Manifest.permission.CAMERA);
									requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

								}

								@Override
								public void onRequestedPermissionsGranted()
								{
									CropImage.activity().start(ImageAlbum.this);
								}
							});
						}
					}
					break;
				// The delete buttons remove only that side's file and name; the row itself stays.
				case R.id.before_ib:{
					isBeforeImg=true;
					removeImage();
				}
				break;
				case R.id.after_ib:{
					isBeforeImg=false;
					removeImage();
					}
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Joins the rows in list order. The first row always gets a trailing spliterData, which
		 * onCreate's split discards as an empty last piece; a single row {a,""} is saved as
		 * "aSIMAGESDATA".
		 */
		private void saveStandardUserDefaults(ArrayList<ImageInfo> arrImageInfo)
		{
			String strDataSeperator = "";
			int i=0;

			for (ImageInfo imageInfo : arrImageInfo) {

				if(i==0)
					strDataSeperator= imageInfo.getBefore_name()+spliterImage+imageInfo.getAfter_name()+spliterData;
				else if(i==arrImageInfo.size()-1)
					strDataSeperator= strDataSeperator+imageInfo.getBefore_name()+spliterImage+imageInfo.getAfter_name();
				else
					strDataSeperator= strDataSeperator+imageInfo.getBefore_name()+spliterImage+imageInfo.getAfter_name()+spliterData;
				i++;
			}
			savePreferences(context, IMAGE_SHARED_PREF, strDataSeperator);
		}


		/**
		 * Used only to group the looked-up views inside getView; it is never set as a view tag.
		 */
		class ViewHolder {
			private ImageButton before_ib;
			private ImageButton after_ib;
			private ImageView before_iv;
			private ImageView after_iv;
			private LinearLayout imageAlbumCellLayout;
		}
	}

	/**
	 * ImageMatch has to read the extras under exactly these key strings.
	 */
	private void showMatchImage(){
		ImageInfo imageInfo = imageList.get(selectedCellPos);
		Intent intent=new Intent(ImageAlbum.this, ImageMatch.class);
		intent.putExtra("berfore",imageInfo.getBefore_name());
		intent.putExtra("after",imageInfo.getAfter_name());
		startActivity(intent);
	}

	/**
	 * True only for a row other than 0 that holds at least one image name, so taps on row 0 always
	 * go to the add or ignore path.
	 */
	private boolean isMatchImg(){
		if(selectedCellPos != 0 ){
			ImageInfo imageInfo = imageList.get(selectedCellPos);
			if((imageInfo.getBefore_name() == null || imageInfo.getBefore_name().length() <= 0) && (imageInfo.getAfter_name() == null || imageInfo.getAfter_name().length() <= 0)){
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Row 0 and blank rows are never removed here. The Yes handler reads selectedCellPos when it
	 * is pressed, not when the dialog opened.
	 */
	private void removeCell(){
		if(selectedCellPos != 0 ){
			if(isMatchImg()){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete");
				builder.setMessage("Are you sure you want to remove this image?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Both files are deleted while the names are still available; then the row
						// is removed and refresh re-saves the list and redraws.
						ImageInfo beforeImageInfo = imageList.get(selectedCellPos);
						fileCache.deleteFile(beforeImageInfo.getBefore_name());
						fileCache.deleteFile(beforeImageInfo.getAfter_name());
						imageList.remove(selectedCellPos);
						adapter.refresh();
						
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setCancelable(true);
				AlertDialog aleartShow = builder.create();
				aleartShow.setCanceledOnTouchOutside(true);
				aleartShow.show();
			}
		}
	}

	/**
	 * Deletes one side's file and clears its name; refresh may then drop the blank top row, as
	 * traced in refresh.
	 */
	private void removeImage(){
		ImageInfo beforeImageInfo = imageList.get(selectedCellPos);
		if(isBeforeImg){
			fileCache.deleteFile(beforeImageInfo.getBefore_name());
			beforeImageInfo.setBefore_name("");
		}else{
			fileCache.deleteFile(beforeImageInfo.getAfter_name());
			beforeImageInfo.setAfter_name("");
		}
		adapter.refresh();
	}

	/**
	 * Offers camera or gallery. The camera branch targets a new path in the album directory,
	 * shared through FileProvider under the authority package name plus ".fileprovider", which
	 * must match a declared provider. The gallery branch opens an ACTION_PICK chooser for images.
	 */
	private void addImage(){
		final String [] items = new String []{"Take from camera", "Select from gallery"};
		ArrayAdapter<String> adapterN = new ArrayAdapter<String> (this, android.R.layout.select_dialog_item,items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter( adapterN, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int item ) {
				if (item == 0){
					Intent intentN = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentN.putExtra("android.intent.extra.screenOrientation", 1);
					File f = null;
					try {
						f=setUpPhotoFile();
						mCurrentPhotoPath = f.getAbsolutePath();
					} catch (IOException e1) {
						Globals.log(this, "e1.getMessage() : "+e1.getMessage());
						e1.printStackTrace();
						mCurrentPhotoPath = null;
					}
					mImageCaptureUri = FileProvider.getUriForFile(ImageAlbum.this, getPackageName() + ".fileprovider", f);

					Globals.log(this, "f : "+f);
					Globals.log(this, "mImageCaptureUri : "+mImageCaptureUri);

					intentN.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);

					try {
						intentN.putExtra("return-data", true);

						startActivityForResult(intentN, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (item == 1){
					Intent photoPickerIntent = new Intent();
					photoPickerIntent.setType("image/*");
					photoPickerIntent.setAction(Intent.ACTION_PICK);
					startActivityForResult(Intent.createChooser(photoPickerIntent,"Complete action using"), PICK_FROM_FILE);

				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		Bitmap bitmap;
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		 // Only RESULT_OK results are handled; cancelled or failed results leave the list
		 // untouched.
		 if (resultCode == Activity.RESULT_OK) {
			 BitmapDrawable drawable = null;
			//Based on which Intent the user made, grid via Request Codes
	        switch (requestCode) {
	            // Code 200 carries a picked image URI. If reading it needs the external-storage
	            // permission on API 23 and later, only that permission is requested here;
	            // otherwise cropping starts, and drawable stays null in this branch.
	            case 200 :
	            	 if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
	                     Uri imageUri = CropImage.getPickImageResultUri(this, imageReturnedIntent);

	                     // For API >= 23 we need to check specifically that we have permissions to read external storage.
	                     if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
	                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                             requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
	                         }
	                     } else {
	                         // no permissions required or already granted, can start crop image activity
	                    	 startCropImageActivity(imageUri);
	                     }
	                 }
	            	 break;
	            // Code 203 is read as a crop result, and the cropped image is loaded from its URI
	            // into a BitmapDrawable; on IOException the drawable stays null.
	            case 203:
	            	Uri uri;
	                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
	                if (resultCode == Activity.RESULT_OK) {
	                     uri= result.getUri();
	                	try {

	                		bitmap = MediaStore.Images.Media.getBitmap(
	                				this.getContentResolver(), uri);
	                		drawable = new BitmapDrawable(bitmap);
	                	} catch (IOException e) {
	                		System.out.println(e);
	                	}
	                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
	                    Toast.makeText(
	                            this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG)
	                            .show();
	                }
	                break;
	        }
	        Globals.log(this, "drawable : "+drawable);
	        if(drawable != null){
	        	// The file name is "Before_Image" or "After_Image" plus a timestamp to the second,
	        	// so two saves of the same side within one second get the same name.
	        	String randomFileName=getRandomFileName();
	        	String imageName;
	        	if(isBeforeImg){
	        		imageName = "Before_Image"+randomFileName;
	        	}else{
	        		imageName = "After_Image"+randomFileName;
	        	}
	        	Bitmap bm = (((BitmapDrawable)drawable).getBitmap());
	        	fileCache.saveImageFile(bm,imageName);

	        	// The image goes into the row and side chosen before the crop started, through the
	        	// static selection fields.
	        	ImageInfo imageInfo = imageList.get(selectedCellPos);
	        	if(isBeforeImg){
	        		imageInfo.setBefore_name(imageName);
	        	}else{
	        		imageInfo.setAfter_name(imageName);
	        	}
	        	adapter.refresh();
	        }else{
	        	Toast.makeText(this, "Empty Drawable", Toast.LENGTH_LONG).show();
	        }
		 }
	}

	/**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
    	 // Opens the cropper on the given URI with guidelines and multi-touch enabled; its result
    	 // is handled by the 203 case of onActivityResult.
    	 CropImage.activity(imageUri)
         .setGuidelines(CropImageView.Guidelines.ON)
         .setMultiTouchEnabled(true)
         .start(this);
    }

	/**
	 * Returns only a path and records it in mCurrentPhotoPath; new File creates nothing on disk,
	 * so the camera app writes the file.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();
		Globals.log(this, "setUpPhotoFile() :: f : "+f);
		return f;
	}

	private File createImageFile() throws IOException {

		final String strDateFormat = "yyyyMMdd_HHmmss";
		// The name is "IMG_" plus a timestamp to the second plus ".jpg".
		final String imageFileName = JPEG_FILE_PREFIX + new SimpleDateFormat(strDateFormat).format(new Date()) + JPEG_FILE_SUFFIX;

		final File albumF = getAlbumDir();
		Globals.log(this, "imageFileName : "+imageFileName);
		Globals.log(this, "imageFileName : "+JPEG_FILE_SUFFIX);
		Globals.log(this, "albumF : "+albumF);
		Globals.log(this, "albumF+\"/\"+imageFileName "+albumF+"/"+imageFileName);
		final File imageF = new File(albumF+"/"+imageFileName);
		Globals.log(this, "imageF : "+imageF);
		Globals.log(this, "imageF.getAbsolutePath() : "+imageF.getAbsolutePath());
		return imageF;
	}

	/**
	 * Resolves a directory named after the app: under the public Pictures directory on API 8 and
	 * later, or under /dcim/ at the storage root before that. It returns null when external
	 * storage is not mounted.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), getAlbumName());
			} else {
				storageDir = new File(Environment.getExternalStorageDirectory()
						+ CAMERA_DIR + getAlbumName());
			}

			if (storageDir != null) {
				// mkdirs returns false when the directory already exists, so exists() tells that
				// case apart from a real failure, which returns null.
				if (! storageDir.mkdirs()) {
					if (! storageDir.exists()){
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		}

		return storageDir;
	}

	private String getAlbumName() {
		return context.getString(R.string.app_name);
	}

	/**
	 * A timestamp to the second, used as the suffix of saved image names.
	 */
	private String getRandomFileName(){
		final String strDateFormat = "yyyyMMdd_HHmmss";
		final String imageFileName = new SimpleDateFormat(strDateFormat).format(new Date());
		return imageFileName;
	}

	/**
	 * Returns the ORIENTATION column of the single row the query yields for port_uri, or -1 when
	 * the query returns any other number of rows.
	 */
	public static int getGalleryOrientation(Context ctx, Uri port_uri){
	    Cursor myCursor = ctx.getContentResolver().query(port_uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
	    if (myCursor.getCount() != 1) return -1;
	    myCursor.moveToFirst();
	    return myCursor.getInt(0);
	}
}
