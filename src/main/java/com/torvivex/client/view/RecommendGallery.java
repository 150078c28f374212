/*
 * Gallery that, while a touch is in progress, asks the surrounding ViewPager not to intercept, so
 * horizontal swipes move the gallery instead of the page. Without a pager set it behaves as a
 * plain Gallery.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 推荐大图：触摸期间外层ViewPager不接管滑动
 */
public class RecommendGallery extends Gallery {

    private ViewPager pager;

    public RecommendGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pager != null) {
            int action = ev.getActionMasked();
            // True for every action except UP and CANCEL, so interception is blocked from DOWN
            // until the finger lifts. ViewGroup passes the request up to the pager's own parents
            // too.
            pager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
