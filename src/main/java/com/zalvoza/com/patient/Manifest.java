/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.zalvoza.com.patient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zalvoza.com.patient.permission.JPUSH_MESSAGE";
    }
}
