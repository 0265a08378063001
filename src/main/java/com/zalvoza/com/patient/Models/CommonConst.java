/*
 * Gathers constants used across the app: follow-status codes, reply markers such as OK and FAILED,
 * key names grouped under the prefixes SHARED_, TRANSFER_ and PAGE_, and integer request codes.
 * Nothing here is computed at runtime. Other code compares strings against these values or uses
 * them as keys, so changing a value changes what is matched or looked up.
 */
package com.zalvoza.com.patient.Models;

public class CommonConst {

    /**
     * 关注状态：已关注
     */
    public static final String FOCUS_ON = "9";

    /**
     * 关注状态：未关注
     */
    public static final String FOCUS_OFF = "3";

    /**
     * 关注状态-----0：非系统用户，不可关注
     */
    public static final String FOCUS_STATUS_NO = "0";

    public static final String APP_GUIDE = "APP_GUIDE";

    /**
     * Reply markers are plain strings, so an exact text match is needed; note that
     * RETURN_NOT_EXISTED holds NOT_EXIST, which differs from its constant name.
     */
    public static final String RETURN_OK = "OK";

    public static final String RETURN_EXISTED = "EXISTED";
    public static final String RETURN_NOT_EXISTED = "NOT_EXIST";

    public static final String FAILED = "FAILED";

    public static final String TAG_WEBSERVICE_ERROR = "TAG_WEBSERVICE_ERROR";

    /**
     * The text lacks the TAG_ prefix that the constant name carries, unlike TAG_WEBSERVICE_ERROR
     * above.
     */
    public static final String TAG_BUSINESS_ERROR = "BUSINESS_ERROR";

    public static final String DEVICE_TYPE = "2";
    public static final String SHARED_LAT = "SHARED_LAT";
    public static final String SHARED_LON = "SHARED_LON";
    public static final String SHARED_CITY = "SHARED_CITY";
    public static final String SHARED_PROVINCE = "SHARED_PROVINCE";
    public static final String SHARED_CITY_CODE = "SHARED_CITY_CODE";
    public static final String SHARED_MOBILE = "SHARED_MOBILE";
    public static final String SHARED_PASSWORD = "SHARED_PASSWORD";
    // 判断是否可以预约
    public static final String CAN_MAKE_APPOINTMENT = "1";
    public static final String TRANSFER_DOCTOR_ID = "TRANSFER_DOCTOR_ID";
    public static final String TRANSFER_CITY_ID = "TRANSFER_CITY_ID";
    public static final String TRANSFER_PROVINCE_ID = "TRANSFER_PROVINCE_ID";
    public static final String TRANSFER_SPECIFIC_NAME = "TRANSFER_SPECIFIC_NAME";
    public static final String TRANSFER_DOCTOR_NAME = "TRANSFER_DOCTOR_NAME";
    public static final String TRANSFER_MOBILE = "TRANSFER_MOBILE";
    public static final String TRANSFER_PROVINCE_AND_CITY = "TRANSFER_PROVINCE_AND_CITY";
    public static final String TRANSFER_DOCTOR_TYPE = "TRANSFER_DOCTOR_TYPE";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信appId

    public static final String TRANSFER_PATIENT_NAME = "TRANSFER_PATIENT_NAME";
    /**
     * The two photo codes and REQUEST_BOOK_INFO_SETTING (10000) are distinct values, so one result
     * handler can tell the three apart by code.
     */
    public static final int PAGE_TAKE_PHOTO = 10001;
    public static final int PAGE_PICK_PHOTO = 10002;
    public static final String SHARED_ORG_ID = "SHARED_ORG_ID";
    public static final String SHARED_PATIENT_INFO = "SHARED_PATIENT_INFO";//病人信息
    public static final String PATIENT_NAME = "PATIENT_NAME";
    public static final String CURRENT_DISPLAY_TAB_ID = "CURRENT_DISPLAY_TAB_ID";
    public static final String PAGE_NAME = "PAGE_NAME";
    public static final String PAGE_FOCUS = "PAGE_FOCUS";
    public static final String PAGE_BIRTH_DAY = "PAGE_BIRTH_DAY";
    public static final String PAGE_GENDER = "PAGE_GENDER";
    public static final String PAGE_MOBILE = "PAGE_MOBILE";
    public static final String PAGE_REFERENCE = "PAGE_REFERENCE";
    public static final String PAGE_TRANSFER_PIC_PATH = "PAGE_TRANSFER_PIC_PATH";
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TRANSFER_DATA_KEY = "TRANSFER_DATA_KEY";
    /**
     * This holds the same text as FAILED, so a string comparison against either constant matches
     * both.
     */
    public static final String GET_SHARED_PREFERENCE_FAILED = "FAILED";
    //请求code
    public static final int REQUEST_BOOK_INFO_SETTING = 10000;
    public static final String IS_FROM_PUSH = "IS_FROM_PUSH";

}
