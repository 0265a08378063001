/*
 * Callback that receives a web service result as an untyped Object.
 */
package com.zalvoza.com.patient.Util.WebService.Interface;

public interface WebServiceInterface {
    void webServiceCallBack(Object json);
}
