/*
 * Loads micro courses page by page and shows them three to a row in a grid adapter. getRemoteData
 * and its search variant send messages back: 101 or 102 carry a page, and 17 or 18 carry an error
 * text. onMessage handles these by clearing on a pull refresh, appending new items, deciding
 * whether load-more stays on, and rebuilding the rows. Tapping an item stores it in ConfigApp and
 * opens CourseDetailActivity.
 */
package com.gensee.app;

import android.util.Log;
import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.adapter.MicroAdapter;
import com.gensee.amc.CourseDetailActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.entity.Micro;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqQueryListByPage;
import com.gensee.service.req.ReqSearchListByPage;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepStringUtil;
import com.gensee.xgridview.TotiPotentGridView;

import java.util.ArrayList;
import java.util.List;

public class MicroListHolder extends AbstractLvHolder implements TotiPotentGridView.ICommViewListener, MicroAdapter.MicroItemClickInterface {
    private final static String TAG = "MicroListHolder";

    /**
     * The number of items in each grid row. parseItemList splits microList by this count.
     */
    private static final int LINE_COUNT = 3;
    
    /**
     * Rows rebuilt from microList each time a page arrives.
     */
    protected List<List<Micro>> microItemList;
    /**
     * All items loaded so far, across pages, in order.
     */
    protected List<Micro> microList;
    protected MicroAdapter microAdapter;
    public MicroListHolder(View convertView, Object holderArg) {
	super(convertView, holderArg);
    }

    @Override
    public void onMessage(int what, Object msgArg) {
	super.onMessage(what, msgArg);
	switch (what) {
	// 17 and 18 are the error messages sent from getRemoteData and the search; a null message
	// shows the default no-course text. A failed search clears the earlier results.
	case 18:
	    microList.clear();
	    microItemList.clear();
	    bPullRefresh = false;
	    lv.stopRefresh();
	case 17:
	    // Shows the current rows with an error text, which falls back to the default no-course
	    // text when the message is null.
	    microAdapter.setMicroList(microItemList, menu.getMenuCode(),
		    msgArg == null ? getString(R.string.err_no_course) : (String) msgArg);
	    break;

	case 101:
	case 102:
	    GenseeLog.i("onRefresh end");
	    // A null data list throws at the size check below.
	    List<Micro> list = (List<Micro>) ((RespBase) msgArg).getData();
	    // With a pull refresh pending, the old items are dropped before the new page is added.
	    // Otherwise this response ends a load-more.
	    if (bPullRefresh) {
		bPullRefresh = false;
		microList.clear();
		onLvReLoad();
	    } else {
		lv.stopLoadMore();
	    }

	    // A page at least COURSE_PAGE_COUNT long means more may follow, so the page number
	    // advances and load-more turns on. A shorter page hides the footer and ends paging.
	    if (list.size() >= COURSE_PAGE_COUNT) {
		currentPage++;
		lv.addFootView();
		lv.setPullLoadEnable(true);
	    } else {
		lv.removeFootView();
		lv.setPullLoadEnable(false);
	    }
	    addNewMicro(list);
	    parseItemList();
	    microAdapter.setMicroList(microItemList, menu.getMenuCode(), getString(R.string.err_no_course));
	    break;

	default:
	    break;
	}
    }

    /**
     * Example: 7 items give lineC 2 and lineR 1, so the rows are items 0-2, 3-5 and then a short
     * row holding only item 6.
     */
    private void parseItemList() {
    	microItemList.clear();
    
    	int cnt = microList.size();
    
    	int lineC = cnt / LINE_COUNT;
    	int lineR = cnt % LINE_COUNT;
    
    	List<Micro> itemMicro = null;
    
    	for (int i = 0; i < lineC; i++) {
    	    itemMicro = new ArrayList<Micro>();
    
    	    itemMicro.add(microList.get(i * LINE_COUNT));
    	    itemMicro.add(microList.get(i * LINE_COUNT + 1));
    	    itemMicro.add(microList.get(i * LINE_COUNT + 2));
    
    	    microItemList.add(itemMicro);
    	}
    
    	if (lineR > 0) {
    		itemMicro = new ArrayList<Micro>();
    	    for (int i = 0; i < lineR; i++) {
    	    	// cnt - lineR is the index of the first item left over after the full rows.
    	    	itemMicro.add(microList.get(cnt - lineR + i));
    	    }
    
    	    microItemList.add(itemMicro);
    	}
    
    }

