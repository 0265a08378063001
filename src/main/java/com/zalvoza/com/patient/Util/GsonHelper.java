/*
 * Converts between JSON text and objects through one shared Gson instance, which whichever method
 * runs first creates and both then reuse.
 */
package com.zalvoza.com.patient.Util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHelper {
	private static Gson gson;

	public static <T> T getObject(Class<T> classType, String jsonData) {
		if (gson == null) {
			gson = new Gson();
		}

		// Gson returns null here when jsonData is null or empty.
		return gson.fromJson(jsonData, classType);
	}

	/**
	 * 将Object对象转化为字符串
	 */
	public static String GetJson(Object object, Type typeOfClass) {
		if (gson == null) {
			gson = new Gson();
		}

		return gson.toJson(object, typeOfClass);
	}
}
