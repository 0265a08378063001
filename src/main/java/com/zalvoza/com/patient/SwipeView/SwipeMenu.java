package com.zalvoza.com.patient.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单；viewType为该行在适配器中的类型
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public int getViewType() {
        return mViewType;
    }

    void setViewType(int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
