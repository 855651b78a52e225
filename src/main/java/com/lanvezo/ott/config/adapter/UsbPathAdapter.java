/*
 * Derives every data and config path from the first external storage path. It turns on offline
 * mode when both the cus_config and rs_data/bestv directories exist there. The paths are fixed at
 * construction, and the getters only return them.
 */
package com.lanvezo.ott.config.adapter;

import android.text.TextUtils;

import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.StorageUtils;

import java.io.File;

public class UsbPathAdapter implements IPathAdapter {
    public static UsbPathAdapter instance;
    public String cusConfigPath = "";
    public String upgradePath = "";
    public String imagePath = "";
    public String rsDataPath = "";
    public String bootAnimationPath = "";
    public String powerOnPath = "";
    public String loadingPath = "";
    public boolean offlineMode = false;

    public UsbPathAdapter() {
        String usbPath = null;
        // An empty path list or a failing query is swallowed, which leaves every path as an empty
        // string and offlineMode false.
        try {
            usbPath = (String) StorageUtils.getExternalStoragePaths().get(0);
        } catch (Throwable th) {
            // no usable external storage
        }
        if (!TextUtils.isEmpty(usbPath)) {
            this.cusConfigPath = usbPath + "/cus_config";
            this.rsDataPath = usbPath + "/rs_data/bestv";
            this.upgradePath = usbPath + "/rs_data/bestv/upgrade";
            this.imagePath = usbPath + "/rs_data/bestv/image";
            this.bootAnimationPath = usbPath + "/rs_data/bootanimation";
            this.powerOnPath = usbPath + "/rs_data/poweron";
            this.loadingPath = usbPath + "/rs_data/loading";
            File cusDir = new File(this.cusConfigPath);
            File rsDir = new File(this.rsDataPath);
            // Offline mode needs both the custom config directory and the rs_data/bestv directory
            // to be real directories. A storage path holding only one of them keeps offlineMode
            // false.
            this.offlineMode = cusDir.isDirectory() && cusDir.exists() && rsDir.isDirectory() && rsDir.exists();
            if (this.offlineMode) {
                LogUtils.debug("UsbPathAdapter", "with offline mode.", new Object[0]);
            }

        }
    }

    @Override
    public final String getImagePath() {
        return this.imagePath;
    }

    @Override
    public final String getBootAnimationPath() {
        return this.bootAnimationPath;
    }

    @Override
    public final String getPowerOnPath() {
        return this.powerOnPath;
    }

    @Override
    public final String getRsDataPath() {
        return this.rsDataPath;
    }

    @Override
    public final String getCusConfigPath() {
        return this.cusConfigPath;
    }

    /**
     * This is an alias of getCusConfigPath, and both return the same cus_config directory.
     */
    @Override
    public final String getConfigPath() {
        return this.cusConfigPath;
    }

    /**
     * This is an alias of getRsDataPath, so it returns rs_data/bestv, not the rs_data root that
     * holds the boot animation, power-on and loading folders.
     */
    @Override
    public final String getDataPath() {
        return this.rsDataPath;
    }

    @Override
    public final String getLoadingPath() {
        return this.loadingPath;
    }

    @Override
    public final String getUpgradePath() {
        return this.upgradePath;
    }
}
