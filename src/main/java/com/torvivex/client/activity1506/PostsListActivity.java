/*
 * Shows a single text line "fid=" followed by the "fid" extra, under a title taken from the
 * "title" extra.
 */
package com.torvivex.client.activity1506;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 版块主题列表：显示所给的版块标题和fid
 */
public class PostsListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView textView = new TextView(this);
        // A missing extra is joined as the text "null", giving "fid=null".
        textView.setText("fid=" + getIntent().getStringExtra("fid"));
        setContentView(textView);
    }
}