    /**
     * Skips leading items already in the list, as judged by Micro.equals, until the first new one.
     * From then on it appends every item, duplicates included. Example: with [a, b] held and [a,
     * b, c, a] received, the list becomes [a, b, c, a].
     */
    private void addNewMicro(List<Micro> newList) {
	Micro micro = null;
	boolean bAdd = false;
	for (int i = 0; i < newList.size(); i++) {
	    micro = newList.get(i);
	    if (!bAdd && !microList.contains(micro)) {
		microList.add(micro);
		bAdd = true;
	    } else if (bAdd) {
		microList.add(micro);
	    }
	}
    }

    @Override
    protected void initComp(Object holderArg) {
	super.initComp(holderArg);
	// The lists and adapter are created here so that onMessage can use them as soon as a response
	// arrives.
	microList = new ArrayList<Micro>();
	microItemList = new ArrayList<List<Micro>>();
	microAdapter = new MicroAdapter(getContext(),this);
	lv.setAdapter(microAdapter);
    }

    @Override
    protected void initData(Object holderArg) {

    }

    @Override
    protected void getRemoteData() {
	GenseeLog.d("queryListByPaging");

	ReqQueryListByPage page = new ReqQueryListByPage();
	page.setMenuCode(menu.getMenuCode());// 调用通用接口时 必填参数为 菜单code
	page.setMenuShowType(menu.getMenuShowType()); // 菜单显示类型
	page.setPageSize(COURSE_PAGE_COUNT);
	page.setPageNo(currentPage);

	// When no user is logged in, the request goes out with an empty token and user id 0.
	String userToken = "";
	int userId = 0;

	UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
	if (userInfo != null) {
	    userToken = userInfo.getUserToken();
	    userId = userInfo.getUserId();
	}
	page.setUserToKen(userToken);
	page.setUserId(userId);

	HEPMSProxy.queryListByPaging(page, new IHEPMSProxy.OnResp() {

	    @Override
	    public void onResp(RespBase resp) {
	    	GenseeLog.d("queryListByPaging OnResp = " + resp);
	    	// resCode 0 means success and sends the whole response. Any other code sends only the
	    	// server message, which may be null.
	    	if (resp.getResCode() == 0) {
	    		sendMessage(101, resp);
	    	} else {
	    		sendMessage(17, resp.getMsg());
	    	}
	    }
	});
    }

    @Override
    public void onHeadRefresh() {
	// onRefresh routes here, so a pull gesture and a head refresh share the base refresh path.
	super.onRefresh();
    }

    @Override
    public void onRefresh() {
	onHeadRefresh();
    }

    @Override
    public void onFooterRefresh() {
	// Requests currentPage, which onMessage advanced after the last full page.
	getRemoteData();
    }

    @Override
    public void microItemClick(Micro micro) {
    	// The menu code is set on the item before it is stored in ConfigApp, and the detail screen
    	// is opened without extras.
    	micro.setMenuCode(menu.getMenuCode());
    	ConfigApp.getIns().setCourse(micro);
    	startActivity(newIntent(CourseDetailActivity.class));
    }

    /**
     * Search results go out as 102 and 18, which onMessage shows as it shows 101 and 17.
     */
    @Override
    protected void getRemoteData(String searchKey) {
	GenseeLog.d("queryListByPaging");

	ReqSearchListByPage page = new ReqSearchListByPage();
	page.setMenuCode(menu.getMenuCode());// 调用通用接口时 必填参数为 菜单code
	page.setMenuShowType(menu.getMenuShowType()); // 菜单显示类型
	page.setPageSize(COURSE_PAGE_COUNT);
	page.setPageNo(currentPage);
	page.setSearchName(searchKey);

	String userToken = "";
	int userId = 0;

	UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
	if (userInfo != null) {
	    userToken = userInfo.getUserToken();
	    userId = userInfo.getUserId();
	}
	page.setUserToKen(userToken);
	page.setUserId(userId);

	HEPMSProxy.searchListByPaging(page, new IHEPMSProxy.OnResp() {

	    @Override
	    public void onResp(RespBase resp) {
    		Log.d(TAG, "searchListByPage OnResp = " + resp);
    		if (resp.getResCode() == 0) {
    		    sendMessage(102, resp);
    		} else {
    		    String msg = resp.getMsg();
    		    // An empty or null message is replaced here with the default text. On the 17 path,
    		    // only a null message is replaced, in onMessage.
    		    sendMessage(18,
    			    HepStringUtil.isEmpty(msg) ? getString(R.string.err_no_course) : msg);
    		}
	    }
	});
    }
}
