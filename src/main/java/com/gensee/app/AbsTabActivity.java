/*
 * Hosts the main screen after login: a ViewPager with one page per top-level Menu and a bottom tab
 * bar built from the same list. Menus are loaded from saved state or the launching intent before
 * the adapter is created. A menu with child menus becomes a TabPager that calls back into
 * onLoadPageContent and onSelected; other menus get a view from the subclass's getPageView.
 * Swiping or tapping a tab refreshes the title and the tab highlight, then calls
 * onMainTabSelected. The setContentView overloads shown do nothing, so the tab layout set through
 * super in onCreate stays in place.
 */
package com.gensee.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.Menu;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.view.TabPager;

import java.util.List;

/**
 * 用于初始化登陆后的主页面<br/>
 */
public abstract class AbsTabActivity extends NavActivity implements
		TabPager.IPagerLoadListener {

	private static final String TAG = "MainActivity";
	private boolean isDeBugTXY = true;
	private ViewPager mainPager;
	private List<Menu> menus;

	private LinearLayout tabLayout;
	/**
	 * Holds a child tab position per menu code; it is written by onSelected, read in
	 * getMainPageView, and saved under the key "bundle".
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setAdapter, which takes the menus list by reference.
		initData(savedInstanceState);
		// Goes to super because this class's own setContentView overrides ignore their argument.
		super.setContentView(R.layout.base_main_tab_page_layout);
		mainPager = (ViewPager) findViewById(R.id.mainPager);
		// Keeps up to four pages on each side of the current one attached, so their TabPagers are
		// not destroyed and rebuilt on every swipe.
		mainPager.setOffscreenPageLimit(4);
		tabLayout = (LinearLayout) findViewById(R.id.mainTab);
		mainPager.setAdapter(new HepMainAdapter(menus));
		mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				GenseeLog.d(TAG, "onPageSelected " + position);
				refreshTitle(position);
				refreshTabs(position);
				if (position == 2) {
					onPageChange();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				GenseeLog.d(TAG, "onPageScrolled " + position + "arg1 = " + positionOffset
						+ " arg2 = " + positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				GenseeLog.d(TAG, "onPageScrollStateChanged " + state);
			}
		});
		initPages();
		initTabs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("bundle", bundle);
	}

	/**
	 * Title and tabs are refreshed before the scroll starts; onPageSelected refreshes them again
	 * if the page actually changes.
	 */
	protected void setCurrentPage(int position) {
		refreshTitle(position);
		refreshTabs(position);
		mainPager.setCurrentItem(position, true);
	}

	private void refreshNavgation(String menuCode) {

	}

	private void refreshTitle(int position) {
		// An index past the end of the list leaves the title unchanged and skips
		// onMainTabSelected.
		if (position >= menus.size()) {
			return;
		}
		Menu menu = menus.get(position);
		setNavText(null, menu.getMenuName(), null);
		textView_right.setVisibility(View.GONE);
		textView_left.setVisibility(View.GONE);
		// The codes CB, MC and CART pass zero for every nav image; any other code shows only the
		// title.
		if ("CB".equals(menu.getMenuCode())) {
			setNavImg(0, 0, 0,
					0, 0, 0);
		} else if ("MC".equals(menu.getMenuCode())) {
			setNavImg(0, 0, 0,
					0, 0, 0);
		} else if ("CART".equals(menu.getMenuCode())) {
			setNavImg(0, 0, 0,
					0, 0, 0);
		} else {
			showOnlyTitle();
		}
		// Called last, so the subclass sees the title bar already set for this menu.
		onMainTabSelected(position, menu.getMenuCode());
	}

	protected void refreshTabs(int position) {
		int childCount = tabLayout.getChildCount();
		// Only the child whose index equals position is selected and all others are cleared; for
		// example, position 1 with three tabs clears tabs 0 and 2, and an out-of-range position
		// clears all of them.
		for (int i = 0; i < childCount; i++) {
			View childAt = tabLayout.getChildAt(i);
			if (childAt != null) {
				setTabSelected(childAt, i == position);
			}
		}
	}

	private void setTabSelected(View view, boolean bSelect) {
		// Selection is set on the item's direct children (image and text), so their selector
		// drawables switch; children that are not LinearLayouts are ignored.
		if (view instanceof LinearLayout) {
			LinearLayout tabItem = (LinearLayout) view;
			int count = tabItem.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = tabItem.getChildAt(i);
				if (child != null) {
					child.setSelected(bSelect);
				}
			}
		}

	}

	private class HepMainAdapter extends PagerAdapter {
		private List<Menu> menus;

		/**
		 * 
		 * @param menus
		 */
		private HepMainAdapter(List<Menu> menus) {
			this.menus = menus;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getMainPageView(menus.get(position), position);
			if (view != null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public int getCount() {
			// A null menu list yields zero pages instead of failing.
			return null == menus ? 0 : menus.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 加载初始化页面
	 */
	private void initPages() {
	}

	/**
	 * 切换标签
	 * 
	 * @param position
	 */
	protected void onTabChange(View view, int position) {
		// Title and tab highlight follow through the page-change listener registered in onCreate.
		mainPager.setCurrentItem(position);
	}

	/**
	 * 当前主页面被选中
	 * 
	 * @param position
	 * @param menuCode
	 */
	protected abstract void onMainTabSelected(int position, String menuCode);

	protected Menu getCurMenu() {
		int position = mainPager.getCurrentItem();
		return menus.get(position);
	}

	private void initTabs() {
		tabLayout.removeAllViews();
		int count = menus.size();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, getResources()
				.getDimensionPixelSize(R.dimen.main_tab_height), 1);
		for (int i = 0; i < count; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.base_bottom_tab_item, null);
			final int index = i;
			Menu menu = menus.get(i);
			// A null menu still gets a tab, showing the layout's default text and image.
			if (null != menu) {
				((TextView) view.findViewById(R.id.baseTabTxt)).setText(menu
						.getMenuName());
				int resId = getTabImg(menu);
				// Zero means no image was chosen, so the layout's default image stays.
				if (resId > 0) {
					((ImageView) view.findViewById(R.id.baseTabImg))
							.setImageResource(resId);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabChange(v, index);
				}
			});
			tabLayout.addView(view, i, param);
		}
	}

	/**
	 * 根据菜单代码返回标签图片，菜单为空或无代码时返回0
	 * 
	 * @param menu
	 * @return
	 */
	private int getTabImg(Menu menu) {
		int resId = 0;
		if (null != menu) {
			String code = menu.getMenuCode();
			// A null or empty code returns 0; any unknown non-empty code falls back to the
			// course-view drawable.
			if (!HepStringUtil.isEmpty(code)) {
				if ("CB".equals(code)) {
					resId = R.drawable.selector_tab_course_view;
				} else if ("MC".equals(code)) {
					resId = R.drawable.selector_tab_owner_study;
				} else if ("MI".equals(code)) {
					resId = R.drawable.selector_tab_userinfo;
				} else if ("SET".equals(code)) {
					resId = R.drawable.selector_tab_setting;
				} else if ("CART".equals(code)) {
					resId = R.drawable.selector_tab_cart;
				} else {
					resId = R.drawable.selector_tab_course_view;
				}
			}
		}
		return resId;
	}

	/**
	 * 返回菜单代码对应的位置，未找到时返回-1
	 * 
	 * @return
	 */
	protected int indexOfMenu(String menuCode) {
		int index = -1;
		// The first match wins when codes repeat; for menus [CB, MC, CB], "CB" gives 0 and "SET"
		// gives -1.
		if (null != menus && null != menuCode) {
			int count = menus.size();
			Menu menu = null;
			for (int i = 0; i < count; i++) {
				menu = menus.get(i);
				if (null != menu && menuCode.equals(menu.getMenuCode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private void initData(Bundle bundle) {
		if (null != bundle) {
			// Saved state takes precedence; the intent extra is read only when nothing was
			// restored.
			menus = (List<Menu>) bundle.getSerializable("menus");
			this.bundle = bundle.getBundle("bundle");
		}

		if (null == menus) {
			menus = (List<Menu>) getIntent().getSerializableExtra("menus");
		}
	}

	protected void onPageChange() {
	}

	protected abstract View getPageView(Menu parentMenu, LayoutInflater inflater, int position)
			throws NullPointerException;

	@Override
	public View onLoadPageContent(Menu parentMenu, int position) {
		return getPageView(parentMenu, getLayoutInflater(), position);
	}

	@Override
	public View onLoadPageTab(Menu menu, int position) {
		return null;
	}

	@Override
	public void onSelected(Menu parentMenu, int position) {
		// Records the chosen child position under the parent's getMenuMCode value, creating the
		// bundle on first use.
		String menuCode = parentMenu.getMenuMCode();
		if(null == bundle)
			bundle = new Bundle();
		bundle.putInt(menuCode, position);
	}

	private View getMainPageView(final Menu parentMenu, int position) {
		if (null != parentMenu && null != parentMenu.getChildMenus()) {
			// 二级都采用TabPager
			if(null == bundle){
				bundle = new Bundle();
			}
			// getInt gives 0 for a missing key, so an unvisited menu opens its first child tab.
			int curPosition = bundle.getInt(parentMenu.getMenuCode());
			TabPager pager = new TabPager(this);
			pager.setPagerLoadListener(this);
			pager.setTabDrawable(R.drawable.selector_main_tab);
			// Child tabs are loaded before the saved position is applied.
			pager.loadByMenus(parentMenu.getChildMenus());
			pager.setCurrentItem(curPosition);
			return pager;
		} else {
			// Menus without children are built directly by the subclass.
			return getPageView(parentMenu, getLayoutInflater(), position);
		}
	}

	/**
	 * 该方法被调用时不做任何处理
	 */
	@Override
	public final void setContentView(View view) {

	}

	/**
	 * 该方法被调用时不做任何处理
	 */
	@Override
	public void setContentView(int id) {

	}

	@Override
	protected void onTitleInit(Button leftButton, ImageView leftImage,
			TextView centerText, Button rightButton, ImageView rightImage,
			ImageView extraImage) {

	}
}
