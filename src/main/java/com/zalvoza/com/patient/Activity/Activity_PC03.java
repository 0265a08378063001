/*
 * Lists visit arrangements, fetched as page 1 from one of two endpoints chosen by a SelectedIndex.
 * Task carries that type to onPostExecute, where it picks the adapter and which result, no-result,
 * prompt and comment views are shown. onCreate switches currentSelected to REGULAR_VISIT before
 * the first load, so pull refresh and the retry button use that type too. Tapping a row serializes
 * the entity to JSON and opens Activity_PC04 with it.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Adapter.Adapter_PC0301;
import com.zalvoza.com.patient.Adapter.Adapter_PC0302;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

/**
 * function: 就诊安排
 */
public class Activity_PC03 extends BaseActivity {

    private PtrClassicFrameLayout pullToRefresh;


    /**
     * The list type decides the request URL and how the reply is laid out.
     */
    public enum SelectedIndex {
        CLINIC,
        REGULAR_VISIT
    }

    private ListView lvBookInfo; //只是就诊安排
    /**
     * Starts as CLINIC but is set to REGULAR_VISIT in onCreate before any request is sent.
     */
    private SelectedIndex currentSelected = SelectedIndex.CLINIC;
    private TextView lblAppComment;
    private TextView lblPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_visit, R.layout.activity_pc03);
        lvBookInfo = (ListView) findViewById(R.id.lvBookInfo);
        lvBookInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_PC03.this, Activity_PC04.class);
                // The row is passed as a JSON string under TRANSFER_DATA_KEY, which Activity_PC04
                // parses back into a ResponseEntity.
                intent.putExtra("TRANSFER_DATA_KEY", gson.toJson(parent.getItemAtPosition(position), ResponseEntity.class));
                startActivity(intent);
            }
        });
        this.currentSelected = SelectedIndex.REGULAR_VISIT;
        lblAppComment = (TextView) findViewById(R.id.lblAppComment);
        lblPrompt = (TextView) findViewById(R.id.lblPrompt);

        pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        pullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View view2) {
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(ptrFrameLayout, content, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reads currentSelected when the pull happens, so it uses whichever type is
                // current at that moment.
                getDataFromServer(Activity_PC03.this.currentSelected, false);
            }
        });

        getDataFromServer(this.currentSelected, true);
        // The comment label stays hidden until a reply with an empty list and a non-empty app
        // comment shows it.
        lblAppComment.setVisibility(View.GONE);
    }



    public void btnClickToRefresh_onClick(View v) {
        getDataFromServer(currentSelected, true);
    }

    /**
     * 从服务器获取预约数据
     *
     * @param type
     * @param isDisplayMask
     */
    private void getDataFromServer(SelectedIndex type, boolean isDisplayMask) {
        HashMap<String, String> postData = new HashMap<>();
        // Only the first page is ever requested.
        postData.put("requestPage", "1");

        String url = null;
        switch (type) {
            case CLINIC:
                url = HttpUrls.Get_BOOK_LIST;
                break;
            case REGULAR_VISIT:
                url = HttpUrls.GET_ALERT_LIST;
                break;
        }

        // The type is passed to the task, so the reply is laid out for the type that was
        // requested.
        Task task = new Task(this, url, ResponseCommon.class, postData, type);
        task.setIsShowProgressBar(isDisplayMask);
        task.execute();
    }

    class Task extends BaseAsyncTask {
        private SelectedIndex m_type;

        public Task(Activity context, String Url, Class mapClass,
                    HashMap<String, String> postData, SelectedIndex type) {
            super(context, Url, mapClass, postData);
            m_type = type;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The pull header is finished before the null check, so a failed request also stops
            // the spinner.
            if (pullToRefresh != null) {
                pullToRefresh.refreshComplete();
            }
            if (o != null) {
                ResponseCommon responseCommon = (ResponseCommon) o;

                BaseAdapter adapter;
                switch (m_type) {
                    case REGULAR_VISIT:
                        // The regular-visit adapter also receives the app explanation text.
                        adapter = new Adapter_PC0302(Activity_PC03.this, responseCommon.getData(), responseCommon.getAppExplain());
                        lblAppComment.setVisibility(View.GONE);
                        // For this type the result block is always shown, with the no-result views
                        // added inside it when the list is empty.
                        findViewById(R.id.line_hasResult).setVisibility(View.VISIBLE);

                        //没有数据的情况显示
                        if (responseCommon.getData() == null || responseCommon.getData().size() < 1) {
                            findViewById(R.id.line_noResult).setVisibility(View.VISIBLE);
                            findViewById(R.id.lblClickToRefreshScroll).setVisibility(View.VISIBLE);
                            lblPrompt.setVisibility(View.GONE);
                        } else {
                            lblPrompt.setVisibility(View.VISIBLE);
                            findViewById(R.id.line_noResult).setVisibility(View.GONE);
                            findViewById(R.id.lblClickToRefreshScroll).setVisibility(View.GONE);
                        }
                        break;
                    default:
                        // For CLINIC the retry label is always hidden, and the result block and
                        // no-result block swap places.
                        findViewById(R.id.lblClickToRefreshScroll).setVisibility(View.GONE);
                        if (responseCommon.getData() != null && responseCommon.getData().size() >= 1) {
                            findViewById(R.id.line_hasResult).setVisibility(View.VISIBLE);
                            lblAppComment.setVisibility(View.GONE);
                            lblPrompt.setVisibility(View.VISIBLE);
                            findViewById(R.id.line_noResult).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.line_noResult).setVisibility(View.VISIBLE);
                            findViewById(R.id.line_hasResult).setVisibility(View.GONE);
                        }
                        adapter = new Adapter_PC0301(Activity_PC03.this, responseCommon.getData());
                        break;
                }
                lvBookInfo.setAdapter(adapter);
                // The app comment appears only for a non-null empty list with a non-empty comment;
                // a null list leaves the label hidden. For example, data [] with comment "none"
                // shows "none".
                if (responseCommon.getData() != null && responseCommon.getData().size() < 1) {
                    if (responseCommon.getAppComment() != null && !responseCommon.getAppComment().equals("")) {

                        lblAppComment.setVisibility(View.VISIBLE);
                        lblAppComment.setText(responseCommon.getAppComment());
                    }

                }
            }

        }
    }


}
