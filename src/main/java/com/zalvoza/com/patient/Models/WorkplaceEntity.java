package com.zalvoza.com.patient.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份数据：COLUMN1 省ID，COLUMN2 省名，COLUMN3 城市列表 (COLUMN1 市ID，COLUMN2 市名)
 */
public class WorkplaceEntity implements Serializable {

    private String COLUMN1;
    private String COLUMN2;
    private ArrayList<ResponseEntity> COLUMN3;

    public String getCOLUMN1() {
        return COLUMN1;
    }

    public String getCOLUMN2() {
        return COLUMN2;
    }

    public ArrayList<ResponseEntity> getCOLUMN3() {
        return COLUMN3;
    }
}
