/*
 * Parses one page of the focus list. Each element of "forumlist" becomes a PostsBean in reply
 * order, and the "pageinfo" object becomes a PageInfo. Both keys are required: a missing one
 * throws JSONException, which FocusThreadService reports as a failure.
 */
package com.torvivex.client.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页主题列表
 */
public class PostsDataBean {

    private List<PostsBean> forumlist = new ArrayList<PostsBean>();
    private PageInfo pageinfo;

    public PostsDataBean(JSONObject json) throws JSONException {
        JSONArray list = json.getJSONArray("forumlist");
        for (int i = 0; i < list.length(); i++) {
            forumlist.add(new PostsBean(list.getJSONObject(i)));
        }
        pageinfo = new PageInfo(json.getJSONObject("pageinfo"));
    }

    public List<PostsBean> getForumlist() {
        return forumlist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
