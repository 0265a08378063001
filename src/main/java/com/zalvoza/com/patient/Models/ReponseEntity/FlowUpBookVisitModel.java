/*
 * Groups three separately held lists of ResponseEntity rows in one object. Each list has its own
 * getter and setter pair. No list is created when the object is built, so every list stays null
 * until its setter runs.
 */
package com.zalvoza.com.patient.Models.ReponseEntity;

import com.zalvoza.com.patient.Models.ResponseEntity;

import java.util.ArrayList;

public class FlowUpBookVisitModel {

    private ArrayList<ResponseEntity> bookLst;
    private ArrayList<ResponseEntity> flupLst;
    private ArrayList<ResponseEntity> visitLst;

    /**
     * Prints the three lists through ArrayList.toString, which renders each element with
     * ResponseEntity.toString; a list that was never set shows as null.
     */
    @Override
    public String toString() {
        return "FlowUpBookVisitModel{" +
                "bookLst=" + bookLst +
                ", flupLst=" + flupLst +
                ", visitLst=" + visitLst +
                '}';
    }

    public ArrayList<ResponseEntity> getBookLst() {
        return bookLst;
    }

    public void setBookLst(ArrayList<ResponseEntity> bookLst) {
        this.bookLst = bookLst;
    }

    public ArrayList<ResponseEntity> getFlupLst() {
        return flupLst;
    }

    public void setFlupLst(ArrayList<ResponseEntity> flupLst) {
        this.flupLst = flupLst;
    }

    public ArrayList<ResponseEntity> getVisitLst() {
        return visitLst;
    }

    public void setVisitLst(ArrayList<ResponseEntity> visitLst) {
        this.visitLst = visitLst;
    }
}
