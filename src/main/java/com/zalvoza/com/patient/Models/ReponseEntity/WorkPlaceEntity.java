/*
 * Holds one response record that extends ResponseBaseEntity with extra string flags and several
 * lists. Three lists carry ResponseEntity rows, while orgList carries ClinicEntityResponse items
 * instead. Each field is set and read on its own through plain accessors, no field depends on
 * another, and none is initialized, so unset fields read as null. Lists are stored and returned by
 * reference, so a caller that edits a list obtained from a getter changes the list this object
 * holds.
 */
package com.zalvoza.com.patient.Models.ReponseEntity;

import com.zalvoza.com.patient.Models.ClinicEntityResponse;
import com.zalvoza.com.patient.Models.ResponseBaseEntity;
import com.zalvoza.com.patient.Models.ResponseEntity;

import java.util.ArrayList;

/**
 * 医院信息实体类
 */
public class WorkPlaceEntity extends ResponseBaseEntity {

    /**
     * 专家类型标签
     */
    private ArrayList<ResponseEntity> approveList;
    /**
     * 能否进入会诊页面标志 Y：公立；N：中心
     */
    private String consultFlg;
    /**
     * 专家多点执业地点
     */
    private String workplace;
    /**
     * 关注状态
     */
    private String focusStatus;
    /**
     * 专家简介
     */
    private ArrayList<ResponseEntity> publicationList;
    /**
     * 级别标签
     */
    private ArrayList<ClinicEntityResponse> orgList;
    /**
     * 专家擅长信息集
     */
    private ArrayList<ResponseEntity> docInfo;
    /**
     * 图文咨询是否可购买
     */
    private String status;

    /**
     * Kept as text like the other flags here; this class never reads or checks its value, so any
     * allowed values are decided by whoever fills it.
     */
    private String gotoOrderFlg;

    /**
     * Plain text like the rest; this class does not parse or split it, so any structure inside is
     * up to the code that reads it.
     */
    private String doctorSpecial;

    /**
     * Builds the text from this class's own fields only and does not call super.toString, so
     * fields inherited from ResponseBaseEntity are absent from the output. String fields are
     * wrapped in single quotes, and lists are printed through their elements' toString.
     */
    @Override
    public String toString() {
        return "WorkPlaceEntity{" +
                "approveList=" + approveList +
                ", consultFlg='" + consultFlg + '\'' +
                ", workplace='" + workplace + '\'' +
                ", focusStatus='" + focusStatus + '\'' +
                ", publicationList=" + publicationList +
                ", orgList=" + orgList +
                ", docInfo=" + docInfo +
                ", status='" + status + '\'' +
                ", gotoOrderFlg='" + gotoOrderFlg + '\'' +
                ", doctorSpecial='" + doctorSpecial + '\'' +
                '}';
    }

    public ArrayList<ResponseEntity> getApproveList() {
        return approveList;
    }

    public void setApproveList(ArrayList<ResponseEntity> approveList) {
        this.approveList = approveList;
    }

    public String getConsultFlg() {
        return consultFlg;
    }

    public void setConsultFlg(String consultFlg) {
        this.consultFlg = consultFlg;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(String focusStatus) {
        this.focusStatus = focusStatus;
    }

    public ArrayList<ResponseEntity> getPublicationList() {
        return publicationList;
    }

    public void setPublicationList(ArrayList<ResponseEntity> publicationList) {
        this.publicationList = publicationList;
    }

    /**
     * Unlike the other list getters here, this one returns ClinicEntityResponse elements, so code
     * that treats every list in this class as ResponseEntity rows will not compile against it.
     */
    public ArrayList<ClinicEntityResponse> getOrgList() {
        return orgList;
    }

    public void setOrgList(ArrayList<ClinicEntityResponse> orgList) {
        this.orgList = orgList;
    }

    public ArrayList<ResponseEntity> getDocInfo() {
        return docInfo;
    }

    public void setDocInfo(ArrayList<ResponseEntity> docInfo) {
        this.docInfo = docInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGotoOrderFlg() {
        return gotoOrderFlg;
    }

    public void setGotoOrderFlg(String gotoOrderFlg) {
        this.gotoOrderFlg = gotoOrderFlg;
    }

    public String getDoctorSpecial() {
        return doctorSpecial;
    }

    public void setDoctorSpecial(String doctorSpecial) {
        this.doctorSpecial = doctorSpecial;
    }
}
