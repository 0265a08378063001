/*
 * A serializable holder for a push notice's type and unread count, both kept as text. It has an
 * explicit no-argument constructor plus getters, setters and toString.
 */
package com.zalvoza.com.patient.Models;

import java.io.Serializable;

public class PushMessageModel implements Serializable {
    private String type;
    /**
     * The count is a String, so callers must parse it before doing arithmetic; for example, "3"
     * must be converted before it can be used as the number 3.
     */
    private String noReadCnt;

    public PushMessageModel() {
    }

    @Override
    public String toString() {
        return "PushMessageModel{" +
                "type='" + type + '\'' +
                ", noReadCnt='" + noReadCnt + '\'' +
                '}';
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNoReadCnt() {
        return noReadCnt;
    }

    public void setNoReadCnt(String noReadCnt) {
        this.noReadCnt = noReadCnt;
    }
}
