/*
 * Java bean pairing an Integer target value with an id string; both are null until set through the
 * setters.
 */
package com.yx.yunxhs.newbiz.activity.card.data;

/**
 * 心电佩戴时长目标
 */
public class SaveEcgTarget {
    private Integer value;
    private String id;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
