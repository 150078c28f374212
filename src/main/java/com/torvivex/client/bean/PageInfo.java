/*
 * Keeps the reply's "totalPage" as text, or "" when the key is missing.
 */
package com.torvivex.client.bean;

import org.json.JSONObject;

/**
 * 分页信息
 */
public class PageInfo {

    private String totalPage;

    public PageInfo(JSONObject json) {
        totalPage = json.optString("totalPage");
    }

    public String getTotalPage() {
        return totalPage;
    }
}
