package com.zalvoza.com.patient.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.WebService.BaseWebserviceHelper;

public class Utility {

    private static long lastClickTime;

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version, and BaseActivity.checkVersion sends
            // and compares it as it is.
            return "";
        }
    }

    /**
     * True when called again within 500 ms of the previous call.
     */
    public static boolean isFastDoubleClick() {
        // lastClickTime is shared by every caller, so a tap within 500 ms of any other tap counts
        // as fast, even on a different button. The first call compares against 0 and so is never
        // fast.
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        // The whole string must match, so a 12-digit number or one containing a letter fails; a
        // null argument throws.
        return mobile.matches("^1\\d{10}$");
    }

    public static boolean checkNetState(Context context) {
        return BaseWebserviceHelper.JudgeInternet.checkNetWorkStatus(context);
    }

    public static Dialog loadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        view.findViewById(R.id.imLoading).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);
        return dialog;
    }

    public static String buildTransaction(String type) {
        // Appends the current millis to type; for example, "img" at 1000 gives "img1000", and two
        // calls in the same millisecond give the same string.
        return type + System.currentTimeMillis();
    }

    /**
     * Full-width characters to half-width.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Code 12288 becomes 32. Codes strictly between 65280 and 65375 are shifted down by
            // 65248, so 65281 becomes 33 and 65374 becomes 126. All other codes are kept.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void dialPhone(String tel, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
