/*
 * Parses one ad position's reply. Every element of the required "data" array becomes an AdBean in
 * order, and "isscroll" is kept as text. getJSONArray and getJSONObject throw JSONException when
 * "data" is missing or an element is not an object. isscroll is "" when absent.
 */
package com.torvivex.client.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的广告
 */
public class AdListBean {

    private List<AdBean> data = new ArrayList<AdBean>();
    private String isscroll;

    public AdListBean(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            data.add(new AdBean(list.getJSONObject(i)));
        }
        isscroll = json.optString("isscroll");
    }

    public List<AdBean> getData() {
        return data;
    }

    public String getIsscroll() {
        return isscroll;
    }
}
