package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply of the advert settings request.
 */
public class AdvertResultBean implements Serializable {
    public int status;
    public AdvertSetting data;


    public static class AdvertSetting implements Serializable {
        private int time;
        private int type;
        private int interval_time;
        private int status;

        public int getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
