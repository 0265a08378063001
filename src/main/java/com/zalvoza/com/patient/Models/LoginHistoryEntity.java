package com.zalvoza.com.patient.Models;

import java.io.Serializable;
import java.util.Date;

/**
 * 登录历史 (saved as a list in LOGIN_HISTORY.dat; two entries are equal when the login names are)
 */
public class LoginHistoryEntity implements Serializable {

    private String loginName;
    private Date addTime;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoginHistoryEntity)) {
            return false;
        }
        String other = ((LoginHistoryEntity) o).loginName;
        return loginName == null ? other == null : loginName.equals(other);
    }

    @Override
    public int hashCode() {
        return loginName == null ? 0 : loginName.hashCode();
    }
}
