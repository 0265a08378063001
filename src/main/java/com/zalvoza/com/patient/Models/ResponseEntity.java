/*
 * Generic row of twenty-seven string columns, named by position rather than meaning, that other
 * models in this program collect in ArrayList<ResponseEntity> lists such as ResponseCommon.data
 * and the lists of FlowUpBookVisitModel and WorkPlaceEntity. This class enforces no mapping
 * between a column and its content and attaches no checks of its own, so code reading a column
 * must know the layout of the response that filled it. Every column is a String that starts as
 * null and changes only through its setter. Implementing Serializable lets a whole row, and so a
 * list of rows, go through Java object serialization, since every field is a String.
 */
package com.zalvoza.com.patient.Models;

import java.io.Serializable;

public class ResponseEntity implements Serializable{

    /**
     * proId显示
     */
    private String COLUMN1;
    /**
     *proName显示
     */
    private String COLUMN2;
    /**
     * appId显示
     */
    private String COLUMN3;
    /**
     * appName显示
     */
    private String COLUMN4;
    /**
     * pro_Id显示
     */
    private String COLUMN5;
    /**
     *pro_Name显示
     */
    private String COLUMN6;
    /**
     *departId显示
     */
    private String COLUMN7;
    /**
     *departName显示
     */
    private String COLUMN8;
    /**
     * 就诊流水
     */
    private String COLUMN9;
    /**
     * 科室ID
     */
    private String COLUMN10;
    /**
     *科室名称显示
     */
    private String COLUMN11;
    /**
     *医生名称显示
     */
    private String COLUMN12;
    /**
     *诊断详情
     */
    private String COLUMN13;
    /**
     * 是否能在线开放复诊标识
     */
    private String COLUMN14;
    /**
     * Like every other column, it accepts any string, including null or empty, and no getter or
     * setter here validates or trims it.
     */
    private String COLUMN15;
    /**
     * 医院名称
     */
    private String COLUMN16;
    /**
     *诊断日期
     */
    private String COLUMN17;
    /**
     * 用户ID显示
     */
    private String COLUMN18;
    /**
     * 类型条件 1:预约看诊 2：复诊互动
     */
    private String COLUMN19;
    /**
     * 医院logo地址
     */
    private String COLUMN20;

    /**
     * 服务单号
     */
    private String COLUMN21;

    /**
     * 省
     */
    private String COLUMN22;

    /**
     * 区、市
     */
    private String COLUMN23;

    /**
     * 医院级别
     */
    private String COLUMN24;

    /**
     * 医院等级
     */
    private String COLUMN25;

    /**
     * 讯飞id
     */
    private String COLUMN26;

    /**
     * 阅读状态 Y：已读，N：未读
     */
    private String COLUMN27;

    /**
     * Writes all twenty-seven columns in numeric order, each as NAME='value'. A row with only
     * COLUMN1 set to "12" starts with COLUMN1='12', and every other column shows as 'null'. Lists
     * of rows printed by the other models' toString methods reuse this text for each element.
     */
    @Override
    public String toString() {
        return "ResponseEntity{" +
                "COLUMN1='" + COLUMN1 + '\'' +
                ", COLUMN2='" + COLUMN2 + '\'' +
                ", COLUMN3='" + COLUMN3 + '\'' +
                ", COLUMN4='" + COLUMN4 + '\'' +
                ", COLUMN5='" + COLUMN5 + '\'' +
                ", COLUMN6='" + COLUMN6 + '\'' +
                ", COLUMN7='" + COLUMN7 + '\'' +
                ", COLUMN8='" + COLUMN8 + '\'' +
                ", COLUMN9='" + COLUMN9 + '\'' +
                ", COLUMN10='" + COLUMN10 + '\'' +
                ", COLUMN11='" + COLUMN11 + '\'' +
                ", COLUMN12='" + COLUMN12 + '\'' +
                ", COLUMN13='" + COLUMN13 + '\'' +
                ", COLUMN14='" + COLUMN14 + '\'' +
                ", COLUMN15='" + COLUMN15 + '\'' +
                ", COLUMN16='" + COLUMN16 + '\'' +
                ", COLUMN17='" + COLUMN17 + '\'' +
                ", COLUMN18='" + COLUMN18 + '\'' +
                ", COLUMN19='" + COLUMN19 + '\'' +
                ", COLUMN20='" + COLUMN20 + '\'' +
                ", COLUMN21='" + COLUMN21 + '\'' +
                ", COLUMN22='" + COLUMN22 + '\'' +
                ", COLUMN23='" + COLUMN23 + '\'' +
                ", COLUMN24='" + COLUMN24 + '\'' +
                ", COLUMN25='" + COLUMN25 + '\'' +
                ", COLUMN26='" + COLUMN26 + '\'' +
                ", COLUMN27='" + COLUMN27 + '\'' +
                '}';
    }

    /**
     * Getters and setters follow one pattern for all columns: the getter returns the field as
     * stored, and the setter overwrites it with no copy, trim or conversion, so passing null to a
     * setter clears that column.
     */
    public String getCOLUMN1() {
        return COLUMN1;
    }

    public void setCOLUMN1(String COLUMN1) {
        this.COLUMN1 = COLUMN1;
    }

