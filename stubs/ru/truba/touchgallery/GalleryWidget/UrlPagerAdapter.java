// Stand-in for TouchGallery (ru.truba.touchgallery, not served by any registry): small working replacement on androidx ViewPager, PhotoView 1.2.4 and Picasso.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

/** One zoomable image page per URL. */
public class UrlPagerAdapter extends BasePagerAdapter {

    public UrlPagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        UrlTouchImageView imageView = new UrlTouchImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setUrl(mResources.get(position));
        container.addView(imageView);
        return imageView;
    }
}
