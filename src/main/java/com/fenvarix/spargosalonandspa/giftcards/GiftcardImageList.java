/*
 * Shows the gift card images named in GiftcardGive1.imagesList and passes the chosen name back
 * through GiftcardGive1's static fields. onCreate closes at once if that list is null and shows an
 * alert if it is empty. Otherwise MyAdapter loads each name as an image from
 * Globals.URL_GIFTCARD_IMAGES with Picasso. Tapping a row stores that name, clears
 * userselectedImageName and finishes, so GiftcardGive1 must fill imagesList before this screen
 * starts.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

public class GiftcardImageList extends Activity {

	private Context context;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Copy taken in onCreate. The adapter and the click listener both index into it by row
	 * position.
	 */
	List<String> imagesList;
	
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes imagesList directly, and this matches the rows because the
			// adapter was built from the same list.
			GiftcardGive1.selectedImageName = imagesList.get(position);
			GiftcardGive1.userselectedImageName = "";
			finish();
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.giftcard_my_list);
        if (GiftcardGive1.imagesList == null) { finish(); return; }
        
        context = this;
        
        // Copying means later changes to GiftcardGive1.imagesList do not affect the rows already
        // shown.
        imagesList = new ArrayList<String>(GiftcardGive1.imagesList);
        if(imagesList.size() ==0){
        	Utils.showIosAlertAndGoBack(GiftcardImageList.this, "Images", "No images find. You will get a giftcard with a default image");
        	// Returns before any adapter is set, so the list view stays empty behind the alert.
        	return;
        }
        
        adapter = new MyAdapter(context, R.layout.giftcard_image_cell, imagesList);
        listView = (ListView) findViewById(R.id.lv_reviews);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }


    public class MyAdapter extends ArrayAdapter<String> {

        private LayoutInflater inflater;
        private int layoutId;

        public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
            // Passes 0 as the resource id to the superclass because getView inflates layoutId
            // itself.
            super(context, 0, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutId = textViewResourceId;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
        	// Inflates a new row on each call rather than reusing convertView. The holder is only
        	// attached as the row's tag.
        	convertView = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
            String rs = Globals.URL_GIFTCARD_IMAGES+imagesList.get(position);
            // Picasso fetches the URL in the background and sets the image into this row's
            // ImageView when it arrives.
            if(rs.trim().length()>0)
            	Picasso.get().load(rs).into(holder.image);
            convertView.setTag(holder);
            return convertView;
        }

        @Override
        public String getItem(int position) {
        	super.getItem(position);
            return imagesList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from imagesList, the same list used for the items and for click
            // handling.
            return imagesList.size();
        }
    }

    public class ViewHolder {
        public ImageView image;
    }


}
