/*
 * Loads the discipline list from the remote service and shows it in a list where pull-to-refresh
 * can stay on but paging is turned off. getRemoteData sends a request and forwards a successful
 * reply as message 200. onMessage then ends any pending pull refresh and hands the reply data to
 * the adapter.
 */
package com.gensee.app.discipline;

import android.view.View;

import com.gensee.adapter.discipline.DisciplineAdapter;
import com.gensee.app.AbstractLvHolder;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqDiscipline;
import com.gensee.utils.GenseeLog;

import java.util.List;

public class DisciplineHolder extends AbstractLvHolder {

	private DisciplineAdapter disciplineAdapter;
	public DisciplineHolder(View rootView ,Object bean) {
		super(rootView, bean);
	}
	@Override
	protected void initData(Object bean) {
		
	}

	@Override
	protected void initComp(Object bean) {
		super.initComp(bean);
		// Paging is switched off, which is why onLoadMore does nothing.
		lv.setPullLoadEnable(false);
		disciplineAdapter = new DisciplineAdapter(getContext());
		lv.setAdapter(disciplineAdapter);
	}

	@Override
	public void onLoadMore() {
		
	}
	@Override
	protected void getRemoteData() {
		HEPMSProxy.getDisciplineList(new ReqDiscipline(), new IHEPMSProxy.OnResp() {

			@Override
			public void onResp(RespBase resp) {
				GenseeLog.d("getDisciplineList OnResp = " + resp);
				// A reply with a non-zero result code is only logged, and the list keeps its old
				// rows.
				if(resp.getResCode() == 0){
					sendMessage(200, resp);
				}
			}
		});
	}
	
	@Override
	public void onMessage(int what, Object msg) {
		if(what == 200){
			// The pull-refresh state is cleared before the new rows are shown.
			if(bPullRefresh){
				bPullRefresh = false;
				onLvReLoad();
			}
			disciplineAdapter.notifyData((List) ((RespBase)msg).getData());
		}
		
	}
	@Override
	protected void getRemoteData(String keyword) {
		
	}
}
