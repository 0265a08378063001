package com.zalvoza.com.patient.Activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvoza.com.patient.Models.CommonConst;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.Action;
import com.zalvoza.com.patient.Util.WebService.CommonAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 主页面：医生、预约、病例、咨询、我 五个标签
 */
public class Activity_P01 extends TabActivity implements WebServiceInterface {

    public static boolean isLogin;

    //标签顺序
    public enum TabHostPosition {
        doctor,
        book,
        cases,
        consult,
        myInfo
    }

    private TextView lblUnreadCount;
    //已显示过的预约页，回到预约标签时刷新
    private Activity_PD01 bookPage;

    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUnreadCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p01);
        TabHost tabHost = getTabHost();
        addTab(tabHost, TabHostPosition.doctor, R.string.title_attention, R.drawable.drawable_doctor, Activity_PB01.class);
        addTab(tabHost, TabHostPosition.book, R.string.title_book, R.drawable.drawable_book, Activity_PD01.class);
        addTab(tabHost, TabHostPosition.cases, R.string.title_cases_manage, R.drawable.drawable_cases, Activity_PC01.class);
        lblUnreadCount = addTab(tabHost, TabHostPosition.consult, R.string.title_consult, R.drawable.drawable_consult, Activity_PE01.class);
        addTab(tabHost, TabHostPosition.myInfo, R.string.title_me, R.drawable.drawable_me, Activity_PF01.class);

        TabHostPosition position = (TabHostPosition) getIntent().getSerializableExtra(CommonConst.CURRENT_DISPLAY_TAB_ID);
        tabHost.setCurrentTab((position == null ? TabHostPosition.book : position).ordinal());
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (TabHostPosition.book.name().equals(tabId) && bookPage != null) {
                    bookPage.refresh();
                }
                bookPage = (Activity_PD01) getLocalActivityManager().getActivity(TabHostPosition.book.name());
            }
        });

        registerReceiver(unreadReceiver, new IntentFilter(Action.ACTION_CHANGE_UNREAD_COUNT_NUMBER));
        getUnreadCount();
    }

    /**
     * 添加标签，返回标签上的未读数
     */
    private TextView addTab(TabHost tabHost, TabHostPosition position, int textRes, int iconRes, Class<?> pageClass) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.activity_p0101, tabHost.getTabWidget(), false);
        ((TextView) indicator.findViewById(R.id.tab_tv_text)).setText(textRes);
        ((ImageView) indicator.findViewById(R.id.tab_iv_icon)).setImageResource(iconRes);
        tabHost.addTab(tabHost.newTabSpec(position.name()).setIndicator(indicator)
                .setContent(new Intent(this, pageClass)));
        return (TextView) indicator.findViewById(R.id.lblUnreadCount);
    }

    private void getUnreadCount() {
        CommonAsyncTask task = new CommonAsyncTask(this, HttpUrls.GET_UNREAD_COUNT, ResponseCommon.class);
        task.setIsShowProgressBar(false);
        task.execute();
    }

    @Override
    public void webServiceCallBack(Object result) {
        if (result != null) {
            int count = NumberUtils.toInt(((ResponseCommon) result).getNoReadCnt(), 0);
            lblUnreadCount.setText(String.valueOf(count));
            lblUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }
}
