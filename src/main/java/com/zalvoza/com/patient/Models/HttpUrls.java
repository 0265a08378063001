/*
 * Builds the server endpoint addresses once, when the class loads, mostly by appending a path to
 * BASE_DOMAIN. The base comes from the clinic.server system property, with a built-in default when
 * the property is unset. To use another server, the property must be set before this class is
 * first touched.
 */
package com.zalvoza.com.patient.Models;

public class HttpUrls {
    /**
     * This is read once during static initialisation, so a property set after the first access to
     * HttpUrls has no effect. The value must end with a slash, because every path below is
     * appended with no separator.
     */
    public static final String BASE_DOMAIN = System.getProperty("clinic.server", "https://app.clinic-service.example/");

    public static final String PATIENT_LOGIN = BASE_DOMAIN + "patientlogin";
    public static final String CHECK_LOGIN_STATUS = BASE_DOMAIN + "check_login_status";
    public static final String GET_DISTRICT_INFO = BASE_DOMAIN + "get_city_info";
    /**
     * This ends with areaCd=, so the caller appends the area code. GET_WEIXIN_ORG_DETAIL,
     * GET_WEIXIN_DOCTOR_DETAIL, GET_WEIXIN_PUB_DETAIL and REQUEST_SHARE_FOCUS also end in = and
     * expect a value appended the same way.
     */
    public static final String FREE_DOCTOR_LIST = BASE_DOMAIN + "pat01/free_doctor_list?areaCd=";
    public static final String CHECK_APP_VERSION = BASE_DOMAIN + "check_app_version";
    public static final String GET_VERIFY_CODE = BASE_DOMAIN + "pat05/get_check_code";
    public static final String UPDATE_PASSWORD = BASE_DOMAIN + "pat05/forget_password";
    public static final String CHANGE_PASSWORD = BASE_DOMAIN + "pat05/modify_password";
    /**
     * The query string is already present, so any extra parameter must be joined with & rather
     * than a second ?.
     */
    public static final String Get_BOOK_LIST = BASE_DOMAIN + "pat02/get_book_list?sqlNode=pat_queryPatBookList";

    /**
     * ajax and sqlNode are fixed in these addresses, so a caller's own parameters go after & and
     * must not repeat those names.
     */
    public static final String GET_CONSULT_LIST = BASE_DOMAIN + "pat04/get_consulation_list?sqlNode=pat_queryConsulationList&ajax=true";
    public static final String GET_CLINIC_LIST = BASE_DOMAIN + "pat03/get_visit_list?sqlNode=pat_queryVisitList&ajax=true";

    public static final String GET_CLINIC_PIC = BASE_DOMAIN + "pat03/get_visit_pic_list?sqlNode=pat_queryVisitPicList&ajax=true";

    public static final String GET_SYMPTOM_CAT = BASE_DOMAIN + "pat06/get_symptom_cat";
    public static final String GET_CHILD_TOPIC = BASE_DOMAIN + "pat06/get_child_topic";
    public static final String GET_SYMPTOM_DETAIL = BASE_DOMAIN + "pat06/get_symptom_detail";
    public static final String GET_SYMPTOM_SPECIAL = BASE_DOMAIN + "pat06/get_symptom_special";
    public static final String GET_PUBLIC_BYTOPICID = BASE_DOMAIN + "pat06/get_public_bytopicid";
    public static final String GET_PUBLIC_DETAIL = BASE_DOMAIN + "pat06/get_public_detail";

    public static final String SCAN_FOR_UPDATE_FOCUS = BASE_DOMAIN + "pat01/scan_for_updpat_focus";

    /**
     * requestPage is fixed at 1 in the address itself, so this constant alone always asks for the
     * first page.
     */
    public static final String GET_CONSULT_DETAIL = BASE_DOMAIN + "pat04/get_consulation_detail?requestPage=1&sqlNode=pat_queryConsulationDetail&ajax=true";
    /**
     * userType is fixed in the address, so this constant always sends that same value.
     */
    public static final String GET_UNREAD_COUNT = BASE_DOMAIN + "get_remind_count?userType=2&ajax=true";

