/*
 * Singleton for ad data. showAdData runs on a new thread each call and serves a cached AdListBean
 * per position unless the user asked to update. Otherwise it fetches "ads?position=" from the
 * server, caches the result and posts it back through the given Handler. postAdCount reports one
 * opening to the server and ignores the reply and any error.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.plugin.config.TorvivexConfig;
import com.torvivex.client.util.HttpUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告服务
 */
public class AdService {

    /**
     * Runs on the Handler's thread, not on the worker thread.
     */
    public interface AdDataCallback {
        // 请求失败时adListBean为null
        void getAdData(AdListBean adListBean);
    }

    private static AdService instance = new AdService();
    private Context mContext;
    // 已取到的各广告位的广告
    private Map<String, AdListBean> adCache = new ConcurrentHashMap<String, AdListBean>();

    public static AdService getInstance() {
        return instance;
    }

    public void initService(Context context) {
        // The application context, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 取广告位position的广告，在handler的线程上回调；isUserUpdate为false且该位已取过时用已有的
     */
    public void showAdData(final Handler handler, final boolean isUserUpdate, final String position, final AdDataCallback callback) {
        new Thread() {
            @Override
            public void run() {
                AdListBean adListBean = adCache.get(position);
                if (isUserUpdate || adListBean == null) {
                    try {
                        adListBean = new AdListBean(new JSONObject(HttpUtil.get(TorvivexConfig.serverUrl + "ads?position=" + position)));
                        adCache.put(position, adListBean);
                    } catch (Exception e) {
                        adListBean = null;
                    }
                }
                // A final copy is needed for the anonymous Runnable to capture it.
                final AdListBean result = adListBean;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getAdData(result);
                    }
                });
            }
        }.start();
    }

    /**
     * 在后台线程告诉服务器广告被打开了一次
     */
    public void postAdCount(final String adID) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The response body is discarded.
                    HttpUtil.get(TorvivexConfig.serverUrl + "ads/count?adID=" + adID);
                } catch (Exception e) {
                }
            }
        }.start();
    }
}
