/*
 * Checked exception with only the default constructor, so it carries no message.
 */
package com.zalvoza.com.patient.Util.WebService.Exception;

/**
 * 超时异常
 */
public class TimeOutException extends Exception {
    private static final long serialVersionUID = -8205722362070208211L;
}
