/*
 * A serializable record for one clinic-visit row, with fields named by column number. Every field
 * is text except COLUMN3, which is a list of strings; the class offers only getters, setters and
 * toString.
 */
package com.zalvoza.com.patient.Models;

import java.io.Serializable;
import java.util.List;

/**
 * Suppressing the serial warning leaves no declared serialVersionUID. Java therefore computes the
 * ID from the class shape, and it changes if fields are added, removed or renamed.
 */
@SuppressWarnings("serial")
public class ClinicEntityResponse implements Serializable {
    private String COLUMN1;//门诊日期
    private String COLUMN2;//门诊ID
    private List<String> COLUMN3;//门诊主诉
    private String COLUMN4;//接诊医生，已编码
    private String COLUMN5;//接诊医生
    private String COLUMN6;//建档状态

    public List<String> getCOLUMN3() {
        return COLUMN3;
    }

    public void setCOLUMN3(List<String> COLUMN3) {
        this.COLUMN3 = COLUMN3;
    }

    @Override
    public String toString() {
        // The output prints COLUMN6 before COLUMN5, so log lines do not follow the order in which
        // the fields are declared.
        return "ClinicEntityResponse{" +
                "COLUMN1='" + COLUMN1 + '\'' +
                ", COLUMN2='" + COLUMN2 + '\'' +
                ", COLUMN3=" + COLUMN3 +
                ", COLUMN4='" + COLUMN4 + '\'' +
                ", COLUMN6='" + COLUMN6 + '\'' +
                ", COLUMN5='" + COLUMN5 + '\'' +
                '}';
    }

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

    public String getCOLUMN4() {
        return COLUMN4;
    }

    public void setCOLUMN4(String COLUMN4) {
        this.COLUMN4 = COLUMN4;
    }

    public String getCOLUMN6() {
        return COLUMN6;
    }

    public void setCOLUMN6(String COLUMN6) {
        this.COLUMN6 = COLUMN6;
    }

    public String getCOLUMN5() {
        return COLUMN5;
    }

    public void setCOLUMN5(String COLUMN5) {
        this.COLUMN5 = COLUMN5;
    }
}
