package com.zalvoza.com.patient.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoza.com.patient.Models.CommonConst;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.SharedPreferenceManage;
import com.zalvoza.com.patient.Util.Utility;

/**
 * 新版本引导页
 */
public class Activity_Guide extends BaseActivity {

    private static final int[] PAGES = {R.layout.what_new_one, R.layout.what_new_two,
            R.layout.what_new_three, R.layout.what_new_four};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(PAGES[position], container, false);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(viewPager);
    }

    public void btnGuideStart_onClick(View view) {
        new SharedPreferenceManage(this, true).updateShared(CommonConst.APP_GUIDE, Utility.getVersionName(this));
        if (getTokenId() == null || getTokenId().equals("FAILED")) {
            startActivity(new Intent(this, Activity_PA01.class));
        } else {
            startActivity(new Intent(this, Activity_P01.class));
        }
        finish();
    }
}
