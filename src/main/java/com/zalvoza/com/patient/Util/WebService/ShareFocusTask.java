/*
 * Sends a request to HttpUrls.REQUEST_SHARE_FOCUS with para appended to the URL, with no loading
 * dialog.
 */
package com.zalvoza.com.patient.Util.WebService;

import android.app.Activity;

import com.zalvoza.com.patient.Models.HttpUrls;

public class ShareFocusTask extends BaseAsyncTask {

    public ShareFocusTask(Activity context, String para) {
        super(context, HttpUrls.REQUEST_SHARE_FOCUS + para);
        setIsShowProgressBar(false);
    }
}
