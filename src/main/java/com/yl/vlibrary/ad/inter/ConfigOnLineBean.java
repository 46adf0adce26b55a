/*
 * Serializable response envelope for the online ad config. It holds an int code, a message and a
 * nested Data. Data carries the aggregation config json, the ad id list json and an id string.
 * Both json values are kept as raw strings and are not parsed here.
 */
package com.yl.vlibrary.ad.inter;

import java.io.Serializable;

/**
 * 在线广告配置的返回：code为0时data有效
 */
public class ConfigOnLineBean implements Serializable {
    private int code;
    private String msg;
    /**
     * Null when the response carries no data, so check code and null before use.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class Data implements Serializable {
        // 聚合sdk的本地配置(json字符串)
        private String config;
        // 广告位id列表(json字符串)
        private String adList;
        private String csjId;

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public String getAdList() {
            return adList;
        }

        public void setAdList(String adList) {
            this.adList = adList;
        }

        public String getCsjId() {
            return csjId;
        }

        public void setCsjId(String csjId) {
            this.csjId = csjId;
        }
    }
}
