/*
 * Assembles terminal identity strings from the shared SysEnvAdapter, falling back to
 * DefaultConfig's OEM name when the adapter gives none. The values combine into tvId as three
 * $-separated parts and into firmware and OS profile strings, with null parts written as empty
 * text. Constructing it can create the ConfigPath, SysEnvAdapter and DefaultConfig singletons if
 * they do not yet exist.
 */
package com.lanvezo.ott.config;

import android.text.TextUtils;

import com.lanvezo.ott.config.adapter.SysEnvAdapter;
import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;

import java.util.Properties;

public class SysConfig {

    public static SysConfig instance;

    public String platformName = "";
    public String channelName = "";
    public String firmwareVersion = "";

    public String tvId = "";
    public String tvProfile = "";

    public String oemName = "";

    public String osVersion = "";
    public String osProfile = "";

    public String configSwitch = "";

    public final SysEnvAdapter envAdapter;

    public SysConfig() {
        Properties properties = null;
        String configFilePath = null;

        if (null == ConfigPath.instance) {
            ConfigPath.instance = new ConfigPath();
        }

        configFilePath = ConfigPath.instance.customConfigPath + "/" + "sys.properties";
        properties = ConfigUtils.loadProperties(configFilePath);

        LogUtils.debug(LOGTAG, "enter SysConfig");
        if(null == SysEnvAdapter.instance){
            SysEnvAdapter.instance = new SysEnvAdapter();
        }

        envAdapter = SysEnvAdapter.instance;

        String sn = envAdapter.version;
        platformName = envAdapter.sn;
        channelName = envAdapter.terminalType;
        long targetOemFlag = DefaultConfig.getInstance().targetOemFlag;
        // Bit test on the hex OEM flag: 0x1F & 4 gives 4, which is greater than 0.
        if (((targetOemFlag & 4L) > 0)) {
            configSwitch =  "1";
        } else {
            configSwitch =  "1";
        }

        firmwareVersion = envAdapter.firmwareVersion;

        oemName = envAdapter.placeholder;
        // TextUtils.isEmpty treats both null and an empty string as empty, so either case falls
        // back to DefaultConfig.
        if (TextUtils.isEmpty(oemName)) {
            oemName = DefaultConfig.getInstance().oemName;
        }

        // For example, OEM A, channel B and a null platform give A$B$, keeping both separators in
        // place.
        tvId =   ((null == oemName) ? "" : oemName) + "$"
                + ((null == channelName) ? "" : channelName) + "$"
                + ((null == platformName) ? "" : platformName);
        tvProfile = "FirmwareVersion/"
                + ((null == firmwareVersion) ? "" : firmwareVersion);

        osVersion = envAdapter.osVersion;
        if (null == osVersion) {
            osVersion = "";
        }

        // osVersion was already replaced by an empty string if null, so a missing version yields
        // exactly OSVersion/.
        osProfile = "OSVersion/" + osVersion;

        LogUtils.debug(LOGTAG, "leave SysConfig"
                + ", TVID : "+ tvId
                + ", TVProfile : "+ tvProfile
                + ", OSProfile : "+ osProfile
                + ", ConfigSwitch : " + configSwitch
        );
    }
    private final static String LOGTAG = "SysConfig";
}
