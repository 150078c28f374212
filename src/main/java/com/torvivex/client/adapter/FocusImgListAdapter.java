/*
 * List adapter that differs from FocusListAdapter only in its row layout. layoutId is set after
 * the super constructor has already run notifyList, but getView reads layoutId only when
 * inflating, so every row uses the image layout.
 */
package com.torvivex.client.adapter;

import android.content.Context;

import com.torvivex.client.activity1506.R;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.view.PullToRefreshRightListView;

import java.util.List;

/**
 * 图文列表的适配器：每行带一张图
 */
public class FocusImgListAdapter extends FocusListAdapter {

    public FocusImgListAdapter(Context context, PullToRefreshRightListView listView, List<PostsBean> list) {
        super(context, list);
        layoutId = R.layout.focus_img_list_item;
    }
}
