/*
 * Lists the items returned by GET_CHILD_TOPIC and reloads them on pull-to-refresh. onCreate wires
 * the pull handler and makes the first request with a progress bar, while each pull calls
 * getServerData without one. Task reports the result to webServiceCallBack, which replaces the
 * list's adapter.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvoza.com.patient.Adapter.Adapter_PD08;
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

public class Activity_PD08 extends BaseActivity implements WebServiceInterface {

	private Adapter_PD08 adapter;
	private ListView mListView;
	/**
	 * Holds the newest request so that a later load or onDestroy can cancel it.
	 */
	private Task mTask;
	private PtrClassicFrameLayout pullToRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.title_children_area, R.layout.activity_pd08, true);
		mListView = (ListView) findViewById(R.id.listMyChildren);
		pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		pullToRefresh.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getServerData(false);
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the list content cannot scroll further up, so normal
				// scrolling is not taken as a refresh.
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
		// Cancels an earlier request first, so a pull during the first load leaves only the newer
		// one in mTask.
		if (mTask != null) {
			mTask.cancel(true);
		}
		mTask = new Task(this, HttpUrls.GET_CHILD_TOPIC, ResponseCommon.class);
		mTask.setIsShowProgressBar(isShowProgress);
		mTask.execute();
	}

	@Override
	public void webServiceCallBack(Object result) {
		if (null != result && result instanceof ResponseCommon) {
			ResponseCommon responseCommon = (ResponseCommon) result;
			// A response with null data leaves the current adapter and rows in place; otherwise a
			// new Adapter_PD08 replaces the whole list.
			if (null != responseCommon.getData()) {
				adapter = new Adapter_PD08(this, responseCommon.getData());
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
			// The refresh header is ended before the callback runs, whether or not the result is
			// usable.
			if (pullToRefresh != null) {
				pullToRefresh.refreshComplete();
			}
			webServiceCallBack(result);
			super.onPostExecute(result);
		}
	}
}
