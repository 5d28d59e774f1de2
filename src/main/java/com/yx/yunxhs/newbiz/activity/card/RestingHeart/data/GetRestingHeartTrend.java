/*
 * Request body holding only the trend period as a nullable Integer, null until set.
 */
package com.yx.yunxhs.newbiz.activity.card.RestingHeart.data;

/**
 * 趋势请求：type 0 周，1 月，2 三个月
 */
public class GetRestingHeartTrend {
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
