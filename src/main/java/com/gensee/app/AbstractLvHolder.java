/*
 * Base for holders whose root view contains an XListView with id base_lv; it routes
 * pull-to-refresh and load-more to the subclass's getRemoteData overloads. A non-null searchName
 * selects the name-taking overload. The bPullRefresh flag blocks a second refresh until a message
 * with what equal to 17 stops both list animations and clears it.
 */
package com.gensee.app;

import android.view.View;

import com.zaltarex.hep.R;
import com.gensee.entity.Menu;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.HepDateUtil;
import com.gensee.xlistview.XListView;

public abstract class AbstractLvHolder extends AbsHolder implements XListView.IXListViewListener {

    public static final int COURSE_PAGE_COUNT = 15;
    protected XListView lv;
    protected int currentPage  = 1;
    protected boolean bPullRefresh = false;
    protected String searchName;
    protected Menu menu;
    public AbstractLvHolder(View rootView,Object obj) {
        super(rootView, obj);
        if(obj instanceof Menu){
            // Runs only after AbsHolder's constructor has called initData and initComp, so menu is
            // still null inside those hooks.
            menu = (Menu) obj;
        }
    }
    
    public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
    
	@Override
	public void onMessage(int what, Object obj) {
		// 无网络数据或没有更多数据时结束刷新
		if (what == 17) {
			lv.stopRefresh();
			lv.stopLoadMore();
			// This is the only place the flag is cleared; until it is, onRefresh returns at once.
			bPullRefresh = false;
		}
	}

	@Override
	protected void initComp(Object obj) {
		lv = (XListView) findViewById(R.id.base_lv);
		lv.setXListViewListener(this);
		lv.setPullLoadEnable(false);
		lv.setHeaderDividersEnabled(false);
		lv.setFooterDividersEnabled(false);
	}

    protected void onLvReLoad() {
        lv.stopRefresh();
        this.onRefreshTime();
    }

    protected void onRefreshTime() {
        lv.setRefreshTime(HepDateUtil.getStringDate());
    }

    @Override
    public void onRefresh() {
        if (bPullRefresh) {
            return;
        }
        GenseeLog.e("onRefresh start");
        bPullRefresh = true;
        // A refresh restarts at page 1; neither this method nor onLoadMore advances currentPage.
        currentPage  = 1;
        if(null != searchName){
        	getRemoteData(searchName);
        }else{
        	getRemoteData();
        } 
    }

    protected abstract void getRemoteData();
    protected abstract void getRemoteData(String name);

    @Override
    public void onLoadMore() {
        if (null != searchName) {
            getRemoteData(searchName);
        } else { 
            getRemoteData();
        }
    }
}
