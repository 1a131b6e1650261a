/*
 * Wraps every subclass screen in a shared navigation layout: a title bar with left and right
 * buttons, images and text, two QR icons, a search row with a delete icon, and a condition
 * dropdown. onCreate sets the base layout, finds the views and routes all their clicks through one
 * listener to the overridable hooks onLeftClicked, onRightClicked, onDelTextClicked and search.
 * The setContentView overloads are overridden so subclass content is added inside navBody rather
 * than replacing the frame. setConditionMenu fills childMenus and childMenuNames, the popup lists
 * those names, and the tapped index is kept in curPosition for getCurChildMenu.
 */
package com.gensee.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.entity.Menu;
import com.gensee.qr.CaptureActivity;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NavActivity extends BaseActivity {

	protected ImageView imgLeft;
	protected ImageView imgRight;
	protected ImageView back_serach;
	protected ImageView title_qr;
	protected ImageView title_qr_right;
	protected ImageView title_qr1;

	protected TextView textView_left;
	protected TextView textView_dangjian;
	protected TextView textView_right;

	private TextView tv_condition;
	private TextView tv_search;
	private ListView lv_conditions;
	protected ImageView iv_del;
	private View navBody;
	private View fullView;
	private LinearLayout ll_search;
	private EditText editSearch;
	// 弹出的布局
	private PopupWindow popupWindow;
	private Button btnLeft;
	private Button btnRight;
	private TextView txtTitle;
	// 左坐标
	private int left;
	/**
	 * Screen position of navBody, filled on the first popup show; only index 1, the y value, is
	 * used as the popup's top.
	 */
	private int[] locations;
	// 选择弹出框
	private ArrayList<String> childMenuNames;
	// 隐藏和显示图标
	boolean isShow = true;

	// 选择条件
	private List<Menu> childMenus;
	// 点击的条件
	private int curPosition = 0;
	//导航条件
	private Menu conditionMenu;

	/**
	 * Needs a menu with at least one child. With a null menu or no children, childMenus stays
	 * unset or stale and get(0) throws. Otherwise the first child becomes the chosen condition
	 * and its name the label.
	 */
	public void setConditionMenu(Menu conditionMenu){
		this.conditionMenu = conditionMenu;
		curPosition = 0;
		getChildMenuNames();
		setTvCondition(childMenus.get(0).getMenuName());
	}

	/**
	 * An id above zero sets that resource and shows the view; zero or below leaves the left and
	 * right buttons as they are but hides imgRight and any QR icon not given. Example:
	 * setNavImg(0, back, 0, 0, qr, 0) shows imgLeft and title_qr and hides imgRight and
	 * title_qr_right.
	 */
	protected void setNavImg(int leftBkgId, int leftId, int nRightBkgId,
			int nRightId, int nTitleQR, int nRightQR) {
		if (leftBkgId > 0) {
			btnLeft.setBackgroundResource(leftBkgId);
			btnLeft.setVisibility(View.VISIBLE);
		}
		if (leftId > 0) {
			imgLeft.setImageResource(leftId);
			imgLeft.setVisibility(View.VISIBLE);
		}
		if (nRightBkgId > 0) {
			btnRight.setBackgroundResource(nRightBkgId);
			btnRight.setVisibility(View.VISIBLE);
		}
		if (nRightId > 0) {
			imgRight.setImageResource(nRightId);
			imgRight.setVisibility(View.VISIBLE);
		} else {
			imgRight.setVisibility(View.GONE);
		}

		if (nTitleQR > 0) {
			if (nRightId == 0) {
				imgRight.setVisibility(View.GONE);
			}
			if (nRightQR == 0) {
				title_qr_right.setVisibility(View.GONE);
			}

			title_qr.setImageResource(nTitleQR);
			title_qr.setVisibility(View.VISIBLE);
		} else {
			title_qr.setVisibility(View.GONE);
		}

		if (nRightQR > 0) {
			if (nRightId == 0) {
				imgRight.setVisibility(View.GONE);
			}
			if (nTitleQR == 0) {
				title_qr.setVisibility(View.GONE);
			}
			title_qr_right.setImageResource(nRightQR);
			title_qr_right.setVisibility(View.VISIBLE);
		} else {
			title_qr_right.setVisibility(View.GONE);
		}
	}

	/**
	 * A null argument leaves that view untouched; any non-null text, even empty, is set and makes
	 * the view visible.
	 */
	protected void setNavText(String left , String title,
							  String right){
		if(left != null){
			btnLeft.setText(left);
			btnLeft.setVisibility(View.VISIBLE);
		}
		if(title != null){
			txtTitle.setText(title);
			txtTitle.setVisibility(View.VISIBLE);
		}
		if(right != null){
			btnRight.setText(right);
			btnRight.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls the Activity version directly, because this class's own setContentView overloads
		// add views into navBody, which is only found after this layout is set.
		super.setContentView(R.layout.base_navigation_layout);

		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tv_search = (TextView) findViewById(R.id.tv_search);
		textView_right = (TextView) findViewById(R.id.textView_right);
		textView_left = (TextView) findViewById(R.id.textView_left);
		textView_dangjian = (TextView) findViewById(R.id.textView_dangjian);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		title_qr = (ImageView) findViewById(R.id.title_qr);
		title_qr_right = (ImageView) findViewById(R.id.title_qr_right);
		title_qr1 = (ImageView) findViewById(R.id.title_qr1);
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		navBody = findViewById(R.id.relNavBoay);
		fullView = findViewById(R.id.relFull);
		editSearch = (EditText) findViewById(R.id.editSearch);
		back_serach = (ImageView) findViewById(R.id.back_serach);

		// One listener serves every clickable title view and dispatches on the view id, so a new
		// clickable view needs both a case here and a setOnClickListener call below.
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btnLeft:
					case R.id.imgLeft:
					case R.id.back_serach:
					case R.id.textView_left:
						onLeftClicked(v);
						break;
					case R.id.btnRight:
					case R.id.imgRight:
					case R.id.textView_right:
					case R.id.textView_dangjian:
						onRightClicked(v);
						break;
					case R.id.iv_del:
						onDelTextClicked();
						break;
					case R.id.tv_condition:
						showConditionDialog();
						break;
					case R.id.tv_search:
						// Uses the same trimmed text as the keyboard search action in initSearch,
						// so both paths reach search alike.
						search(editSearch.getText().toString().trim());
						break;
					case R.id.title_qr:
					case R.id.title_qr_right:
						Intent intent = new Intent(getApplicationContext(),
								CaptureActivity.class);
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		};
		btnLeft.setOnClickListener(click);
		btnRight.setOnClickListener(click);
		imgLeft.setOnClickListener(click);
		imgRight.setOnClickListener(click);
		iv_del.setOnClickListener(click);
		tv_condition.setOnClickListener(click);
		back_serach.setOnClickListener(click);
		tv_search.setOnClickListener(click);
		textView_right.setOnClickListener(click);
		textView_left.setOnClickListener(click);
		title_qr.setOnClickListener(click);
		title_qr_right.setOnClickListener(click);
		textView_dangjian.setOnClickListener(click);

		editSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// isShow tracks whether the delete icon is hidden. The first change shows it;
				// after that it hides only once the field is empty. Example: typing "a" shows the
				// icon and sets isShow to false, and deleting back to empty hides it and sets
				// isShow to true.
				if (isShow) {
					iv_del.setVisibility(View.VISIBLE);
					isShow = false;
				} else if (TextUtils.isEmpty(editSearch.getText())
						&& !isShow) {
					iv_del.setVisibility(View.GONE);
					isShow = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Runs before initTitle, so a non-empty "nav.title" intent extra replaces any title the
		// subclass sets in onTitleInit.
		onTitleInit(btnLeft, imgLeft, txtTitle, btnRight, imgRight, title_qr);

		initTitle();
		initSearch();
	}

	/**
	 * Inflates a fresh list each time, so the popup always shows the current childMenuNames.
	 */
	private void showConditionDialog() {
		// 隐藏软键盘
		SystemUtil.hideSoftInputmethod(editSearch, null);
		// 实例化popwindow
		LinearLayout view = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.condition_view, null);
		lv_conditions = (ListView) view.findViewById(R.id.lv_conditions);
		lv_conditions.setAdapter(new ConditionAdapter());
		setItemClickListener(lv_conditions);

		showPopupWindow(view);
	}

	/**
	 * Rebuilds the name list on every call, but replaces childMenus only when the new menu has
	 * children, so both lists come from the same menu only in that case.
	 */
	private void getChildMenuNames(){
		childMenuNames = new ArrayList<String>();
		// A menu with no children leaves childMenuNames empty, which gives an empty popup list.
		if(conditionMenu != null && conditionMenu.getChildMenus().size() > 0){
			childMenus = conditionMenu.getChildMenus();
			for(Menu menu : childMenus){
				childMenuNames.add(menu.getMenuName());
			}
		}

	}

	/**
	 * Besides storing the choice, the click closes the popup, so each selection needs a new tap on
	 * tv_condition.
	 */
	private void setItemClickListener(ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// curPosition is the index that getCurChildMenu() reads. It stays valid only while
				// childMenus and childMenuNames come from the same menu.
				setTvCondition(childMenuNames.get(position));
				curPosition = position;
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Returns index 0 right after setConditionMenu, and throws if childMenus was never set.
	 */
	protected Menu getCurChildMenu(){
		return childMenus.get(curPosition);
	}
	private void showPopupWindow(LinearLayout view) {
		// The anchor position is measured only on first show. Later shows reuse the cached left
		// and locations, even if the layout has moved since then, and show the new list.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			navBody.measure(0, 0);//需要测量
			ll_search.measure(0, 0);//需要测量
			left = ll_search.getLeft();//整个画布左坐标
			locations = new int[2];
			navBody.getLocationOnScreen(locations);// 全屏布局左坐标
			// 设置弹出框属性/边框/背景/
			popupWindow.setOutsideTouchable(true);// 失去其焦点是否可以自动消失
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					android.R.color.transparent));
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			// 设置popupwindow的位置/距离x,y
			popupWindow.showAtLocation(navBody, Gravity.LEFT | Gravity.TOP, left,
					locations[1]);
		} else {
			// Reuses the same window and swaps in the new list, keeping the properties set on
			// first show.
			popupWindow.setContentView(view);
			popupWindow.showAtLocation(navBody, Gravity.LEFT | Gravity.TOP, left,
					locations[1]);
		}
	}

	protected void setTvCondition(String text) {
		tv_condition.setText(text);
	}

	/**
	 * 描述：删除输入框文字内容
	 *
	 */
	protected void onDelTextClicked() {
		editSearch.setText("");
	}

	/**
	 * Leaves the layout's title in place when the extra is missing or empty.
	 */
	private void initTitle() {
		Intent intent = getIntent();
		if (null != intent) {
			String title = intent.getStringExtra("nav.title");
			if (null != title && !"".equals(title)) {
				txtTitle.setText(title);
			}
		}
	}

	/**
	 * Inflates into navBody, so each call adds after any body already there; use removeContentView
	 * first to replace it. An id of zero or below is only logged.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (layoutResID > 0) {
			getLayoutInflater().inflate(layoutResID, (ViewGroup) navBody);
		} else
			GenseeLog.e("NavActivity", "setContentView this activity has no body");
	}

	/**
	 * Clears only the body area; the title bar and search row stay.
	 */
	protected void removeContentView() {
		if (((ViewGroup) navBody).getChildCount() > 0) {
			((ViewGroup) navBody).removeAllViews();
		}
	}

	@Override
	public void setContentView(View view) {
		setBody(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setBody(view, params);
	}

	/**
	 * Any params that are not RelativeLayout.LayoutParams are dropped for MATCH_PARENT in both
	 * directions. Example: LinearLayout.LayoutParams(100, 50) makes the view fill navBody.
	 */
	private void setBody(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			if (params == null || !(params instanceof RelativeLayout.LayoutParams)) {
				params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			((ViewGroup) navBody).addView(view, params);
		} else
			GenseeLog.e("NavActivity", "setContentView this activity has no body");
	}

	/**
	 * Gets the title views after they are found and after the click listener is set, so a subclass
	 * can change their look, text or visibility here.
	 */
	protected abstract void onTitleInit(Button left_btn, ImageView left_img,
			TextView title, Button right_btn, ImageView right_img,
			ImageView right_qr);

	/**
	 * Has no default action; the right-side buttons, images and texts do nothing unless a subclass
	 * overrides this.
	 */
	protected void onRightClicked(View view) {
	}

	/**
	 * By default the left-side views close the screen, as the back key does below.
	 */
	protected void onLeftClicked(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, so onLeftClicked overrides do not change what the back key does.
		finish();
	}

	protected View getFullView() {
		return fullView;
	}

	/**
	 * Makes the keyboard's action key a search key. Returning false lets the editor's default
	 * handling run after search.
	 */
	private void initSearch() {
		editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		editSearch.setSingleLine(true);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(view.getText().toString().trim());
				}
				return false;
			}
		});
	}

	/**
	 * The base version only hides the keyboard; both the search button and the keyboard action
	 * call it with trimmed text.
	 */
	protected void search(String searchText) {
		SystemUtil.hideSoftInputmethod(editSearch, null);
	}

	/**
	 * Swaps the title for the search row.
	 */
	protected void showSearchView() {
		if (ll_search.getVisibility() != View.VISIBLE) {
			ll_search.setVisibility(View.VISIBLE);
		}
		if (txtTitle.getVisibility() == View.VISIBLE) {
			txtTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the edit field itself but not the search row holding tv_condition and tv_search.
	 */
	protected void showOnlyTitle() {
		setViewVisible(editSearch, View.GONE);
		setViewVisible(btnLeft, View.GONE);
		setViewVisible(btnRight, View.GONE);
		setViewVisible(imgLeft, View.GONE);
		setViewVisible(imgRight, View.GONE);
		setViewVisible(title_qr, View.GONE);
        setViewVisible(title_qr_right, View.GONE);

		setViewVisible(txtTitle, View.VISIBLE);
	}

	/**
	 * Sets visibility only when it differs from the current value.
	 */
	protected void setViewVisible(View view, int visible) {
		if (view.getVisibility() != visible) {
			view.setVisibility(visible);
		}
	}

	/**
	 * Backed by childMenuNames alone: getItem and getItemId carry no data, so clicks use the row
	 * position. Each getView call inflates a new row.
	 */
	private class ConditionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return childMenuNames.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.item_condition_view, null);
			TextView tv_info = (TextView) view.findViewById(R.id.tvinfo);
			tv_info.setText(childMenuNames.get(position));
			return view;
		}

	}

}
