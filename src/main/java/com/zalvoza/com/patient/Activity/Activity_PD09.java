/*
 * Lists the items for one topic, taking the title and topic id from the intent, and reloads them
 * on pull-to-refresh. The first load shows a progress bar and pulls do not. Task ends the refresh
 * header and hands the result to webServiceCallBack, which replaces the list's adapter.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvoza.com.patient.Adapter.Adapter_PD09;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class Activity_PD09 extends BaseActivity implements WebServiceInterface {
	private String topicId;
	private Adapter_PD09 adapter;
	private ListView mListView;
	private Task mTask;
	private PtrClassicFrameLayout pullToRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, getIntent().getStringExtra("TRANSFER_SPECIFIC_NAME"), R.layout.activity_pd09, true);
		
		// The topic id sent by the caller under TRANSFER_DATA_KEY; it is read once and reused for
		// every refresh.
		topicId=getIntent().getStringExtra("TRANSFER_DATA_KEY");
		mListView = (ListView) findViewById(R.id.listSpecific);
		pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		pullToRefresh.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getServerData(false);
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		
		getServerData(true);
	}

	@Override
	protected void onDestroy() {
		if (mTask != null) {
			mTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * 获取服务器数据
	 */
	private void getServerData(boolean isShowProgress) {
		// Any earlier request is cancelled, so only the newest one is held in mTask.
		if (mTask != null) {
			mTask.cancel(true);
		}
		// The topic id is appended as the topicId query parameter of GET_PUBLIC_BYTOPICID.
		mTask = new Task(this, HttpUrls.GET_PUBLIC_BYTOPICID + "?topicId="+topicId, ResponseCommon.class);
		mTask.setIsShowProgressBar(isShowProgress);
		mTask.execute();
	}

	@Override
	public void webServiceCallBack(Object result) {
		if (null != result && result instanceof ResponseCommon) {
			ResponseCommon responseCommon = (ResponseCommon) result;
			// Null data keeps the rows already shown; otherwise a fresh Adapter_PD09 replaces
			// them.
			if (null != responseCommon.getData()) {
				adapter = new Adapter_PD09(this, responseCommon.getData());
				mListView.setAdapter(adapter);
			}
		}
	}

	
	class Task extends BaseAsyncTask {

		public Task(Activity context, String Url, Class mapClass) {
			super(context, Url, mapClass);
		}

		@Override
		protected void onPostExecute(Object result) {
			// refreshComplete runs before the callback, so the header closes even when the result
			// is not a ResponseCommon.
			if (pullToRefresh != null) {
				pullToRefresh.refreshComplete();
			}
			webServiceCallBack(result);
			super.onPostExecute(result);
		}
	}
}
