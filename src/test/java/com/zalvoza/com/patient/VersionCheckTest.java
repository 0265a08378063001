/*
 * Tests the version check that the login screen PA01 runs against the version value the test
 * server returns. Each test sets "retVer" and "mustUpdFlg" before starting the screen and then
 * inspects the latest AlertDialog through Robolectric's shadow.
 */
package com.zalvoza.com.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.zalvoza.com.patient.Activity.Activity_PA01;
import com.zalvoza.com.patient.Models.HttpUrls;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login screen's daily version check against the server's version. */
public class VersionCheckTest extends ClinicTestCase {

    @Test
    public void aNewerVersionOffersTheDownload() {
        // The app treats a server version of 1.1 as newer than its own, so a dialog offering the
        // update appears.
        server.data.version.put("retVer", "1.1");
        start(Activity_PA01.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The download is started from the application context, so the test reads it from the
        // application's shadow rather than the activity's.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(HttpUrls.APP_DOWNLOAD_URL, download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        server.data.version.put("retVer", "1.1");
        // Setting mustUpdFlg to "1" turns the offer into a forced update.
        server.data.version.put("mustUpdFlg", "1");
        start(Activity_PA01.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog stays open even after the download is started, so the user cannot pass it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theSameVersionShowsNothingAndIsCheckedOnceADay() {
        start(Activity_PA01.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The check already ran today during the first start, so a newer version raised afterwards
        // is not offered on the second start.
        server.data.version.put("retVer", "1.1");
        start(Activity_PA01.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
