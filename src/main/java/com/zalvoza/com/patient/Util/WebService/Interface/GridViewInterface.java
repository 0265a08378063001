/*
 * Callback for starting an activity for a result, passing an extra string tag.
 */
package com.zalvoza.com.patient.Util.WebService.Interface;

import android.content.Intent;

public interface GridViewInterface {
    void startActivityForResultCustomer(Intent intent, int requestCode, String Tag);
}
