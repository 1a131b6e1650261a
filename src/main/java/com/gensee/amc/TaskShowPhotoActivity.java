/*
 * Shows a set of images as full-screen pages the user can swipe through, starting at a chosen
 * page. The caller passes the image paths and the start index in the Intent. The inner adapter
 * reads the activity's path array for both the page count and each page's image. It builds one
 * black-backed ImageView per page and asks ImageLoader to fill it.
 */
package com.gensee.amc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskShowPhotoActivity extends Activity {
    RelativeLayout photo_relativeLayout;
    private ViewPager pager;
    private String[] splitPaths;
    private MyPageAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        // The "data" extra must be a String[]; getCount reads its length, so a missing extra would
        // fail there.
        splitPaths = (String[]) intent.getSerializableExtra("data");
        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        photo_relativeLayout.setVisibility(View.GONE);
        pager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPageAdapter();
        pager.setAdapter(adapter);
        // The "ID" extra is the page to open on and defaults to 0; it is set after setAdapter so
        // the pager already knows how many pages exist.
        int id = intent.getIntExtra("ID", 0);
        pager.setCurrentItem(id);
    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            System.out.println("splitPaths: " + splitPaths.length);
            return splitPaths.length;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Each page gets a fresh ImageView that is added to the container here and removed
            // again in destroyItem.
            ImageView imgView = new ImageView(getApplicationContext());
            imgView.setBackgroundColor(Color.BLACK);
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String path = splitPaths[position];
            // ImageLoader loads the path asynchronously, using the app's rect options built with
            // the launcher icon drawable.
            ImageLoader.getInstance().displayImage(path,imgView, ((HEPApp)getApplicationContext()).getRectOptions(R.drawable.ic_launcher));
            ((ViewGroup) container).addView(imgView);
            return imgView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the ImageView itself as
            // the page key.
            return view == object;
        }
    }
}
