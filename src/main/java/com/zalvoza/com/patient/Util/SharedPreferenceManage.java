/*
 * Wraps one private SharedPreferences file per instance, picked in the constructor, and offers
 * typed reads and writes on it. Every write calls commit, so the change is on disk before the
 * method returns. String reads return GET_SHARED_PREFERENCE_FAILED rather than null when a key is
 * absent, so callers must compare against that constant instead of checking for null.
 */
package com.zalvoza.com.patient.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SharedPreferenceManage {

	private Context m_Context;
	/** 存储用户信息的文件名 */
	private static final String SHARED_PREFERENCE_FILE_NAME = "PATIENT_PREFERENCE_FILE";
	/** 防删除文件 */
	private static final String SHARED_PREFERENCE_FILE_NAME_UNDELETE = "SHARED_PREFERENCE_FILE_NAME_UNDELETE";
	private static final String TOKEN_ID = "TokenId";
	/** 记录 返回界面 */
	private static final String BACK_PAGE = "BACK_PAGE";
	/***
	 * 记录 上次检查日期
	 */
	private static final String LAST_CHECK_DATE = "LAST_CHECK_DATE";
	private static final String TAB_ID = "TAB_ID";
	private SharedPreferences mSharedPreference;

	/** 获取SharedPreference文件失败标签 */
	public static final String GET_SHARED_PREFERENCE_FAILED = "FAILED";

	public SharedPreferenceManage(Context context) {
		m_Context = context;
		mSharedPreference = m_Context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * A true notDelete opens the second file, which deleteSharedPreference on an instance of the
	 * first file leaves untouched; a null Boolean throws NullPointerException when unboxed.
	 */
	public SharedPreferenceManage(Context context, Boolean notDelete){
		m_Context = context;
		if(notDelete){
			mSharedPreference = m_Context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME_UNDELETE, Context.MODE_PRIVATE);
		}else{
			mSharedPreference = m_Context.getSharedPreferences(SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		}
	}

	public String getTokenId() {
		return mSharedPreference.getString(TOKEN_ID, GET_SHARED_PREFERENCE_FAILED);
	}

	public void modifyTokenId(String tokenId) {
		mSharedPreference.edit().putString(TOKEN_ID, tokenId).commit();
	}

	public void deleteSharedPreference() {
		// This clears only the file this instance opened, including the token and the tab id.
		mSharedPreference.edit().clear().commit();
	}

	public void updateShared(String key, String value) {
		mSharedPreference.edit().putString(key, value).commit();
	}

    public void putDouble(String key, double val) {

        // SharedPreferences has no double type, so the raw bit pattern is stored as a long and
        // turned back exactly by getDouble.
        mSharedPreference.edit().putLong(key, Double.doubleToRawLongBits(val))
                .commit();
    }

    public double getDouble(String key, double defVal) {

        // The default is encoded the same way, so an absent key decodes straight back to defVal.
        return Double.longBitsToDouble(mSharedPreference.getLong(key,
                Double.doubleToRawLongBits(defVal)));
    }

	public String getSharedContent(String key) {
		return mSharedPreference.getString(key, GET_SHARED_PREFERENCE_FAILED);
	}

	/**
	 * 记录 返回界面标识
	 */
	public void saveReturnPage(String backPage) {
		mSharedPreference.edit().putString(BACK_PAGE, backPage).commit();
	}

	/**
	 * 读取 返回界面标识
	 */
	public String getReturnPage() {
		return mSharedPreference.getString(BACK_PAGE, GET_SHARED_PREFERENCE_FAILED);
	}

	/**
	 * 记录 tab id
	 */
	public void saveTabId(String tabId) {
		mSharedPreference.edit().putString(TAB_ID, tabId).commit();
	}

	/**
	 * 读取 tab id
	 */
	public String getTabId() {
		return mSharedPreference.getString(TAB_ID, GET_SHARED_PREFERENCE_FAILED);
	}

	/**
	 * 删除 tab id
	 */
	public void clearTabId() {
		mSharedPreference.edit().remove(TAB_ID).commit();
	}

	/**
	 * Returns false on the first call of a day and stores that day, then true for every later call
	 * on the same day.
	 */
	public boolean isChecked() {
		boolean check = false;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the stored string uses that index; it is only compared
		// with strings built the same way, so the offset never causes a mismatch.
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		String currentDate = year + "/" + month + "/" + date;
		String lastCheckDate = mSharedPreference.getString(LAST_CHECK_DATE, null);
		if (lastCheckDate != null && lastCheckDate.equals(currentDate)) {
			check = true;
		} else {
			mSharedPreference.edit().putString(LAST_CHECK_DATE, currentDate).commit();
		}
		return check;
	}

}
