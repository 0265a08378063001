/*
 * Holds the fields of a common response shape on top of ResponseBaseEntity: status strings such as
 * result and error, paging text, a list of ResponseEntity rows in data, and assorted identifiers.
 * All fields are protected, so subclasses can read and write them directly as well as through the
 * accessors. Every value, including counts like totalPage and noReadCnt, is held as a String.
 * Callers must parse numbers themselves and handle null when a field was never set.
 */
package com.zalvoza.com.patient.Models;

import java.util.ArrayList;

public class ResponseCommon extends ResponseBaseEntity {

	protected String appComment;
	protected String result;
	protected String error;
	/**
	 * Uses the shared row type as the payload. The list is kept by reference, so whoever set it
	 * and whoever reads it through getData see the same ArrayList.
	 */
	protected ArrayList<ResponseEntity> data;
	protected String totalPage; //总页数
	protected String checkCode;//查询结果码
	protected String appExplain;//提示说明
	protected String tokenId;//随机令牌
	protected String consultFlg;//会诊开放标识
	protected String serviceNumber;//服务单号
	protected String status;//评价标志 Y：已评价，N：未评价
    protected String specialLabel;
    protected String noReadCnt;
	protected String patientName;//患者姓名
	protected String proId;//省ID
	protected String cityId;//市ID


    /**
     * Lists this class's own sixteen fields in declaration order and skips the base class, because
     * super.toString is not called. A null string field prints as the text null inside quotes, for
     * example error='null'.
     */
    @Override
	public String toString() {
		return "ResponseCommon{" +
				"appComment='" + appComment + '\'' +
				", result='" + result + '\'' +
				", error='" + error + '\'' +
				", data=" + data +
				", totalPage='" + totalPage + '\'' +
				", checkCode='" + checkCode + '\'' +
				", appExplain='" + appExplain + '\'' +
				", tokenId='" + tokenId + '\'' +
				", consultFlg='" + consultFlg + '\'' +
				", serviceNumber='" + serviceNumber + '\'' +
				", status='" + status + '\'' +
				", specialLabel='" + specialLabel + '\'' +
				", noReadCnt='" + noReadCnt + '\'' +
				", patientName='" + patientName + '\'' +
				", proId='" + proId + '\'' +
				", cityId='" + cityId + '\'' +
				'}';
	}

	public String getNoReadCnt() {
		return noReadCnt;
	}

	public void setNoReadCnt(String noReadCnt) {
		this.noReadCnt = noReadCnt;
	}

	public String getSpecialLabel() {
		return specialLabel;
	}

	public void setSpecialLabel(String specialLabel) {
		this.specialLabel = specialLabel;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the page count as text. Turning it into a number, e.g. Integer.parseInt("3") giving
	 * 3, is left to the caller, which must also cope with null or non-numeric text.
	 */
	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public ArrayList<ResponseEntity> getData() {
		return data;
	}

	public void setData(ArrayList<ResponseEntity> data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getAppComment() {
		return appComment;
	}

	public void setAppComment(String appComment) {
		this.appComment = appComment;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getConsultFlg() {
		return consultFlg;
	}

	public void setConsultFlg(String consultFlg) {
		this.consultFlg = consultFlg;
	}

	public String getAppExplain() {
		return appExplain;
	}

	public void setAppExplain(String appExplain) {
		this.appExplain = appExplain;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
