/*
 * Singleton that fetches one page of the focus list for a type. It reports each stage to the
 * caller's Handler by message number: 1 to start, then from the worker thread one of 4, 5, 6 or 2.
 * The caller's handler must understand that numbering and the object carried by messages 4 and 6.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.plugin.config.TorvivexConfig;
import com.torvivex.client.util.HttpUtil;

import org.json.JSONObject;

/**
 * 关注列表数据服务
 */
public class FocusThreadService {

    private static FocusThreadService instance = new FocusThreadService();
    private Context mContext;

    public static FocusThreadService getInstance() {
        return instance;
    }

    public void initService(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 后台请求一页主题，发给handler：1 开始（非刷新），4 PostsDataBean，5 没有数据，6 服务器的提示，2 失败
     */
    public void requestFocusData(final Handler handler, final String type, final String page, boolean isRefresh) {
        if (!isRefresh) {
            // Sent on the caller's thread before the worker starts, so message 1 is queued ahead
            // of any result. Refreshes skip it.
            handler.sendEmptyMessage(1);
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // type and page are joined into the query as given, without encoding.
                    JSONObject json = new JSONObject(HttpUtil.get(TorvivexConfig.serverUrl + "focus?type=" + type + "&page=" + page));
                    // A "message" key wins even if the reply also has a forumlist. Its text goes
                    // out as message 6 and nothing is parsed.
                    if (json.has("message")) {
                        handler.obtainMessage(6, json.getString("message")).sendToTarget();
                        return;
                    }
                    PostsDataBean postsData = new PostsDataBean(json);
                    // A page with no threads is reported as 5 rather than as an empty message 4.
                    if (postsData.getForumlist().isEmpty()) {
                        handler.sendEmptyMessage(5);
                    } else {
                        handler.obtainMessage(4, postsData).sendToTarget();
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
}