    /**
     * This has the same path as SEARCH_DOCTOR_BYNAME, but with ajax and sqlNode already attached.
     */
    public static final String GET_DOCTOR_BY_NAME = BASE_DOMAIN + "pat01/searchdoctorbyname?ajax=true&sqlNode=pat_queryDoctorListByName";
    public static final String SEARCH_ORG_BY_MY_CITY = BASE_DOMAIN + "pat01/search_org_inmycity";
    public static final String SEARCH_DOCTOR_INMYCITY = BASE_DOMAIN + "pat01/search_doctor_inmycity";
    public static final String SEARCH_DOCTOR_BY_AREA = BASE_DOMAIN + "pat01/search_doctor_byarea";
    public static final String SEARCH_DOCTOR_BY_CONDITION = BASE_DOMAIN + "pat01/search_doctor_bycondition";
    public static final String SEARCH_DOCTOR_BYNAME = BASE_DOMAIN + "pat01/searchdoctorbyname";
    public static final String SEARCH_ORG_BY_NAME = BASE_DOMAIN + "pat01/search_org_byname";
    public static final String GET_WEIXIN_ORG_DETAIL = BASE_DOMAIN + "weixin/get_orgdetailinfo?orgId=";
    public static final String GET_WEIXIN_DOCTOR_DETAIL = BASE_DOMAIN + "weixin/get_docdetailinfo?doctorId=";
    public static final String GET_WEIXIN_PUB_DETAIL = BASE_DOMAIN + "weixin/get_pubdetailinfo?pubSn=";

    public static final String ADD_APPLY_BOOK = BASE_DOMAIN + "pat01/add_orderapply";
    public static final String UPDATE_EVALUATION_DOCTOR = BASE_DOMAIN + "pat03/edit_visit_feedback";
    public static final String UPDATE_DOCPAT_STATUS = BASE_DOMAIN + "pat01/upd_docpat_status";
    public static final String UPDATE_ORG_FOCUS_STATUS = BASE_DOMAIN + "pat01/upd_orgpat_status";
    /**
     * queryMode and sqlNode are fixed here and in GET_MY_DOCTOR; the two differ in path and
     * sqlNode.
     */
    public static final String GET_ALL_DOCTOR = BASE_DOMAIN + "pat01/getdoctorlist?sqlNode=pat_queryDoctorList&queryMode=1";
    public static final String GET_MY_DOCTOR = BASE_DOMAIN + "pat01/getmydoctor?sqlNode=pat_queryMyDoctorList&queryMode=1";

    public static final String GET_FOCUS_LIST = BASE_DOMAIN + "pat01/getmyfocuslist";

    public static final String SET_PATIENT_INFO = BASE_DOMAIN + "pat05/set_patient_info";

    public static final String GET_PATIENT_INFO = BASE_DOMAIN + "pat05/get_patient_info?requestPage=1&sqlNode=pat_queryPatientInfo&ajax=true";

    public static final String ADD_PATIENT = BASE_DOMAIN + "pat05/addpatient";//注册

    /**
     * Unlike the other entries, this is a complete fixed address that does not use BASE_DOMAIN, so
     * it does not follow a changed clinic.server value.
     */
    public static final String APP_DOWNLOAD_URL = "https://www.clinic-service.example/androidapp/patient-release.apk";

    public static final String GET_APP_USE_TERMS = BASE_DOMAIN + "get_user_agreement";//获取APP使用条条款
    public static final String GET_BOOK_FLUP_VISIT = BASE_DOMAIN + "pat02/get_bookandvisit_list";//预约随访邀约
    public static final String GET_ALERT_LIST = BASE_DOMAIN + "pat02/get_flup_alert_list?sqlNode=pat_queryPatFlupAlertList&ajax=true";//待随访提醒
    public static final String GET_CANCEL_ORDER = BASE_DOMAIN + "pat02/get_cancel_order";//用户取消预约或者忽略随访信息或者是患者到院就诊

    public static final String GET_EVALUATION_DOCTOR = BASE_DOMAIN + "pat03/get_visit_feedback";//获取就诊评价信息

    public static final String REQUEST_SHARE_FOCUS = BASE_DOMAIN + "shareFocus?type=";//分享关注
    /**
     * NearbyHospitalFragment posts xPoint and yPoint to this address and reads the reply as
     * ResponseCommon.
     */
    public static final String FIND_NEARBY_ORG = BASE_DOMAIN + "pat01/find_nearby_org";//查询附近的医院

    public static final String GET_ORG_DETAIL_INFO = BASE_DOMAIN + "pat01/get_org_detail_info";//获取医院详细信息

    public static final String GET_DOCTOR_WORKPLACE = BASE_DOMAIN + "pat01/get_doctor_orginfo_v110";//获取医生执业信息

    public static final String DELETE_CONSULT_ITEM = BASE_DOMAIN + "pat04/del_consultion_detail";//删除图文问诊单个对话


    public static final String ADD_CONSULT_INFO = BASE_DOMAIN + "pat04/add_consult_detail";//发起图文问诊

    public static final String GET_UPLOAD_MY_THUMB = BASE_DOMAIN + "pat05/upload_headpic";//上传个人头像
}
