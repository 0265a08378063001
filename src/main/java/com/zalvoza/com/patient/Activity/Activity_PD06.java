/*
 * Lists the symptom details for one symptom category of one tooth region, loaded from a web
 * service. The previous screen passes a serialized ResponseEntity whose COLUMN1 gives the region
 * id and COLUMN3 the category id; both go into the request URL, and COLUMN1 also sets the header
 * colour and goes to the adapter. The header is the same four-step row as on the category screen,
 * with three steps filled. getServerData cancels any running Task and starts a new one, whose
 * onPostExecute ends the pull refresh and passes the result to webServiceCallBack to rebuild the
 * list. Both the back button and a forwarded RESULT_OK for request code 1000 report RESULT_OK to
 * the screen that started this one.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvoza.com.patient.Adapter.Adapter_PD06;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 症状详细
 */
public class Activity_PD06 extends BaseActivity implements WebServiceInterface {
    private ListView listView;
    private Task mTask;
    private Adapter_PD06 adapter;
    /**
     * The entry passed in by the previous screen; every request and the adapter read its COLUMN1
     * and COLUMN3, so it must be set before getServerData runs.
     */
    private ResponseEntity regionResponse;
    //刷新
    private PtrClassicFrameLayout pullToRefresh;
    //封装的父类函数,渲染标题和布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_self_check, R.layout.activity_pd06, true);
        //获取上一个页面传递过来的部位及症状分类数据
        regionResponse=(ResponseEntity)this.getIntent().getSerializableExtra("TRANSFER_DATA_KEY");
        //regionId转换成int
        int regionId= NumberUtils.toInt(regionResponse.getCOLUMN1(),0);
        //初始顶部视图
        initTopView(regionId);
        listView=(ListView)findViewById(R.id.listSymptoms);
        pullToRefresh = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // A pull may start only when the list is scrolled to the top; each pull reloads without
        // the progress bar.
        pullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // 如果是ListView或者GridView,可能需要使用默认的工具类检测一下
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                //执行下拉刷新的后台任务
                getServerData(false);
            }
        });
        // The first load shows the progress bar, unlike pull reloads.
        getServerData(true);
    }

    /**
     * 点击此处返回PD04
     * @param view 返回按钮
     */
    public void backToPD04(View view){
        // Unlike a plain finish, the caller receives RESULT_OK, the code that a request-1000
        // result handler such as the one on the category screen acts on.
        this.setResult(RESULT_OK);
        // 关掉该Activity
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //调用成功结果，并且是调用Activity-PD06进行提交的
        if(resultCode== RESULT_OK && requestCode==1000){
            //转发此结果给前一个界面
            this.setResult(RESULT_OK);
            this.finish();
        }
    }
    /**
     * 初始化上面一排的圆圈
     */
    private void initTopView(int regionId){
        //初始化屏幕信息类
        ScreenInfo screenInfo=new ScreenInfo(this);
        // Region 1 is blue, 2 is yellow, and any other value, including the 0 from an unparsable
        // COLUMN1, is red.
        int circleColor;
        int circleBg;
        //初始化三个部位的布局颜色
        //上切牙
        if(regionId==1){
            circleColor= this.getResources().getColor(R.color.teeth_blue_color);
            circleBg=R.drawable.circle_blue_bg;
        }
        //下切牙
        else if(regionId==2){
            circleColor= this.getResources().getColor(R.color.teeth_yellow_color);
            circleBg=R.drawable.circle_yellow_bg;
        }
        //后牙
        else{
            circleColor= this.getResources().getColor(R.color.teeth_red_color);
            circleBg=R.drawable.circle_red_bg;
        }

        FrameLayout topFrameView=(FrameLayout)findViewById(R.id.frmTopLayout);
        //设置灰色横线
        LinearLayout firstLayout=new LinearLayout(this);
        firstLayout.setGravity(Gravity.CENTER);
        topFrameView.addView(firstLayout);
        int greyColor=getResources().getColor(R.color.top_status_color);
        int lineWidth=screenInfo.getWidthPixels()*3/4;
        View line=new View(this);
        line.setBackgroundColor(greyColor);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(lineWidth,5);
        firstLayout.addView(line,layoutParams);

        //设置部位颜色的横线
        LinearLayout firstLayout1=new LinearLayout(this);
        firstLayout1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        topFrameView.addView(firstLayout1);
        // The coloured segment here is half the width from 1/8 in; on 1080px it runs from 135 to
        // 675, reaching the third circle centre at 5/8, which marks step 3 as reached.
        lineWidth=screenInfo.getWidthPixels()/2;
        line=new View(this);
        line.setBackgroundColor(circleColor);
        layoutParams =new LinearLayout.LayoutParams(lineWidth,5);
        //设置左边一个圆点的间隙
        layoutParams.leftMargin=screenInfo.getWidthPixels()/8;
        firstLayout1.addView(line,layoutParams);

        //设置下一行布局--主要盛放四个圆圈
        LinearLayout secondLayout=new LinearLayout(this);
        secondLayout.setGravity(Gravity.CENTER);
        topFrameView.addView(secondLayout);
        // Four equally weighted cells place the circle centres at 1/8, 3/8, 5/8 and 7/8 of the
        // row; the first three are filled with the region colour.
        for (int i = 1; i < 5; i++) {
            //将每一个圆形的文本框放入一个容器布局中去
            LinearLayout childLayout=new LinearLayout(this);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0F);
            childLayout.setGravity(Gravity.CENTER);
            secondLayout.addView(childLayout,params);
            //创建需要盛放的TextView
            TextView textView=new TextView(this);
            textView.setGravity(Gravity.CENTER);
            //设置圆圈中的数字
            textView.setText(i+"");
            //前三级,设置部位颜色
            if(i<=3){
                //部位颜色的圆圈背景
                textView.setBackgroundResource(circleBg);
                //白色文字
                textView.setTextColor(getResources().getColor(R.color.white_color));
            }
            //第四级颜色
            else{
                //灰色文字
                textView.setTextColor(greyColor);
                //灰色背景
                textView.setBackgroundResource(R.drawable.circle_grey_bg);
            }
            //设置到容器中
            childLayout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        //给上面的文字行描上所需的颜色
        LinearLayout topLineLayout=(LinearLayout)findViewById(R.id.line_top);
        // Colours the first three labels of line_top; the layout must have TextViews as those
        // first three children.
        for (int i = 0; i < 3; i++) {
            TextView textView=(TextView)topLineLayout.getChildAt(i);
            textView.setTextColor(circleColor);
        }
    }
    /**
     * 异步后台任务获取数据
     */
    private void getServerData(boolean IsShowProgressBar) {
        // Cancelling the earlier request keeps two loads from both filling the list.
        if(mTask!=null){
            mTask.cancel(true);
        }
        // With COLUMN3 "5" and COLUMN1 "2" this appends "?catId=5&regionId=2"; the values are
        // joined in as they are, without URL encoding.
        String webServiceUrl=HttpUrls.GET_SYMPTOM_DETAIL+"?catId="+regionResponse.getCOLUMN3()+"&regionId="+regionResponse.getCOLUMN1();
        mTask=new Task(this,webServiceUrl,ResponseCommon.class);
        mTask.setIsShowProgressBar(IsShowProgressBar);
        mTask.setIsLoadDataFromLocal(true);
        mTask.execute();
    }
    //后台获取数据服务回调函数
    @Override
    public void webServiceCallBack(Object obj) {
        // Other result types leave the list as it was.
        if(obj instanceof ResponseCommon){
            ResponseCommon responseCommon=(ResponseCommon)obj;
            //返回结果
            ArrayList<ResponseEntity> data=responseCommon.getData();
            //adapter数据适配器,进行ListView适配
            adapter=new Adapter_PD06(this,data,regionResponse.getCOLUMN1());
            // The adapter also receives the region id text from COLUMN1, and each load replaces it
            // with a new one.
            listView.setAdapter(adapter);
        }
    }
    /**
     * 异步后台任务,进行数据获取
     */
    class Task extends BaseAsyncTask{

        public Task(Activity context, String Url, Class mapClass) {
            super(context, Url, mapClass);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Here the pull header is closed before the list is rebuilt and before the base
            // handling runs, the reverse of the order on the category screen.
            if (Activity_PD06.this.pullToRefresh != null) {
                Activity_PD06.this.pullToRefresh.refreshComplete();
            }
            Activity_PD06.this.webServiceCallBack(o);
            super.onPostExecute(o);
        }
    }
}
