/*
 * Wraps one list of WorkplaceEntity items on top of ResponseBaseEntity, stored and returned by
 * reference. The list stays null until setData runs.
 */
package com.zalvoza.com.patient.Models;

import java.util.ArrayList;

/**
 * 医院集合
 */
public class WorkplaceArrayEntity extends ResponseBaseEntity {

    private ArrayList<WorkplaceEntity> data;

    @Override
    public String toString() {
        return "WorkplaceArrayEntity{" +
                "data=" + data +
                '}';
    }

    public ArrayList<WorkplaceEntity> getData() {
        return data;
    }

    public void setData(ArrayList<WorkplaceEntity> data) {
        this.data = data;
    }

}
