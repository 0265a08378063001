/*
 * Builds the cache directory path under CommonUtil.getRootFilePath(); the SD-card branch ends with
 * a slash and the other branch does not.
 */
package com.zalvoza.com.patient.Util.AsynImage;

public class FileManager {

    public static String getSaveFilePath() {
        if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "com.zalvoza.com.patient/cache/files/";//保存到sd卡
        } else {
            return CommonUtil.getRootFilePath() + "com.zalvoza.com.patient/cache/files";//保存到app的缓存目录
        }
    }
}
