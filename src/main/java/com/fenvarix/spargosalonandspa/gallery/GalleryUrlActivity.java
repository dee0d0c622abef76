package com.fenvarix.spargosalonandspa.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.wacclientlib.activities.ContactUs;
import com.fenvarix.spargosalonandspa.R;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class GalleryUrlActivity extends Activity {
    private GalleryViewPager mViewPager;
    public static List<String> items,itemNames,itemdesc;
     LinearLayout back,gal;
    TextView title,descripiton;
    UrlTouchImageView url;
    ImageView info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryy);
        back = (LinearLayout)findViewById(R.id.ga_back);
        info = (ImageView)findViewById(R.id.ga_info);
        title = (TextView)findViewById(R.id.galtitle);
        descripiton = (TextView)findViewById(R.id.galdesc);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  i = new Intent(GalleryUrlActivity.this,ContactUs.class);
                startActivity(i);

            }
        });

        Log.v("","=========checking image urls======="+items);
        UrlPagerAdapter adapter = new UrlPagerAdapter(this, items);
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                try {
                    Log.v("srinu","------"+itemNames.get(currentPosition)+"----"+""+itemdesc.get(currentPosition) );
                    title.setText(itemNames.get(currentPosition));
                    descripiton.setText(itemdesc.get(currentPosition));
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });


        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);


    }

}
