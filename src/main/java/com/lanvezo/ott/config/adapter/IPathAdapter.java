/*
 * Each method returns one path as a string, so callers build file locations without knowing which
 * storage backs them.
 */
package com.lanvezo.ott.config.adapter;

/**
 * Storage locations of the SDK: config files, data, upgrade packages, images and boot media.
 * Implemented by the internal-storage adapter and the USB (offline) adapter.
 */
public interface IPathAdapter {
    String getConfigPath();

    String getCusConfigPath();

    String getDataPath();

    String getRsDataPath();

    String getUpgradePath();

    String getImagePath();

    String getBootAnimationPath();

    String getPowerOnPath();

    String getLoadingPath();
}
