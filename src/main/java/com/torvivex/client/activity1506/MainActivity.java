/*
 * Builds the launch screen. The focus page layout is inflated once and served as the only page of
 * a ViewPager, which becomes the whole content view. The pager and the page are then handed to
 * FocusView. The focus type last saved in settings is parsed and shown, with 0 used when nothing
 * was saved.
 */
package com.torvivex.client.activity1506;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torvivex.client.util.SharedPreUtil;
import com.torvivex.client.view.FocusView;

/**
 * 启动页：ViewPager中的关注页
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because the adapter adds this same instance to the pager
        // itself.
        final View page = getLayoutInflater().inflate(R.layout.main, null);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page only, so instantiateItem is only ever asked for position 0.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view is added every time, so it must have been removed in destroyItem
                // first, or addView would throw because the child already has a parent.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaching the view here lets a later instantiateItem add it again.
                container.removeView((View) object);
            }
        });
        setContentView(pager);

        FocusView focusView = new FocusView();
        focusView.initView(this, pager, page);
        // The setting is stored as a string, so it is parsed back to an int here.
        focusView.setView(Integer.parseInt(SharedPreUtil.getSetUpInfo(this, "focus_currentType", "0")));
    }
}
