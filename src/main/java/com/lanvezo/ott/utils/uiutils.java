/*
 * Gathers Android helpers that copy an asset into a directory and read or write values in one
 * private shared preferences file. That file is the same one FeatureVersionCheck relies on for its
 * stored version. Other helpers test whether a fixed asset exists, broadcast an intent to several
 * fixed packages and start a service in the package named by AuthSdk.AppPackageName. Every helper
 * catches its own errors, so failures come back as defaults ("" , 0, false) or are only passed to
 * LogUtils.debug, whose body is empty, or printed as a stack trace.
 */
package com.lanvezo.ott.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvezo.ott.auth.AuthSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.HashUtils;
import app.core.StringBuilderUtils;

public class uiutils {
    /**
     * The file URI is built only for logging, and the real source is the asset manager. The asset
     * is opened before the target is checked, so a missing asset ends the call even when the
     * target already exists. targetDir must already exist, because FileOutputStream does not
     * create parent directories and its failure is only logged.
     */
    public static void copyAssetsToFiles(Context context, String targetDir, String assetFilename, boolean isForceOverwrite2Target) {
        String fromFileUri = "file:///android_asset/".concat(assetFilename);
        String toFilePath = targetDir + "/" + assetFilename;
        String module = "UI_UTILS";
    	LogUtils.debug(module, "enter CopyAssetsToFiles : Context = " + context + ", fileName = " + assetFilename);
        LogUtils.debug(module, HashUtils.joinWithBuilder(new StringBuilder("    copy file ").append(fromFileUri), " to ", toFilePath));
        
        int iTotalLen = 0;
        try {
            InputStream inputFile = context.getAssets().open(assetFilename);
            File file = new File(targetDir, assetFilename);
            // Example: a 2048-byte target with force false is kept untouched. With force true it
            // is overwritten, and an empty existing target is always rewritten.
            if ((file.exists()) && (file.length() != 0) && (!isForceOverwrite2Target)) {
            	LogUtils.debug(module, "leave CopyAssetsToFiles, file " + toFilePath + " exists.");
                inputFile.close();
                return;
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in chunks of up to 1024 bytes until read returns -1. iTotalLen ends as the
            // byte count copied, or 0 when the copy was skipped or failed before writing.
            while ((count = inputFile.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
                iTotalLen = iTotalLen + count;
            }
            inputFile.close();
            fos.close();
        } catch (IOException localIOException2) {
        	LogUtils.debug(module, "Fail to CopyAssetsToFiles, becase of : " + localIOException2.toString());
        } 
    	LogUtils.debug(module, StringBuilderUtils.prefixInt(iTotalLen, "leave CopyAssetsToFiles : ret = "));
    }
    
    /**
     * Reads the long stored under "sys.start_time". It returns 0 when the key is absent, and also
     * when reading throws, for example because the stored value isn't a long.
     */
    public static long getPreferenceKeyLongValue2(Context context) {
    	long value = 0L;
    	String module = "UI_UTILS";
    	LogUtils.debug(module, "enter getPreferenceKeyLongValue(" + context + ", sys.start_time).");
        try {
            SharedPreferences pf = context.getSharedPreferences("BesTVPrefsFile", Context.MODE_PRIVATE);
            value = pf.getLong("sys.start_time", 0);
        } catch (Throwable err) {
        	err.printStackTrace();
        }
        LogUtils.debug(module, StringBuilderUtils.prefixLong("leave getPreferenceKeyLongValue : ret = ", value));
        return value;
    }



    /**
     * Returns "" both when the key is missing and when reading throws, so callers can't tell those
     * cases apart.
     */
    public static String getPreferenceKeyValue2(Context context, String preference) {
        String value = "";
        LogUtils.debug("UI_UTILS", "enter getPreferenceKeyValue(" + context + ", " + preference + ").");

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("BesTVPrefsFile", Context.MODE_PRIVATE);
            value = sharedPreferences.getString(preference, "");
        } catch (Throwable err) {
            err.printStackTrace();
        }
        LogUtils.debug("UI_UTILS", StringBuilderUtils.concat("leave getPreferenceKeyValue : ret = ", value));
        return value;
    }

    /**
     * Opening a missing asset throws, which is caught and leaves the result false. A true result
     * means the fixed asset "force_update_auth.tmp" could be opened.
     */
    public static boolean isAssetsFileExist2(Context context) {
        boolean value = false;
        try {
            InputStream inputStream = context.getAssets().open("force_update_auth.tmp");
            if(inputStream!=null)
            	value = true;
        } catch(Throwable err) {
        }
        LogUtils.debug("UI_UTILS", "isAssetsFileExist(force_update_auth.tmp) return " + value);
        return value;
    }


    public static void sendInternalBroadcast(Context context, Intent pIntent) {
        try {
            // The caller's intent is changed in place. Each setPackage overwrites the previous
            // target, so the sends happen in order and the intent ends up aimed at the last
            // package.
            pIntent.setPackage(AuthSdk.AppPackageName);
            context.sendBroadcast(pIntent);
            
            // A second fixed package gets the broadcast only for the one named action. An intent
            // with a null action skips this branch.
            if (pIntent.getAction() != null && pIntent.getAction().equals("bestv.ott.action.logined")) {
            	pIntent.setPackage("com.lanvezo.ott.bestvServiceCore");
                context.sendBroadcast(pIntent);
            }

            // Every call ends with a send to this third fixed package. Any throw from an earlier
            // send skips the remaining ones.
            pIntent.setPackage("com.lanvezo.ott.appstore");
            context.sendBroadcast(pIntent);
          
        } catch (Throwable err) {
            LogUtils.debug("UI_UTILS", "sendInternalBroadcast fail : " + err.toString());
        }
    }

	
	/**
	 * Stores the string under the given key. commit writes synchronously and returns whether the
	 * write succeeded, but that result is ignored here.
	 */
	public static void setPreferenceKeyValue2(Context context, String preference, String value) {
	    LogUtils.debug("UI_UTILS", "enter setPreferenceKeyValue(" + context + ", " + preference + ", " + value + ").");
	    try {
	        SharedPreferences sharedPreferences = context.getSharedPreferences("BesTVPrefsFile", Context.MODE_PRIVATE);
	        SharedPreferences.Editor sharedata_editor = sharedPreferences.edit();
	        sharedata_editor.putString(preference, value);
	        sharedata_editor.commit();
	    } catch (Throwable err) {
	        err.printStackTrace();
	    }
	    LogUtils.debug("UI_UTILS", "leave setPreferenceKeyValue.");
	}
	
    /**
     * Limits the intent to the AuthSdk.AppPackageName package, then starts the service. Any
     * throwable from startService goes only to LogUtils.debug, so a failed start is silent.
     */
    public static void startInternalService(Context context, Intent pIntent) {
        try {
            pIntent.setPackage(AuthSdk.AppPackageName);
            context.startService(pIntent);
        } catch (Throwable err) {
            LogUtils.debug("UI_UTILS", "startInternalService fail : " + err.toString());
        }
    }

}