    public String getCOLUMN2() {
        return COLUMN2;
    }

    public void setCOLUMN2(String COLUMN2) {
        this.COLUMN2 = COLUMN2;
    }

    public String getCOLUMN3() {
        return COLUMN3;
    }

    public void setCOLUMN3(String COLUMN3) {
        this.COLUMN3 = COLUMN3;
    }

    public String getCOLUMN4() {
        return COLUMN4;
    }

    public void setCOLUMN4(String COLUMN4) {
        this.COLUMN4 = COLUMN4;
    }

    public String getCOLUMN5() {
        return COLUMN5;
    }

    public void setCOLUMN5(String COLUMN5) {
        this.COLUMN5 = COLUMN5;
    }

    public String getCOLUMN6() {
        return COLUMN6;
    }

    public void setCOLUMN6(String COLUMN6) {
        this.COLUMN6 = COLUMN6;
    }

    public String getCOLUMN7() {
        return COLUMN7;
    }

    public void setCOLUMN7(String COLUMN7) {
        this.COLUMN7 = COLUMN7;
    }

    public String getCOLUMN8() {
        return COLUMN8;
    }

    public void setCOLUMN8(String COLUMN8) {
        this.COLUMN8 = COLUMN8;
    }

    public String getCOLUMN9() {
        return COLUMN9;
    }

    public void setCOLUMN9(String COLUMN9) {
        this.COLUMN9 = COLUMN9;
    }

    /**
     * Identifiers such as this one stay text, so leading zeros survive, and any numeric comparison
     * needs parsing by the caller.
     */
    public String getCOLUMN10() {
        return COLUMN10;
    }

    public void setCOLUMN10(String COLUMN10) {
        this.COLUMN10 = COLUMN10;
    }

    public String getCOLUMN11() {
        return COLUMN11;
    }

    public void setCOLUMN11(String COLUMN11) {
        this.COLUMN11 = COLUMN11;
    }

    public String getCOLUMN12() {
        return COLUMN12;
    }

    public void setCOLUMN12(String COLUMN12) {
        this.COLUMN12 = COLUMN12;
    }

    public String getCOLUMN13() {
        return COLUMN13;
    }

    public void setCOLUMN13(String COLUMN13) {
        this.COLUMN13 = COLUMN13;
    }

    public String getCOLUMN14() {
        return COLUMN14;
    }

    public void setCOLUMN14(String COLUMN14) {
        this.COLUMN14 = COLUMN14;
    }

    public String getCOLUMN15() {
        return COLUMN15;
    }

    public void setCOLUMN15(String COLUMN15) {
        this.COLUMN15 = COLUMN15;
    }

    public String getCOLUMN16() {
        return COLUMN16;
    }

    public void setCOLUMN16(String COLUMN16) {
        this.COLUMN16 = COLUMN16;
    }

    /**
     * The date is kept as a plain String with no parsing here, so its format is whatever the
     * setter was given.
     */
    public String getCOLUMN17() {
        return COLUMN17;
    }

    public void setCOLUMN17(String COLUMN17) {
        this.COLUMN17 = COLUMN17;
    }

    public String getCOLUMN18() {
        return COLUMN18;
    }

    public void setCOLUMN18(String COLUMN18) {
        this.COLUMN18 = COLUMN18;
    }

    /**
     * Nothing here normalizes this value, so "1" and " 1" stay different strings for any code that
     * compares them.
     */
    public String getCOLUMN19() {
        return COLUMN19;
    }

    public void setCOLUMN19(String COLUMN19) {
        this.COLUMN19 = COLUMN19;
    }

    /**
     * Holds the location as text only; this class never loads or checks it.
     */
    public String getCOLUMN20() {
        return COLUMN20;
    }

    public void setCOLUMN20(String COLUMN20) {
        this.COLUMN20 = COLUMN20;
    }

    public String getCOLUMN21() {
        return COLUMN21;
    }

    public void setCOLUMN21(String COLUMN21) {
        this.COLUMN21 = COLUMN21;
    }

    public String getCOLUMN22() {
        return COLUMN22;
    }

    public void setCOLUMN22(String COLUMN22) {
        this.COLUMN22 = COLUMN22;
    }

    public String getCOLUMN23() {
        return COLUMN23;
    }

    public void setCOLUMN23(String COLUMN23) {
        this.COLUMN23 = COLUMN23;
    }

    public String getCOLUMN24() {
        return COLUMN24;
    }

    public void setCOLUMN24(String COLUMN24) {
        this.COLUMN24 = COLUMN24;
    }

    public String getCOLUMN25() {
        return COLUMN25;
    }

    public void setCOLUMN25(String COLUMN25) {
        this.COLUMN25 = COLUMN25;
    }

    public String getCOLUMN26() {
        return COLUMN26;
    }

    public void setCOLUMN26(String COLUMN26) {
        this.COLUMN26 = COLUMN26;
    }

    /**
     * Holds the flag as given. Any value other than the two documented letters, including
     * lowercase or null, passes through unchanged.
     */
    public String getCOLUMN27() {
        return COLUMN27;
    }

    public void setCOLUMN27(String COLUMN27) {
        this.COLUMN27 = COLUMN27;
    }
}
