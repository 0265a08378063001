package com.zalvoza.com.patient.Util.WebService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * The multipart upload of WebServiceUploadFileService, connected at construction (files are added
 * before data). doRequest gives a Hashtable: "result" (String) and "arrImgs" (a Hashtable of
 * uploaded file name to stored name), or null on failure.
 */
public class ImageUploaderWebService extends WebServiceUploadFileService {

    public ImageUploaderWebService(Context context, String requestUrl) {
        super(context, requestUrl, new Handler(Looper.getMainLooper()), JsonObject.class);
        initNetWork();
    }

    @Override
    public Object doRequest() {
        JsonObject json = (JsonObject) super.doRequest();
        if (json == null) return null;
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        result.put("result", json.get("result").getAsString());
        Hashtable<String, String> arrImgs = new Hashtable<String, String>();
        if (json.has("arrImgs")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("arrImgs").entrySet()) {
                arrImgs.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        result.put("arrImgs", arrImgs);
        return result;
    }
}
