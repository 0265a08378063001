package com.zalvoza.com.patient.Models.ReponseEntity;

import com.zalvoza.com.patient.Models.ResponseCommon;

/**
 * 登录、注册返回实体 (result, tokenId and patientName come from ResponseCommon)
 */
public class LoginEntity extends ResponseCommon {

    /**
     * 是否有关注的医生 "0"：无
     */
    private String hasFocus;

    public String getHasFocus() {
        return hasFocus;
    }
}
