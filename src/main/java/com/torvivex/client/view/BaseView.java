/*
 * Abstract base for page views. initView stores the context, the same object cast to Activity, and
 * the theme manager. The loading view fields start null and must be assigned by the subclass
 * before showLoadingView, dismissLoadingView or switchTheme is called, or those calls throw
 * NullPointerException. It also serves as a click listener and a theme switch listener for its
 * subclasses.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity1506.R;
import com.torvivex.client.theme.ThemeLoader;
import com.torvivex.client.theme.ThemeResMgr;

/**
 * 页面View的基类：加载视图、提示和主题
 */
public abstract class BaseView implements View.OnClickListener, ThemeLoader.ThemeSwitchListener {

    protected Context mContext;
    protected Activity mActivity;
    protected ThemeResMgr mThemeResMgr;
    // 加载视图，由子类找到
    protected LinearLayout load_layout;
    protected ProgressBar load_pb;
    protected TextView load_tv;

    public void initView(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        mThemeResMgr = ThemeResMgr.getInstance();
    }

    public void showLoadingView() {
        load_layout.setVisibility(View.VISIBLE);
    }

    public void dismissLoadingView() {
        load_layout.setVisibility(View.GONE);
    }

    public void showToastShort(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 打开新页面时的切换动画
     */
    public void onGoTransition() {
        // Takes effect only when called right after startActivity or finish.
        mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 把主题的颜色用到加载视图上
     */
    @Override
    public void switchTheme() {
        // Only the loading view's background and text colour are themed. load_pb is left as is.
        load_layout.setBackgroundColor(mContext.getResources().getColor(R.color.load_bg));
        load_tv.setTextColor(mContext.getResources().getColor(R.color.load_text));
    }
}
