/*
 * Serializable envelope for an ad-settings response: a message, a numeric code and a Data payload.
 * Data holds the display switch, status values, a per-position list, platform status, app id, a
 * purity flag and device info. Every field is reached through a plain getter and setter, so
 * callers walk BeanAd, then getData(), then getPosStatus(), and each step can yield null until it
 * has been set.
 */
package com.yl.vlibrary.ad.inter.bean;

import java.io.Serializable;
import java.util.List;

public class BeanAd implements Serializable {
    private String msg;
    private int code;
    /**
     * Stays null until setData is called, so callers must check getData() before reading nested
     * fields.
     */
    private Data data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so every Data instance is bound to an enclosing BeanAd instance.
     */
    public class Data {
        private int adOnline = 0;//是否展示广告 0不展示 1展示

        private int status;
        /**
         * One entry per ad position. It is null until set, and the getter hands back the stored
         * list itself, so changes made through it show up here.
         */
        private List<PosStatus> posStatus;

        private int platStatus;
        private String appId;

        private boolean purity;

        private String deviceInfo;

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public boolean isPurity() {
            return purity;
        }

        public void setPurity(boolean purity) {
            this.purity = purity;
        }

        public int getAdOnline() {
            return adOnline;
        }

        public void setAdOnline(int adOnline) {
            this.adOnline = adOnline;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPosStatus(List<PosStatus> posStatus) {
            this.posStatus = posStatus;
        }

        public List<PosStatus> getPosStatus() {
            return posStatus;
        }

        public void setPlatStatus(int platStatus) {
            this.platStatus = platStatus;
        }

        public int getPlatStatus() {
            return platStatus;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Non-static inner class of Data that pairs a position name and key with an int status for
         * that slot.
         */
        public class PosStatus {
            private int status;
            private String position;
            private String positionKey;

            public void setPositionKey(String positionKey) {
                this.positionKey = positionKey;
            }

            public String getPositionKey() {
                return positionKey;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getPosition() {
                return position;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
