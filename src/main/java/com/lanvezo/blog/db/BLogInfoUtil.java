/*
 * Passes storage calls through to DBUtil, uploads to HttpUtil and key-value settings to InfoUtil.
 * The only logic it adds is the choice between two upload paths. Callers get one entry point for
 * saving, reading, clearing and sending log rows by upload type.
 */
package com.lanvezo.blog.db;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.BLogSdkListener;
import com.lanvezo.blog.net.HttpUtil;

import java.util.List;
import java.util.Map;

/** 
 * @brief 统计数据的存取接口
 */
public class BLogInfoUtil {

	public static void save2DBs(BGlobal.UploadType uploadType, Map<String, String> params){
		DBUtil.save2DB(uploadType, params);
	}

	public static void save2DBs(BGlobal.UploadType uploadType, List<Map<String, String>> imgObjectlist) {
		DBUtil.save2DBs(uploadType, imgObjectlist);
	}

	/**
	 * Defaults to the asynchronous batch upload that reports through the listener.
	 */
	public static void updateData2Net(BGlobal.UploadType uploadType, final List<Map<String, String>> dbInfoList,  BLogSdkListener blogSdkListener) {
		updateData2Net(uploadType, dbInfoList, true, blogSdkListener);
	}

	/**
	 * When isASync is true, the whole list goes to HttpUtil.updateData2Net with the listener; when
	 * false, entries are sent one by one and the listener is not passed on.
	 */
	public static void updateData2Net(BGlobal.UploadType uploadType, List<Map<String, String>> dbInfoList, boolean isASync, BLogSdkListener blogSdkListener) {
		if(isASync){
			HttpUtil.updateData2Net(uploadType, dbInfoList, blogSdkListener);
		} else {
			HttpUtil.updateData2NetOneByOne(uploadType, dbInfoList);
		}
	}

	public static void clearDbData(BGlobal.UploadType uploadType){
		DBUtil.clearDbData(uploadType);
	}

	public static List<Map<String, String>> getAllData(BGlobal.UploadType uploadType){
		return DBUtil.getAllData(uploadType);
	}

	public static List<Map<String, String>> queryByActionValue(BGlobal.UploadType uploadType, String actionValue){
		return DBUtil.queryByActionValue(uploadType, actionValue);
	}

	public static void setValue(String key, String value){
		InfoUtil.setValue(key, value);
	}

	/**
	 * Yields an empty string when the key is absent or preferences were never initialized.
	 */
	public static String getValue(String key){
		return InfoUtil.getValue(key);
	}
}
