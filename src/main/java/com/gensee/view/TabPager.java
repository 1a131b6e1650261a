/*
 * A row of clickable text tabs above a ViewPager, both built from a list of Menu objects.
 * loadByMenus adds one tab per menu to the tab container and hands the list to a private adapter.
 * The adapter asks the IPagerLoadListener for each page's view. A tab click moves the pager, and
 * onPageSelected marks the matching tab and reports the menu, so tabs and pages stay in step. When
 * the first menu code contains "MC" and type is not 1, there are at most four tabs with fixed
 * labels and the fourth opens XyActivity, so setType must come before loadByMenus.
 */
package com.gensee.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.course.XyActivity;
import com.gensee.entity.Menu;

import java.util.List;

/**
 * 顶部多Tab 布局控制
 */
public class TabPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private TabPagerAdapter adapter;
    private ViewGroup mTabLayout;
    private IPagerLoadListener loadListener;
    private int tabDrawable;
    /**
     * A value of 1 turns off the "MC" special handling here, in the adapter and in the tab-click
     * logic.
     */
    private int type;

    /**
     * These labels replace the menu names for "MC" tabs by position, so there are exactly as many
     * as the four-tab cap.
     */
    String[] myCourseTabNames = new String[] { "未学习", "学习中", "已学完","校园版"};
    
    public void setType(int type) {
		this.type = type;
	}
    
    public TabPager(Context context) {
        this(context, null);
    }

    public TabPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.base_top_tab_page_layout, this);
        mTabLayout = (ViewGroup) this.findViewById(R.id.topTabsLayout);
        mPager = (ViewPager) this.findViewById(R.id.topPagerPager);
        mPager.setOnPageChangeListener(this);
        // A limit of 3 on each side keeps all four capped "MC" pages alive once they are created.
        mPager.setOffscreenPageLimit(3);
    }

    /**
     * A null menu or a null child list leaves the current tabs and pages unchanged.
     */
    public void loadByMenu(Menu menu) {
        if (menu == null || menu.getChildMenus() == null) {
            return;
        }
        this.loadByMenus(menu.getChildMenus());
    }

    public void loadByMenus(List<Menu> menus) {
        // An empty list returns early, so the adapter is never built on an empty list. This
        // matters because getCount reads element 0.
        if (menus == null || menus.size() == 0) {
            return;
        }
        mTabLayout.removeAllViews();
        int childCount = menus.size();
        // Only the first menu's code is checked. For example, six menus with first code "MC01" and
        // type 0 give four tabs, while three such menus stay at three.
        if(menus.get(0).getMenuCode().contains("MC") && type != 1 && childCount>3){
        	childCount = 4;
        }
        // Zero width with weight 1 splits the container width equally among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1.0f);
        for (int i = 0; i < childCount; i++) {
            final Menu menu = menus.get(i);
            if (menu == null) {
                continue;
            }
            TextView tabTextView = (TextView) inflate(getContext(), R.layout.base_top_tab_page_tab_item, null);
            // A tabDrawable of 0 keeps the background from the item layout.
            if (tabDrawable > 0) {
                tabTextView.setBackgroundResource(tabDrawable);
            }
        	// "MC" tabs take their labels from myCourseTabNames by position. childCount is at most 4
        	// here, matching the array length.
        	if(menus.get(0).getMenuCode().contains("MC") && type != 1){
        		tabTextView.setText(myCourseTabNames[i]);
        	}else{
        		tabTextView.setText(menu.getMenuName());
        	}
            tabTextView.setGravity(Gravity.CENTER);
            mTabLayout.addView(tabTextView, lp);
            // The loop index is copied into a final local so the click listener can capture it.
            final int index = i;
            tabTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(v, menu, index);
                }
            });
        }
        // The first load creates and sets the adapter. Later loads swap the list in, and
        // POSITION_NONE then forces every page to be built again.
        if (adapter == null) {
            adapter = new TabPagerAdapter(menus);
            mPager.setAdapter(adapter);
        } else {
            mTabLayout.clearFocus();
            adapter.notifyData(menus);
        }
        // The first tab is marked and onSelected is called directly, because moving to item 0
        // while already on item 0 may not fire onPageSelected.
        if (mTabLayout.getChildCount() > 0) {
            mTabLayout.getChildAt(0).setSelected(true);
        }
        mPager.setCurrentItem(0);
        if (loadListener != null) {
            loadListener.onSelected((Menu) adapter.getItem(0), 0);
        }
    }

    /**
     * 设置tab标签背景
     */
    public void setTabDrawable(int tabDrawable) {
        // The value is stored for tabs made by later loads and is also applied at once to any tabs
        // already present.
        this.tabDrawable = tabDrawable;
        if (mTabLayout != null && mTabLayout.getChildCount() > 0) {
            int count = mTabLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View tab = mTabLayout.getChildAt(i);
                if (tab != null) {
                    tab.setBackgroundResource(tabDrawable);
                }
            }
        }
    }

    public void setPagerLoadListener(IPagerLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * index is the tab's position, which equals its page position. The pager scrolls there
     * smoothly.
     */
    private void onTabClicked(View v, Menu m, int index) {
    	// The fourth tab of the "MC" pager opens XyActivity instead of switching pages.
    	if(index==3 && m.getMenuCode().contains("MC") && type != 1) {
			Intent i = new Intent(getContext(), XyActivity.class);
	        getContext().startActivity(i);
	        
		} else {
        	 mPager.setCurrentItem(index, true);
		}
    }

    //设置tab标签是否能支持手势拖动
    public void setAccessFingerTurnPage(final boolean access) {
        // The listener sees the touches the pager takes for itself; consuming them stops the swipe.
        mPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true when access is false consumes every touch, so only tab clicks or
                // setCurrentItem can change the page.
                return !access;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tab child positions match page positions, so exactly the selected page's tab is marked.
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View tab = mTabLayout.getChildAt(i);
            if (tab != null) {
                tab.setSelected(i == position);
            }
        }
        if (loadListener != null) {
            loadListener.onSelected((Menu) adapter.getItem(position), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * With no listener this returns null, and instantiateItem then adds nothing to the container.
     */
    public View getItemView(Menu m, int index) {
        if (loadListener != null) {
            return loadListener.onLoadPageContent(m, index);
        }
        return null;
    }

    /**
     * Nothing happens before the first load, and an index at or past the page count is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null) {
            return;
        }
        if (index < adapter.getCount()) {
            mPager.setCurrentItem(index);
        }
    }

    public interface IPagerLoadListener {
        View onLoadPageTab(final Menu m, int index);

        View onLoadPageContent(final Menu m, int index);

        void onSelected(final Menu m, int index);
    }

    private class TabPagerAdapter extends PagerAdapter {

        private List<Menu> menus;

		public Menu getMenuByIndex(int index){
        	return menus.get(index);
        }
        private TabPagerAdapter(List<Menu> menus) {
            this.menus = menus;
        }

        public void notifyData(List<Menu> menus) {
            this.menus = menus;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages of the previous menus are dropped and built again from the new list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page content comes from the listener through the outer class's getItemView.
            View v = getItemView(menus.get(position), position);
            if (v != null) {
                container.addView(v);
            }
            // The view itself serves as the page key, and isViewFromObject matches it by equality.
            return v;
        }

        @Override
        public int getCount() {
            if(menus == null){
        		return 0;
        	}
        	// This applies the same four-page cap as loadByMenus, so the page count matches the
        	// tab count.
        	if(menus.get(0).getMenuCode().contains("MC") && type != 1 && menus.size()>3){
        		return 4;
        	}
            return menus.size();
        }

        public Object getItem(int position) {
            // A position past the count yields null, which onSelected then receives as the menu.
            return position < getCount() ? menus.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == null ? false : v.equals(o);
        }
    }
}
