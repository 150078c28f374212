package com.torvivex.client;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.torvivex.client.activity1506.MainActivity;
import com.torvivex.client.activity1506.R;
import com.torvivex.client.plugin.config.TorvivexConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FocusListTest extends StandInServer {

    @Test
    public void startShowsTheNewestThreadsInOrder() {
        MainActivity activity = start();
        assertEquals(Arrays.asList("25", "24", "23", "22", "21", "20", "19", "18", "17", "16"), tids(activity));
        assertEquals("新帖", ((TextView) activity.findViewById(R.id.main_focus_type)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.right_load_data).getVisibility());
    }

    @Test
    public void noServerShowsTheErrorAndTheRefreshButton() throws Exception {
        String serverUrl = TorvivexConfig.serverUrl;
        try (ServerSocket closed = new ServerSocket(0)) {
            TorvivexConfig.serverUrl = "http://localhost:" + closed.getLocalPort() + "/";
        }
        try {
            MainActivity activity = start();
            TextView text = activity.findViewById(R.id.click_to_refresh_text);
            waitUntil(() -> text.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.load_error_tv), text.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.click_to_refresh).getVisibility());
        } finally {
            TorvivexConfig.serverUrl = serverUrl;
        }
    }
}
