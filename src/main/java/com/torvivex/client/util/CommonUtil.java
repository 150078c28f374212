/*
 * Fills a new DisplayMetrics from the activity's default display and returns its widthPixels.
 */
package com.torvivex.client.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CommonUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidthPx(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
