/*
 * Shows gallery entries full-screen in a swipeable pager, with one fragment per entry taken from
 * the shared static Gallery._galList. onCreate sizes the adapter from that list once, and the
 * adapter builds each page on demand from the entry's image, title and description. The list must
 * be set before this activity starts; if it is null, the activity closes at once.
 */
package com.fenvarix.spargosalonandspa.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvarix.spargosalonandspa.R;

public class GalleryDescription extends FragmentActivity implements
        View.OnClickListener {

    private static final String IMAGE_CACHE_DIR = "images";
    public static final String EXTRA_IMAGE = "extra_image";
    Context ctx;

    private ImagePagerAdapter mAdapter;
    private ViewPager mPager;
    ImageView _share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;

        setContentView(R.layout.image_detail_pager);
        if (Gallery._galList == null) { finish(); return; }

        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
                Gallery._galList.size());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setPageMargin((int) getResources().getDimension(
                R.dimen.txt_size_spec_small));
        // Keeps two pages on each side of the current one alive, so neighbouring pages are already
        // built when swiped to.
        mPager.setOffscreenPageLimit(2);

        // Set the current item based on the extra passed in to this activity
        final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
        // -1 is the default when the extra is absent, and the pager then stays on page 0.
        if (extraCurrentItem != -1) {
            mPager.setCurrentItem(extraCurrentItem);
        }

    }

    @Override
    public void onClick(View v) {
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The page count is read once in onCreate from the list's size.
         */
        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new fragment for the position. FragmentStatePagerAdapter may destroy
            // far-off pages and call this again when they come back into range.
            return GalleryFragment.newInstance(Gallery._galList.get(position)
                            .getGal_image(), Gallery._galList.get(position).getGal_title(),
                    Gallery._galList.get(position).getGal_desc());
        }
    }

}
