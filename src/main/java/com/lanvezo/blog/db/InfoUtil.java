/*
 * Stores string settings in a private SharedPreferences file named by the app id hash. init must
 * run first; otherwise setValue only logs an error and getValue returns an empty string.
 */
package com.lanvezo.blog.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.util.LogUtil;

/** 
 * @brief 本地数据存储
 */
public class InfoUtil {
	public static SharedPreferences sharedPreferences;

	public static void init(Context context){
		try {
			sharedPreferences = context.getSharedPreferences(BGlobal.appid_Md5, 0x0000);
		} catch (Exception e) {
		}
	}

	public static void setValue(String key, String value){
		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			// commit writes to disk synchronously before returning.
			editor.commit();
		} catch (Exception e) {
			LogUtil.e("setValue error");
		}
	}

	public static String getValue(String key){
		try {
			String value = sharedPreferences.getString(key, "");
			return value;
		} catch (Exception e) {
			LogUtil.e("getValue error");
			return "";
		}
	}
}
