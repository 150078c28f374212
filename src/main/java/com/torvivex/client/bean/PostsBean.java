/*
 * Wraps one thread's JSON object. Getters read with optString, so missing keys give "".
 * FocusListAdapter matches rows by this object's identity, not by its content.
 */
package com.torvivex.client.bean;

import org.json.JSONObject;

/**
 * 主题帖
 */
public class PostsBean {

    private JSONObject json;

    public PostsBean(JSONObject json) {
        this.json = json;
    }

    public String getTid() {
        return json.optString("tid");
    }

    public String getSubject() {
        return json.optString("subject");
    }

    /**
     * 主题的JSON文本，保存到阅读历史
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
