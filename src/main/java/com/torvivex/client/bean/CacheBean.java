/*
 * Holds one row of the cache table. ForumDBService.insertData copies each field into the column of
 * the same name, with cid as the primary key. Every field is a String, including cacheTime, even
 * though its column is INTEGER.
 */
package com.torvivex.client.bean;

/**
 * 缓存记录，如阅读历史
 */
public class CacheBean {

    private String cid;
    private String jsonData;
    private String cacheTime;
    private String type;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
