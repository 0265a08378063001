/*
 * A serializable wrapper for a hospital detail reply: the hospital's own row, a list of doctor
 * rows and a follow-status string, each reached through plain getters and setters.
 */
package com.zalvoza.com.patient.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * For an instance to be serialized, ResponseEntity must also be serializable, since orgInfo and
 * the docList entries are not transient.
 */
public class HospitalResponseModel implements Serializable {
    private ResponseEntity orgInfo; //医院基本信息
    private ArrayList<ResponseEntity> docList;
    /**
     * The status is held as text, in the same form as the follow-status codes in CommonConst.
     */
    private String focusStatus;

    @Override
    public String toString() {
        return "HospitalResponseModel{" +
                "orgInfo=" + orgInfo +
                ", docList=" + docList +
                ", focusStatus='" + focusStatus + '\'' +
                '}';
    }

    public ResponseEntity getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(ResponseEntity orgInfo) {
        this.orgInfo = orgInfo;
    }

    public ArrayList<ResponseEntity> getDocList() {
        return docList;
    }

    public void setDocList(ArrayList<ResponseEntity> docList) {
        this.docList = docList;
    }

    public String getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(String focusStatus) {
        this.focusStatus = focusStatus;
    }
}
