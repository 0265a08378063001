/*
 * Wraps a single ResponseEntity row in the data field, with a getter, a setter and a toString that
 * prints it.
 */
package com.zalvoza.com.patient.Models;

public class RemindEntity {
    private ResponseEntity data;

    @Override
    public String toString() {
        return "RemindEntity{" +
                "data=" + data +
                '}';
    }

    public ResponseEntity getData() {
        return data;
    }

    public void setData(ResponseEntity data) {
        this.data = data;
    }
}
