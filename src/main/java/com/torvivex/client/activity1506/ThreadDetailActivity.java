/*
 * Shows one thread from two parallel string lists passed in the intent, tids and titleNameList.
 * The title and tid shown are both taken at the "position" extra, and the window title comes from
 * "plateName".
 */
package com.torvivex.client.activity1506;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 帖子详情：标题为版块名，显示第position个主题的标题和tid
 */
public class ThreadDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("plateName"));
        ArrayList<String> tids = getIntent().getStringArrayListExtra("tids");
        ArrayList<String> titleNameList = getIntent().getStringArrayListExtra("titleNameList");
        // Defaults to 0. Both lists must hold an element at this index, because get throws
        // IndexOutOfBoundsException otherwise.
        int position = getIntent().getIntExtra("position", 0);
        TextView textView = new TextView(this);
        textView.setText(titleNameList.get(position) + "\ntid=" + tids.get(position));
        setContentView(textView);
    }
}
