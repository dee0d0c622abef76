/*
 * Entry screen for the feedback section with two buttons: one opens the Feedback form, the other
 * lets the user pick an image by camera or gallery and then opens GlamourImage with it. The image
 * flow matches Feedback's: showAlertDialog launches the picker, onActivityResult turns the result
 * into a file path, and goToGlamourPage sets GlamourImage's static imageFile before starting that
 * screen. The camera target URI goes into the saved-instance bundle so a result delivered to a
 * recreated instance can still be read.
 */
package com.fenvarix.spargosalonandspa.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

import java.io.File;

public class FeedbackMain extends Activity {
	
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE   = 2;
	/**
	 * File URI the camera app is asked to write to; the path for a camera result is taken from
	 * here.
	 */
	private Uri mImageCaptureUri;
	ImageButton feedback;
	ImageButton glamour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before setContentView so a camera result arriving after recreation still finds
		// its target URI.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		}
		setContentView(R.layout.feedback_main);
		TextView t = (TextView) findViewById(R.id.textView1);
		t.setText("Feedback");
		
		// imageButton1 starts the image picker and imageButton2 opens the Feedback form.
		glamour = (ImageButton) findViewById(R.id.imageButton1);
		feedback = (ImageButton) findViewById(R.id.imageButton2);
		
		glamour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAlertDialog();
			}
		});
		
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FeedbackMain.this, Feedback.class));
			}
		});
	}
	
	private void showAlertDialog() {
		final CharSequence[] items = {"Take from camera", "Select from gallery"};

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.select_dialog_item,items);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {

			public void onClick( DialogInterface dialog, int item ) {
				if (item == 0) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

					// Each pick gets a fresh name, Img plus the current milliseconds plus .jpg, in
					// the external storage root.
					mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							"Img" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					
					try {
						intent.putExtra("return-data", true);

						startActivityForResult(intent, PICK_FROM_CAMERA);
						
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (item == 1) {
					Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					
					mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							"Img" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
					intent.putExtra("return-data", true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

					startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
				}
			}
		} );

		AlertDialog dialog = builder.create();

		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any non-OK result, such as a cancelled pick, stops here with no screen change.
		if (resultCode != RESULT_OK) return;

		switch (requestCode) {
		case PICK_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				
				String path = mImageCaptureUri.getPath();
				goToGlamourPage(path);
				}
			
			break;
			
		case PICK_FROM_FILE:
			if (resultCode == Activity.RESULT_OK) {
				
				Uri selectedImage = data.getData();
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };

	            // Looks up the picked content URI's file path in the MediaStore DATA column; with
	            // no cursor, no such column or no row, nothing is opened.
	            Cursor cursor = getContentResolver().query(
	            		selectedImage, filePathColumn, null, null, null);
	            if (cursor == null) break;
	            cursor.moveToFirst();

	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            String filePath = (columnIndex >= 0 && cursor.getCount() > 0) ? cursor.getString(columnIndex) : null;
	            cursor.close();
	            
	            if (filePath != null) {
	            	goToGlamourPage(filePath);
	            }
			}
		}
	}
	
	void goToGlamourPage(String path) {
		// Must be set before startActivity, because GlamourImage takes its file from this static
		// field rather than from the Intent.
		GlamourImage.imageFile = new File(path);
		startActivity(new Intent(this, GlamourImage.class));
	}

}
