/*
 * Shows the user's appointment list and lets a row be cancelled by swiping it and confirming.
 * getDataFromServer starts the list request, and webServiceCallBack takes the ResponseCommon
 * reply. That reply is stored in source, which rebuilds the adapter and swipe menu through
 * initListView and makes one of two pull-to-refresh frames visible. A confirmed cancel runs
 * CancelAppointmentTask. On "OK" it removes the row; on "MODIFIED" it opens a dialog that can
 * refresh the list or call the service number. When the list has been loaded, leaving the screen
 * returns it to the caller as the activity result.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.zalvoza.com.patient.Adapter.Adapter_PC02;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.SwipeView.SwipeMenu;
import com.zalvoza.com.patient.SwipeView.SwipeMenuCreator;
import com.zalvoza.com.patient.SwipeView.SwipeMenuItem;
import com.zalvoza.com.patient.SwipeView.SwipeMenuListView;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约列表页
 */
public class Activity_PC02 extends BaseActivity implements WebServiceInterface {

    /**
     * Swipeable list whose adapter and swipe menu are replaced each time initListView runs after a
     * non-empty response.
     */
    private SwipeMenuListView listView;
    /**
     * Null until the first non-null response arrives; after that it is set from every non-null
     * response, even when the returned list is null or empty, and it is handed back to the caller
     * on back navigation.
     */
    private ArrayList<ResponseEntity> source;
    private Adapter_PC02 pc02Adapter;
    /**
     * Frame shown when there is nothing to list; webServiceCallBack and the cancel task keep it
     * and pullToRefreshList mutually exclusive in visibility.
     */
    private PtrClassicFrameLayout pullToRefreshEmpty;
    private PtrClassicFrameLayout pullToRefreshList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_My_Book, R.layout.activity_pc02);

        listView = (SwipeMenuListView) findViewById(R.id.lvBookDetail);

        // 无数据下拉刷新
        pullToRefreshEmpty = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame1);
        // Both frames reload without the blocking progress mask, since the pull header already
        // shows progress.
        pullToRefreshEmpty.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View view2) {
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(ptrFrameLayout, content, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getDataFromServer(false);
            }
        });

        // 有数据下拉刷新
        pullToRefreshList = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        pullToRefreshList.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View view2) {
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(ptrFrameLayout, content, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getDataFromServer(false);
            }
        });
        // Keeps horizontal swipes, which open the row menu, from also starting a pull-down
        // refresh.
        pullToRefreshList.disableWhenHorizontalMove(true);
        // The first load shows the progress mask because no list is on screen yet.
        getDataFromServer(true);

    }

    /**
     * 返回按钮被点击
     * If list data has been loaded, it is passed back to the previous activity.
     * <p/>
     * 有列表数据时，传递值给上一页面
     *
     * @param view
     */

    @Override
    public void pageBack_onClick(View view) {
        // With no loaded list the base behaviour applies; otherwise the list is returned with
        // RESULT_OK so the caller receives the current data.
        if (source == null) {
            super.pageBack_onClick(view);
        } else {
            Intent i = new Intent();
            // The ArrayList goes in as a Serializable extra, so its ResponseEntity elements must
            // be serializable for the result to be delivered.
            i.putExtra("TRANSFER_DATA_KEY", source);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as pageBack_onClick, so the hardware back key and the on-screen back button
        // return the same result.
        if (source == null) {
            super.onBackPressed();
        } else {
            Intent i = new Intent();
            i.putExtra("TRANSFER_DATA_KEY", source);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * 初始化左侧滑动ListView
     * 数据加载完成，或者刷新完成执行
     */
    private void initListView() {
        // A new adapter is built over the current source on every successful load, replacing any
        // earlier one.
        pc02Adapter = new Adapter_PC02(this, source);
        listView.setAdapter(pc02Adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                // create "取消" item
                switch (menu.getViewType()) {
                    case 0:
                        createMenu2(menu);
                        break;
                }
            }

            private void createMenu2(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                // The single item is a red cancel button 70 dp wide.
                item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
                        0x00)));
                // set item width
                item1.setWidth(dp2px(70));
                item1.setTitle("取消");
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        listView.setMenuCreator(creator);


        /**
         * 滑动左侧状态后（取消）后调用
         * position      当前访问列表中的位置，相当于索引Index
         * index             0    取消
         */
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the cancel button, so every other index is
                // ignored.
                switch (index) {
                    case 0:
                        cancelAppointment(position);
                        break;

                }
            }


        });
    }


    /**
     * function             取消状态时候弹出确认对话框
     * position                 当前项相当于索引
     */
    private void cancelAppointment(final int position) {
        // The negative button has no listener, so dismissing the dialog sends nothing.
        new AlertDialog.Builder(this)
                .setMessage("确定要取消吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is read at confirmation time, and its COLUMN1 value is sent as
                        // the orderSn of the appointment to cancel.
                        ResponseEntity item = source.get(position);

                        HashMap<String, String> postData = new HashMap<>();
                        // 上送预约的orderSn
                        postData.put("orderSn", item.getCOLUMN1());
                        //只执行取消
                        CancelAppointmentTask task = new CancelAppointmentTask(
                                Activity_PC02.this,
                                HttpUrls.GET_CANCEL_ORDER,
                                ResponseCommon.class,
                                postData,
                                position);
                        // The reply is handled in CancelAppointmentTask.onPostExecute, which still
                        // knows the row position.
                        task.execute();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 返回状态为“MODIFIED”
     * 当取消预约时，该预约已修改了相关信息
     *
     * @param responseCommon
     */
    private void appointmentChanged(final ResponseCommon responseCommon) {
        new AlertDialog.Builder(this)
                .setMessage("该申请已预约完成，如需取消请联系" + responseCommon.getServiceNumber())
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // autoRefresh starts the list frame's onRefreshBegin, which reloads the
                        // list without the mask.
                        pullToRefreshList.autoRefresh();
                    }
                })
                .setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try
                        {
                            // ACTION_CALL places the call directly, and that needs the call-phone
                            // permission; any failure, such as a missing permission or no dialer,
                            // ends in the "invalid number" toast.
                            Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + responseCommon.getServiceNumber()));
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Activity_PC02.this, "电话号码无效", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * Converts dp to pixels using the screen density; for example, 70 dp on a display with density
     * 2.0 gives 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * 取消预约AsyncTask
     */
    class CancelAppointmentTask extends BaseAsyncTask {
        /**
         * Adapter index of the row being cancelled, kept so the reply can remove that row.
         */
        private int position;

        public CancelAppointmentTask(Activity context,
                                     String requestUrl,
                                     Class returnClass,
                                     HashMap postData,
                                     int index
        ) {
            super(context, requestUrl, returnClass, postData);
            this.position = index;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o != null) {
                ResponseCommon responseCommon = (ResponseCommon) o;
                if ("OK".equals(responseCommon.getResult())) {
                    // On "OK" the row is removed locally and the list is not reloaded.
                    pc02Adapter.remove(position);
                    //	如果列表中已经没有列表项
                    if (pc02Adapter.getCount() == 0) {
                        // When the last row is removed, the empty frame replaces the list frame.
                        pullToRefreshEmpty.setVisibility(View.VISIBLE);
                        pullToRefreshList.setVisibility(View.GONE);
                    }
                } else if ("MODIFIED".equals(responseCommon.getResult())) {
                    // "MODIFIED" means the booking was already completed, so it cannot be
                    // cancelled here; any other result code changes nothing on screen.
                    appointmentChanged(responseCommon);
                }
            }
        }
    }

    public void btnClickToRefresh_onClick(View v) {
        // The retry button shows the mask, unlike a pull refresh.
        getDataFromServer(true);
    }

    /**
     * 从服务器取数据
     */
    public void getDataFromServer(boolean isDisplayMask) {

        // Only the activity and URL are passed, with no post data.
        CommonAsyncTask getBookDataTask = new CommonAsyncTask(Activity_PC02.this,
                HttpUrls.Get_BOOK_LIST);
        getBookDataTask.setIsShowProgressBar(isDisplayMask);
        getBookDataTask.execute();
    }

    @Override
    public void webServiceCallBack(Object result) {

        // Both pull headers are finished first, so progress stops whether the reply is usable or
        // not.
        if (pullToRefreshList != null) {
            pullToRefreshList.refreshComplete();
        }
        if (pullToRefreshEmpty != null) {
            pullToRefreshEmpty.refreshComplete();
        }

        if (result != null) {
            ResponseCommon r = (ResponseCommon) result;
            source = r.getData();
            if (source != null && source.size() > 0) {
                // A non-empty list rebuilds the adapter and swipe menu, then shows the list frame.
                initListView();
                pullToRefreshList.setVisibility(View.VISIBLE);
                pullToRefreshEmpty.setVisibility(View.GONE);
                return;
            }


        }
        // Reached for a null result, a null list or an empty list, all of which show the empty
        // frame.
        pullToRefreshEmpty.setVisibility(View.VISIBLE);
        pullToRefreshList.setVisibility(View.GONE);
    }


}
