package com.torvivex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.activity1506.MainActivity;
import com.torvivex.client.activity1506.R;
import com.torvivex.client.adapter.FocusImgListAdapter;
import com.torvivex.client.util.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest extends StandInServer {

    static void pick(MainActivity activity, int position) {
        activity.findViewById(R.id.main_focus_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, position, position);
        assertTrue(!popup.isShowing());
    }

    /** Scrolls to the footer, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
        }
    }

    @Test
    public void pickedTypeLoadsFromPageOneAndIsSaved() {
        MainActivity activity = start();
        tids(activity);
        pick(activity, 1);
        waitUntil(() -> tids(activity).get(0).equals("9"));
        assertEquals(Arrays.asList("9", "23", "20", "6", "11", "15", "21", "16", "3", "8"), tids(activity));
        assertEquals("1", SharedPreUtil.getSetUpInfo(activity, "focus_currentType", "0"));
        assertEquals("热帖", ((TextView) start().findViewById(R.id.main_focus_type)).getText().toString());

        pick(activity, 4);
        waitUntil(() -> rows(activity) instanceof FocusImgListAdapter);
        assertEquals(Arrays.asList("24", "21", "18", "15", "12", "9", "6", "3"), tids(activity));
        ViewGroup row = (ViewGroup) rows(activity).getView(0, null, activity.findViewById(R.id.right_list));
        assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void loadMoreAppendsPagesUntilTheLast() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.right_list);
        tids(activity);
        scrollToEnd(list);
        waitUntil(() -> tids(activity).size() == 20);
        assertEquals("6", tids(activity).get(19));
        scrollToEnd(list);
        waitUntil(() -> tids(activity).size() == 25);
        scrollToEnd(list);
        assertEquals(activity.getString(R.string.load_over), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullToRefreshShowsPageOneAgain() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.right_list);
        tids(activity);
        scrollToEnd(list);
        waitUntil(() -> tids(activity).size() == 20);
        list.setSelection(1);
        waitUntil(() -> list.getFirstVisiblePosition() <= 1);
        for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 130 },
                { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        waitUntil(() -> tids(activity).size() == 10);
        assertEquals("25", tids(activity).get(0));
    }
}
