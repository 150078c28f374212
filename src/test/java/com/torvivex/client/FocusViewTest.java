/*
 * Robolectric tests that drive MainActivity end to end against a separate local server process
 * started once for the class. The server's first output line names its port and becomes
 * TorvivexConfig.serverUrl. Later lines are collected in printed. Helpers wait on the main looper
 * while background HTTP threads run, unwrap the list adapter and read tids, pick a type from the
 * popup, scroll to the footer and query the history table. To force failures, some tests point
 * serverUrl at a closed port and then restore it.
 */
package com.torvivex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvivex.client.activity1506.MainActivity;
import com.torvivex.client.activity1506.PostsListActivity;
import com.torvivex.client.activity1506.R;
import com.torvivex.client.activity1506.ThreadDetailActivity;
import com.torvivex.client.adapter.FocusImgListAdapter;
import com.torvivex.client.adapter.FocusListAdapter;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.plugin.config.TorvivexConfig;
import com.torvivex.client.util.SharedPreUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The focus page's jobs, from MainActivity against the stand-in forum server that the class starts. */
@RunWith(RobolectricTestRunner.class)
public class FocusViewTest {

    static Process server;
    /**
     * Copy-on-write, because the reader thread appends while tests read.
     */
    static final List<String> printed = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("java", "stubs/ForumServer.java", "0").start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The first line is expected to be "listening on <port>". Removing that prefix leaves the
        // port.
        TorvivexConfig.serverUrl = "http://localhost:" + out.readLine().replace("listening on ", "") + "/";
        // Draining the remaining output on its own thread keeps the server from blocking on a full
        // pipe and feeds printed for the ad count test.
        new Thread(() -> out.lines().forEach(printed::add)).start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) {
        // Each round checks the condition, fails with "timed out" once ten seconds have passed,
        // runs 20 ms of main-looper work so posted handler messages are delivered, then sleeps 20
        // ms of real time so worker threads can progress.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); LockSupport.parkNanos(20000000)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static MainActivity start() {
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static FocusListAdapter rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.right_list);
        // Because of the header and footer, ListView wraps the adapter in a HeaderViewListAdapter.
        // Before the first page arrives there is no adapter, which gives null.
        return list.getAdapter() == null ? null : (FocusListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The tids of the list's rows, once it has them. */
    static List<String> tids(MainActivity activity) {
        waitUntil(() -> rows(activity) != null);
        return rows(activity).getData().stream().map(row -> ((PostsBean) row.get("pb")).getTid()).collect(Collectors.toList());
    }

    static void pick(MainActivity activity, int type) {
        activity.findViewById(R.id.main_focus_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, type, type);
        assertFalse(popup.isShowing());
    }

    /** Scrolls to the footer, which asks for the next page. */
    static void scrollToEnd(ListView list) {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls a screen at a time until the last item, the footer, is visible, which makes
            // onScroll request the next page.
            list.scrollListBy(list.getHeight());
        }
    }

    /** The cids of one type in the history, oldest first. */
    static List<String> history(Context context, String type) {
        // Opens the same forum.db file directly. Ascending cacheTime puts the oldest first.
        Cursor cursor = context.openOrCreateDatabase("forum.db", 0, null)
                .rawQuery("SELECT cid FROM cache WHERE type = ? ORDER BY cacheTime", new String[] { type });
        List<String> cids = new ArrayList<>();
        while (cursor.moveToNext()) {
            cids.add(cursor.getString(0));
        }
        return cids;
    }

    @Test
    public void startShowsTheNewestThreads() {
        MainActivity activity = start();
        // The first page of the default type holds ten threads, newest tid first, and the loading
        // view is gone once it arrives.
        assertEquals(Arrays.asList("25", "24", "23", "22", "21", "20", "19", "18", "17", "16"), tids(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.right_load_data).getVisibility());
    }

    /** Points the app at a port where nothing listens, and returns the server's address. */
    static String stopAnswering() throws Exception {
        String url = TorvivexConfig.serverUrl;
        // Binding port 0 takes a free port and try-with-resources closes it again, so connections
        // to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            TorvivexConfig.serverUrl = "http://localhost:" + closed.getLocalPort() + "/";
        }
        return url;
    }

    @Test
    public void noServerShowsTheError() throws Exception {
        String url = stopAnswering();
        MainActivity activity = start();
        TextView text = activity.findViewById(R.id.click_to_refresh_text);
        waitUntil(() -> text.getVisibility() == View.VISIBLE);
        // Restored before the asserts so that later tests reach the server again.
        TorvivexConfig.serverUrl = url;
        assertEquals(activity.getString(R.string.load_error_tv), text.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.click_to_refresh).getVisibility());
    }

    @Test
    public void pickedTypeLoadsAndIsSaved() {
        MainActivity activity = start();
        tids(activity);
        pick(activity, 1);
        // Waiting for the new first tid shows that the type 1 list has replaced the default one.
        waitUntil(() -> tids(activity).get(0).equals("9"));
        assertEquals(Arrays.asList("9", "23", "20", "6", "11", "15", "21", "16", "3", "8"), tids(activity));
        assertEquals("1", SharedPreUtil.getSetUpInfo(activity, "focus_currentType", "0"));
        // A freshly started activity reads the saved type back into the type label.
        assertEquals("热帖", ((TextView) start().findViewById(R.id.main_focus_type)).getText().toString());

        pick(activity, 4);
        // Type 4 swaps in the image row adapter, and the first child of a row is an ImageView with
        // a drawable.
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
        // List position 2 holds data row 0, as the isClick check on getItem(0) below confirms.
        list.performItemClick(list.getChildAt(2), 2, 2);
        scrollToEnd(list);
        // The second page is appended after the first, giving 20 rows ending in tid 6, and the
        // earlier read flag survives the merge.
        waitUntil(() -> tids(activity).size() == 20);
        assertEquals("6", tids(activity).get(19));
        assertEquals(true, rows(activity).getItem(0).get("isClick"));
        scrollToEnd(list);
        // The third page adds only 5 rows. The following scroll shows the load_over toast and
        // removes the footer.
        waitUntil(() -> tids(activity).size() == 25);
        scrollToEnd(list);
        assertEquals(activity.getString(R.string.load_over), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullToRefreshShowsPageOneAgainAndLoadsMoreAfterAFailedLoad() throws Exception {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.right_list);
        tids(activity);
        scrollToEnd(list);
        waitUntil(() -> tids(activity).size() == 20);
        // With the server unreachable, the next load fails and the footer is removed, which the
        // wait below observes.
        String url = stopAnswering();
        scrollToEnd(list);
        waitUntil(() -> list.getFooterViewsCount() == 0);
        TorvivexConfig.serverUrl = url;
        // Brings the top of the list back into view, so a drag starting there counts as a pull.
        list.setSelection(1);
        waitUntil(() -> list.getFirstVisiblePosition() <= 1);
        for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 130 },
                { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
            // Arguments are downTime, eventTime, action, x, y and meta state. From DOWN at y=100
            // to y=300 the pull reaches 200, which must be at least rowHeight for UP to start a
            // refresh.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        // The refresh replaces the rows with page one, and a later load more works again because
        // the footer was re-armed.
        waitUntil(() -> tids(activity).size() == 10);
        assertEquals("25", tids(activity).get(0));
        scrollToEnd(list);
        waitUntil(() -> tids(activity).size() == 20);
    }

    @Test
    public void headerShowsADotPerAd() {
        MainActivity activity = start();
        RadioGroup points = activity.findViewById(R.id.title_point);
        // One dot per ad, so three ads, with the first dot checked.
        waitUntil(() -> points.getChildCount() == 3);
        assertTrue(((RadioButton) points.getChildAt(0)).isChecked());
        assertEquals("精华推荐：装修避坑经验总结", ((TextView) activity.findViewById(R.id.recommend_title)).getText().toString());
    }

    @Test
    public void clickedAdOpensByItsTypeAndIsCounted() {
        MainActivity activity = start();
        Gallery gallery = activity.findViewById(R.id.recommend_gallery);
        waitUntil(() -> gallery.getAdapter() != null);
        // The gallery starts at some middle position, so the three ads are clicked as first, first
        // + 1 and first + 2.
        int first = gallery.getSelectedItemPosition();
        gallery.performItemClick(null, first, first);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first ad opens thread detail with a one-element tid list.
        assertEquals(Arrays.asList("9"), intent.getStringArrayListExtra("tids"));

        gallery.performItemClick(null, first + 1, first + 1);
        intent = shadowOf(activity).getNextStartedActivity();
        // The second opens the posts list for its fid, and that activity takes its title from the
        // intent.
        assertEquals("36", intent.getStringExtra("fid"));
        assertEquals("主推版块", Robolectric.buildActivity(PostsListActivity.class, intent).setup().get().getTitle());

        gallery.performItemClick(null, first + 2, first + 2);
        intent = shadowOf(activity).getNextStartedActivity();
        // The third opens a view intent for its web address.
        assertEquals(Uri.parse("http://example.com/ride"), intent.getData());
        // Counting runs on background threads, so the test waits for the server to print one
        // opening for each ad.
        waitUntil(() -> printed.containsAll(Arrays.asList("ad 101 opened 1 times", "ad 102 opened 1 times", "ad 103 opened 1 times")));
    }

    @Test
    public void tappedRowGreysOpensTheThreadAndIsRemembered() {
        MainActivity activity = start();
        List<String> tids = tids(activity);
        ListView list = activity.findViewById(R.id.right_list);
        // Converts the adapter position to a child index by subtracting the first visible
        // position. Position 1 starts no activity.
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        View row = list.getChildAt(3 - list.getFirstVisiblePosition());
        list.performItemClick(row, 3, 3);

        // Tapping position 3 greys that row's title and marks data row 1 as read.
        assertEquals(activity.getColor(R.color.post_title_click), ((TextView) row.findViewById(R.id.post_title)).getCurrentTextColor());
        assertEquals(true, rows(activity).getItem(1).get("isClick"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The detail intent carries every tid and the index of the tapped data row.
        assertEquals(tids, intent.getStringArrayListExtra("tids"));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("资讯", Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get().getTitle());
        // The history holds one read entry, the thread web URL followed by tid 24, which is data
        // row 1 of the first page.
        assertEquals(Arrays.asList(TorvivexConfig.getWebUrl() + "tid=24"), history(activity, "read"));
    }

    @Test
    public void historyKeepsTheNewest21ReadsAndOtherTypes() {
        Context context = RuntimeEnvironment.getApplication();
        int time = 0;
        // Inserts "fav" at time 0 and r1 to r22 at times 1 to 22, trimming reads to 21 after every
        // insert, then saves r5 again at time 23.
        for (String cid : new String[] { "fav", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9", "r10", "r11", "r12",
                "r13", "r14", "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r5" }) {
            CacheBean bean = new CacheBean();
            bean.setCid(cid);
            bean.setCacheTime("" + time++);
            bean.setType(cid.equals("fav") ? "fav" : "read");
            ForumDBService.insertData(context, bean);
            ForumDBService.ControlTableCount(context, 21, new String[] { "read" });
        }
        List<String> reads = history(context, "read");
        assertEquals(21, reads.size());
        // After r22 the trim drops r1. Re-saving r5 replaces its row with the newest time, so r2
        // is now the oldest read, r5 is the newest, and the count stays at 21.
        assertEquals("r2", reads.get(0));
        assertEquals("r5", reads.get(20));
        // Trimming only "read" leaves the "fav" row alone.
        assertEquals(Arrays.asList("fav"), history(context, "fav"));
    }
}
