/*
 * Shows a three-page swipe guide with a circle indicator, where each page is inflated once and
 * cached, with its image and two tips picked by page index. Only the last page shows a button. Its
 * click marks "first.launch" as done in this activity's own preferences, returns RESULT_OK and
 * closes the guide.
 */
package com.gensee.amc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.BaseActivity;
import com.gensee.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FuncNavActivity extends BaseActivity {

	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private SharedPreferences spf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.func_nav_layout);
		spf = getPreferences(MODE_PRIVATE);
		mPager = (ViewPager) findViewById(R.id.navPager);
		// A limit of 3 keeps all three pages alive once they have been created.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(new PagerAdapter() {
			private static final int navSize = 3;
			// Inflated pages indexed by position, filled as each page is first instantiated.
			private List<View> views = new ArrayList<View>(navSize);
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = null;
				// A cached view is reused instead of inflated again, since destroyItem only
				// detaches it from the container.
				if (position < views.size()) {
					v = views.get(position);
				}
				
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.func_nav_item_layout, null);
					// Image and tip resources are consecutive ids, one per page
					((ImageView)v.findViewById(R.id.img)).setImageResource(R.drawable.nav_guide_img1 + position);
					
					TextView txtTip1 = (TextView) v.findViewById(R.id.txtTip1);
					TextView txtTip2 = (TextView) v.findViewById(R.id.txtTip2);
					// E.g. position 1 uses the ids one past hep_nav_guide_tip1_0 and
					// hep_nav_guide_tip2_0.
					txtTip1.setText(R.string.hep_nav_guide_tip1_0 + position);
					txtTip2.setText(R.string.hep_nav_guide_tip2_0 + position);
					
					// Position 2 is the last of the three pages, the only one with a visible
					// button.
					if (position == 2) {
						Button btn = (Button) v.findViewById(R.id.btn);
						btn.setVisibility(View.VISIBLE);
						btn.setOnClickListener(FuncNavActivity.this);
					}
					views.add(position, v);
				}

				if (v != null) {
					container.addView(v, position);
				}
				return v;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			
			@Override
			public int getCount() {
				return navSize;
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are their own keys, because instantiateItem returns the view itself.
				return view == object;
			}
		});
		
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}
	
	@Override
	public void onClick(View v) {
		// The flag is written only while it is still true, and commit saves it synchronously
		// before the activity finishes.
		if (spf.getBoolean("first.launch", true)) {
			spf.edit().putBoolean("first.launch", false).commit();
		}
		// RESULT_OK tells the caller the guide was completed through its button.
		setResult(RESULT_OK);
		finish();
	}
}
