/*
 * Wraps one ad's JSON object and reads each field on demand. optString returns an empty string for
 * a missing key and converts non-string values to text.
 */
package com.torvivex.client.bean;

import org.json.JSONObject;

/**
 * 广告
 */
public class AdBean {

    private JSONObject json;

    public AdBean(JSONObject json) {
        this.json = json;
    }

    public String getAdID() {
        return json.optString("adID");
    }

    public String getAdTitle() {
        return json.optString("adTitle");
    }

    public String getAdType() {
        return json.optString("adType");
    }

    public String getTid() {
        return json.optString("tid");
    }

    public String getFid() {
        return json.optString("fid");
    }

    public String getWebUrl() {
        return json.optString("webUrl");
    }
}
