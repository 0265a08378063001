package com.zalvoza.com.patient.Util.WebService;

import android.app.Activity;

public class ShareFocusTask extends BaseAsyncTask {

    public ShareFocusTask(Activity context, String para) {
        super(context, "http://app.service.example/shareFocus?type=" + para);
        // Runs in the background without a loading dialog.
        setIsShowProgressBar(false);
    }
}
