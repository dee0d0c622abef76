/*
 * Fragment for one pager page. newInstance packs an item's image URL, title, description and link
 * into the arguments bundle, and onCreate unpacks them. onCreateView only inflates and finds the
 * views. onActivityCreated fills them: when the host is GalleryDescription, it loads the image
 * through Picasso and sets the title and description texts. It also attaches a tap handler that
 * opens the link in a web view.
 */
package com.fenvarix.spargosalonandspa.ipadgallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.imagegallery.Utils;

/**
 * A fragment showing one gallery image with its title and description.
 */
public class GalleryFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private static final String TITLE_DATA_EXTRA = "extra_title_data";
	private static final String DESC_DATA_EXTRA = "extra_desc_data";
	private static final String URL_DATA_EXTRA = "url_desc_data";
    private String mImageUrl,mImageTitle,mImageDesc,url;
    private ImageView mImageView;
    private TextView mTitle,mDescription;
    /**
     * Passing values through arguments rather than a constructor lets the framework recreate the
     * fragment with the same item.
     */
    public static GalleryFragment newInstance(String imageUrl,String title,String desc,String url) {
        final GalleryFragment f = new GalleryFragment();

        final Bundle args = new Bundle();
        args.putString(IMAGE_DATA_EXTRA, imageUrl);
        args.putString(TITLE_DATA_EXTRA, title);
        args.putString(DESC_DATA_EXTRA, desc);
        args.putString(URL_DATA_EXTRA, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null. The image is then skipped, and the texts are
        // set to null, which shows as empty.
        mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
        mImageTitle = getArguments() != null ? getArguments().getString(TITLE_DATA_EXTRA) : null;
        mImageDesc = getArguments() != null ? getArguments().getString(DESC_DATA_EXTRA) : null;
        url = getArguments() != null ? getArguments().getString(URL_DATA_EXTRA) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.imageView);
        mTitle=(TextView)v.findViewById(R.id.galTitle);
        mDescription=(TextView)v.findViewById(R.id.galDesc);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are filled only when the host is GalleryDescription; under any other host they
        // keep their layout defaults.
        if (GalleryDescription.class.isInstance(getActivity())) {
    		// Loaded into a 300 x 300 box scaled inside it with centerInside, with a placeholder
    		// shown while loading.
    		if(mImageUrl!=null&&mImageUrl.trim().length()>0)
        		Picasso.get().load(mImageUrl).resize(300, 300)
				.placeholder(R.drawable.loading_icon).centerInside()
				.into(mImageView);
    		mTitle.setText(mImageTitle);
    		mDescription.setText(mImageDesc);
        }



        // Tapping the image opens the item's link in a web view.
        if (View.OnClickListener.class.isInstance(getActivity()) && Utils.hasHoneycomb()) {
        	
        	 // Attached only when the host implements View.OnClickListener and
        	 // Utils.hasHoneycomb() is true; a null or empty link makes the tap do nothing.
        	 mImageView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	 		if(url != null && !url.isEmpty()) {
							Globals.loadUrlInWebView(getActivity(), mImageTitle, url);
                	 		}
                 }
             });
            
        }
    }

    
    
}
