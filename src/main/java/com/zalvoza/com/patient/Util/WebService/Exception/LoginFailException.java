/*
 * Checked exception whose only constructor requires a message, passed to Exception.
 */
package com.zalvoza.com.patient.Util.WebService.Exception;

/**
 * 登录失败异常
 */
public class LoginFailException extends Exception {
    public LoginFailException(String e) {
        super(e);
    }
}
