package com.lanvezo.ott.config.adapter;

import com.lanvezo.ott.utils.LogUtils;

public class PathAdapterBuilder {

    public static IPathAdapter instance = null;

    /**
     * Both adapters are created on the first call, and the choice is cached. The USB adapter wins
     * only when its offlineMode is set.
     */
    public static  IPathAdapter getAdapter() {
        if (instance == null) {
            if (PathAdapter.instance == null) {
                PathAdapter.instance = new PathAdapter();
            }
            IPathAdapter command = PathAdapter.instance;
            instance = command;

            if (UsbPathAdapter.instance == null) {
                UsbPathAdapter.instance = new UsbPathAdapter();
            }
            command = UsbPathAdapter.instance;
            if (((UsbPathAdapter)command).offlineMode) {
                instance = UsbPathAdapter.instance;
                LogUtils.debug("use usb to read config and data");
            }
        }
        return instance;
    }


}
