/*
 * Holds the result of a version check, with the returned version and the forced-update flag both
 * kept as text. toString prints both fields.
 */
package com.zalvoza.com.patient.Models;

public class CheckVersionEntity {
    private String retVer;
    private String mustUpdFlg;//是否强制更新 1：是，0：否

    @Override
    public String toString() {
        return "CheckVersionEntity{" +
                "retVer='" + retVer + '\'' +
                ", mustUpdFlg='" + mustUpdFlg + '\'' +
                '}';
    }

    public String getRetVer() {
        return retVer;
    }

    public void setRetVer(String retVer) {
        this.retVer = retVer;
    }

    public String getMustUpdFlg() {
        return mustUpdFlg;
    }

    public void setMustUpdFlg(String mustUpdFlg) {
        this.mustUpdFlg = mustUpdFlg;
    }
}
