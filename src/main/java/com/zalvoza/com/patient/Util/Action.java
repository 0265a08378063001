/*
 * Action strings shared between the code that sends an intent and the code that listens for it, so
 * both sides must use these constants for the two to match.
 */
package com.zalvoza.com.patient.Util;

public class Action {

    public static final String ACTION_UPDATE_MY_DOCTOR_PAGE = "focus.broadcast.action";
    public static final String ACTION_CHANGE_UNREAD_COUNT_NUMBER = "com.zalvoza.patient.UNREAD_CHANGE";
    public static final String ACTION_CONSULT_UNREAD_CHANGED = "com.zalvoza.patient.CONSULT_UNREAD_CHANGED";
    public final static String ACTION_REFRESH_CLINIC_CASE = "com.zalvoza.patient.REFRESH_CLINIC_CASE";
    public final static String ACTION_REFRESH_CONSULT_LIST = "com.zalvoza.patient.REFRESH_CONSULT_LIST";
    /**
     * The two pick actions carry a different prefix from the actions above.
     */
    public static final String ACTION_PICK = "luminous.ACTION_PICK";

    public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";

}
