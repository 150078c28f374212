package com.torvivex.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torvivex.client.activity1506.MainActivity;
import com.torvivex.client.activity1506.R;
import com.torvivex.client.adapter.FocusListAdapter;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.plugin.config.TorvivexConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Starts the stand-in forum server for a test class; helpers that run the app as a user would. */
public abstract class StandInServer {

    static Process server;
    static final List<String> printed = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("java", "stubs/ForumServer.java", "0").start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        TorvivexConfig.serverUrl = "http://localhost:" + out.readLine().replace("listening on ", "") + "/";
        new Thread(() -> out.lines().forEach(printed::add)).start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); LockSupport.parkNanos(20000000)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static FocusListAdapter rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.right_list);
        return list.getAdapter() == null ? null : (FocusListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The tids of the list's rows, once it has them. */
    static List<String> tids(MainActivity activity) {
        waitUntil(() -> rows(activity) != null);
        return rows(activity).getData().stream().map(row -> ((PostsBean) row.get("pb")).getTid()).collect(Collectors.toList());
    }
}
