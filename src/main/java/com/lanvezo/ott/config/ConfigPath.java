/*
 * Resolves the config, data, upgrade, image, power-on and loading directories from the adapter
 * that PathAdapterBuilder supplies. If any adapter call throws, it falls back to fixed paths. It
 * then derives the default config file path from the config directory. DefaultConfig and SysConfig
 * create the shared instance on demand.
 */
package com.lanvezo.ott.config;

import com.lanvezo.ott.config.adapter.IPathAdapter;
import com.lanvezo.ott.config.adapter.PathAdapterBuilder;
import com.lanvezo.ott.utils.LogUtils;

public class ConfigPath {
    public String customConfigPath = "";
    public String upgradePath = "";

    public String imagePath = "";
    public String dataPath = "";

    public String powerOnPath = "";
    public String	loadingPath = "";

    public String defaultConfigFile = "";

    public IPathAdapter pathAdapter = null;


    public ConfigPath() {
        try {
            pathAdapter = PathAdapterBuilder.getAdapter();
            customConfigPath = pathAdapter.getConfigPath();
            upgradePath = pathAdapter.getUpgradePath();


            imagePath= pathAdapter.getImagePath();
            dataPath = pathAdapter.getDataPath();

            powerOnPath = pathAdapter.getPowerOnPath();
            loadingPath = pathAdapter.getLoadingPath();
        } catch (Throwable e) {
            e.printStackTrace();
            // Every path assigned in the try is reassigned here, so a throw partway never leaves a
            // mix of adapter and fallback values.
            customConfigPath = "/cus_config";
            dataPath = "/rs_data/bestv";
            upgradePath = "/rs_data/bestv/upgrade";

            imagePath= "/rs_data/bestv/image";
            powerOnPath="/";
            loadingPath="/";
        }

        // Built after either branch; for example, the fallback gives
        // /cus_config/defaultConfig.properties.
        defaultConfigFile = customConfigPath + "/" + "defaultConfig.properties";


        LogUtils.debug(LOGTAG, "ConfigPath:" + customConfigPath
                + ", DataPath:" + dataPath
                + ", ImagePath:" + imagePath
                + ", UpgradePath:" + upgradePath
                + ", PowerOnPath:" + powerOnPath
                + ", LoadingPath:" + loadingPath
        );

    }

    private final static String LOGTAG = "ConfigPath";
    public static ConfigPath instance = null;
}
