/*
 * Gallery adapter that reports Integer.MAX_VALUE items, so the recommend gallery can scroll
 * forward with no end while positions fold back onto the ad list by modulo. setTimer starts a
 * self-reposting Runnable on the given Handler that advances the selection every SCROLL_INTERVAL
 * ms. timerCancel stops it. Every row view is a placeholder image stretched to fill the gallery.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torvivex.client.activity1506.R;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.view.RecommendGallery;

import java.util.List;

/**
 * 推荐大图的适配器，首尾相接无限循环
 */
public class AdGalleryAdapter extends BaseAdapter {

    // 自动翻到下一张的间隔
    private static final long SCROLL_INTERVAL = 4000;

    private Context mContext;
    private List<AdBean> data;
    private RecommendGallery gallery;
    private Handler timerHandler;
    /**
     * Each run moves one item forward and posts itself again, so one setTimer call starts a chain
     * that lasts until timerCancel removes the pending post.
     */
    private Runnable nextAd = new Runnable() {
        @Override
        public void run() {
            gallery.setSelection(gallery.getSelectedItemPosition() + 1);
            timerHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AdGalleryAdapter(Context context, List<AdBean> list, RecommendGallery gallery, float ratio) {
        mContext = context;
        // The list is kept by reference. notifyData swaps in a new one.
        data = list;
        this.gallery = gallery;
    }

    public void notifyData(List<AdBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }

    /**
     * 每隔几秒翻到下一张，直到timerCancel()
     */
    public void setTimer(Handler handler) {
        timerHandler = handler;
        timerHandler.postDelayed(nextAd, SCROLL_INTERVAL);
    }

    public void timerCancel() {
        if (timerHandler != null) {
            // removeCallbacks drops every pending post of nextAd on that handler. The null check
            // covers a cancel before any setTimer.
            timerHandler.removeCallbacks(nextAd);
        }
    }

    @Override
    public int getCount() {
        // Effectively endless, so selection + 1 in nextAd never runs past the end.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With 3 ads, position 7 gives 7 % 3 = 1, the second ad. An empty list makes % divide by
        // zero and throw ArithmeticException.
        return data.get(position % data.size());
    }

    @Override
    public long getItemId(int position) {
        // The raw gallery position, not the index into data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 填满画廊：画廊的高度已按宽度乘ratio设好
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.ad_placeholder);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
