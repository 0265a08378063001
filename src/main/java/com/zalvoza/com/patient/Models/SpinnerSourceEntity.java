package com.zalvoza.com.patient.Models;

/**
 * 下拉框数据项
 */
public class SpinnerSourceEntity {

    private String text;
    private String value;
    private String value2;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return text;
    }
}
