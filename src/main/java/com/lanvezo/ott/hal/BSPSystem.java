/*
 * Reads the device's hardware identity: the chip type from /proc/cpuinfo, the MAC address, the
 * serial number, the build id, and a device key made from a serial prefix and the chip type. The
 * chip type is detected once, in the static initializer, and decides for each lookup whether to
 * read system properties (AMLS8 chips) or sysfs files (other chips). initConfig loads a test-mode
 * properties file from a configurable directory into the shared static configMap, and its values
 * can override the MAC and serial. getMacAddress and getDeviceKey read that map, so initConfig
 * must run first, through getInstance or the constructor.
 */
package com.lanvezo.ott.hal;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class BSPSystem {

    // singleton instance
    public static BSPSystem instance = null;

    // test config: key 0 = test mode flag, 1 = MAC, 2 = user data
    public static HashMap<Integer, Object> configMap = null;

    /**
     * Set once when the class loads. It is null when /proc/cpuinfo can't be read or has no usable
     * Hardware line. Only the three fixed Meson results contain AMLS8, because the generic result
     * is built from lowercased words, so every AMLS8 check selects exactly those chips.
     */
    public static final String chipType;
    static {
        chipType = detectChipType();

        // Loads the native library only for AMLS8 chips, at class load, before any instance
        // exists.
        if(chipType != null && chipType.contains("AMLS8")){
            System.loadLibrary("secure_apijni");
        }
    }

    /**
     * A non-static inner class, so it can only be created through a BSPSystem instance. It only
     * logs the package name and the result code.
     */
    public class PackageInstallObserver extends IPackageInstallObserver.Stub {
        @Override
        public void packageInstalled(String packageName, int returnCode) {
            Log.d("BSPSystem", "packageInstalled " + packageName + " code=" + returnCode);
        }
    }

    /**
     * Only logs the deleted package name and the result code.
     */
    public class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) {
            Log.d("BSPSystem", "packageDeleted " + packageName + " code=" + returnCode);
        }
    }

    public class Info{

    }

    public class FsTab{

    };

    /**
     * Filled with eight placeholder entries by initFsTabs; each call replaces the list.
     */
    public ArrayList<FsTab> fsTabs = null;

    public BSPSystem(){
        new Configuration();
        initFsTabs();
        // Each construction also rebuilds the static configMap that all instances and static
        // getters share.
        initConfig();
    }


    /**
     * Detects the Amlogic chip type from the Hardware line of /proc/cpuinfo.
     */
    public static String detectChipType() {
        CommandRun cmd = new CommandRun();
        String res = null;
        try {
            res = cmd.runCommand(new String[] {
                        "/system/bin/cat",
                        "/proc/cpuinfo"
                    });

        } catch (IOException e) {
            e.printStackTrace();
        }

        String ret = null;

        if (res != null) {
            String[] words = null;
            // Only the first line starting with Hardware is examined. The outer break stops the
            // search after that line even when no amlogic word matched.
            String[] lines = res.split("\n");
            for (String line : lines) {
                if (line.startsWith("Hardware")) {
                    // Lowercases the line and splits it on single spaces. For example, "Hardware :
                    // Amlogic Meson8" becomes [hardware, :, amlogic, meson8], which puts the
                    // amlogic word at index 2.
                    words = line.toLowerCase().split(" ");

                    int i = 0;
                    int len = words.length;

                    for (i = 0; i < len; i++) {
                        if (words[i].startsWith("amlogic")) {
                            // meson8 is split further by the aml_dt U-Boot variable: a value
                            // containing m8m2 gives AMLS812, and any other value, including an
                            // unset one, gives AMLS802.
                            if (i + 1 < len && words[i + 1].equals("meson8")) {
                                String drc = SystemProperties.get("ubootenv.var.aml_dt");

                                if ((null != drc) && drc.contains("m8m2")) {
                                    return "AMLS812";
                                } else {
                                    return "AMLS802";
                                }
                            } else if (i + 1 < len && words[i + 1].equals("meson8b")) {
                                return "AMLS805";
                            }
                            // The generic case needs two words after the amlogic word. The result
                            // is AML + the second word + the last char of the first word, so
                            // "amlogic foo1 bar" gives AMLbar1. With fewer words the loop breaks
                            // and null is returned.
                            int type = i + 1;
                            int revers = i + 2;
                            if (revers < len) {
                                String str = words[type];
                                // Double spaces can produce an empty word. Its index is then -1,
                                // temp stays null, and null is returned.
                                int index = str.length() > 0 ? str.length() - 1 : -1;
                                String temp = null;

                                if (index >= 0) {
                                    temp = "AML" + words[revers] + str.charAt(index);
                                }

                                return temp;
                            }

                            break;
                        }
                    }

                    break;
                }
            }
        }

        return ret;
    }

    public static BSPSystem getInstance() {
        // Creates the shared instance lazily. If configMap has been set back to null since then,
        // the existing instance reruns both init steps instead.
        if (null == instance) {
            instance = new BSPSystem();
        } else {
            if (configMap == null) {
                instance.initFsTabs();
                instance.initConfig();
            }
        }

        return instance;
    }

    /**
     * Reads the build id from build.properties in the config directory,
     * falling back to Build.ID.
     * @return build_id
     */
    public static String getBuildId () {

        // The map only carries an id that was found. Setting it to null marks a missing directory,
        // file or id key, and leads to the Build.ID fallback.
        HashMap<Integer, String> bspMap = new HashMap<Integer, String>();
        File cusdir = null;
        // BESTV_CONF_PATH overrides the default /cus_config directory; initConfig resolves the
        // directory the same way.
        String conf_path = System.getenv("BESTV_CONF_PATH");

        if (conf_path == null) {
            cusdir = new File("/cus_config");
        } else {
            cusdir = new File(conf_path);
        }

        if (cusdir.exists()) {
            File bpsinfofile = new File(cusdir, "build.properties");

            if (bpsinfofile.exists()) {
                // loadProperties returns an empty set when reading fails, so a read error also
                // ends in the Build.ID fallback.
                Properties prop = loadProperties(bpsinfofile);
                String build_id = prop.getProperty("id", null);
                if (build_id != null) {
                    bspMap.put(0, build_id);
                } else {
                    bspMap = null;
                }
            } else {
                Log.w("BSPSystem",bpsinfofile.getAbsolutePath() + " is not exist!!!");
                bspMap = null;
            }
        } else {
            Log.w("BSPSystem",cusdir.getAbsolutePath() + " is not exist!!!");
            bspMap = null;
        }

        if(null == bspMap) {
            return Build.ID;
        }
        return bspMap.get(0);
    }

    public static String getGdSerialNo() {
        return SystemProperties.get("ro.gd_serialno");
    }

    public static String getMacAddress(){
        String value = null;
        // Requires initConfig to have run, because key 0 must hold an Integer. In test mode the
        // MAC comes from the properties file, and is "0" when its MAC key is absent.
        if(((Integer) configMap.get(0)).intValue() == 1) {
            value = (String) configMap.get(1);
            return value;
        }

        File file = new File("/sys/class/security_class/security_device/security_mac");

        // AMLS8 chips read ro.mac. Other chips prefer the security_mac sysfs file and fall back to
        // the efuse MAC file; an IOException leaves value null.
        if (chipType != null && chipType.contains("AMLS8")) {
            try {
                value = getPropMac();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        } else {
            if (file.exists()) {
                try {
                    BufferedReader buffReader = new BufferedReader(new FileReader(
                                                                       "/sys/class/security_class/security_device/security_mac"));

                    try {
                        value = buffReader.readLine();
                    } finally {
                        buffReader.close();
                    }

                    value.getClass();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BufferedReader buffReader = new BufferedReader(new FileReader(
                                                                       "/sys/class/efuse/mac"));

                    try {
                        value = buffReader.readLine();
                    } finally {
                        buffReader.close();
                    }

                    value.getClass();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return value;
        }
    }

    public final void initFsTabs() {

        // Rebuilds the list from scratch with eight empty FsTab entries and discards any earlier
        // list.
        this.fsTabs = new ArrayList<FsTab>();
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
        this.fsTabs.add(new FsTab());
    }

    /*!
        @brief 从系统属性中直接获取设备的Mac地址。
        @return mac地址
     */
    public static String getPropMac(){
        return SystemProperties.get("ro.mac");
    }

    public static String getSerialNumber() {
        String securitySnPath = "/sys/class/security_class/security_device/security_sn";
        String sn = null;
        File snFile = new File(securitySnPath);
        if (chipType != null && chipType.contains("AMLS8")) {
            try {
                sn = getPropSerialNo();
                // Strips a six-zero prefix and ends the result at index 24. A 20-char
                // 000000ABCDEFGHIJKLMN gives ABCDEFGHIJKLMN; values of six chars or fewer, or
                // without the prefix, are returned whole.
                if (sn.length() > 6 && sn.startsWith("000000")) {
                    sn = sn.substring(6,Math.min(sn.length(),24));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (snFile.exists()) {
            try {
                BufferedReader buffReader = new BufferedReader(new FileReader(
                                                                   "/sys/class/security_class/security_device/security_sn"));

                try {
                    sn = buffReader.readLine();
                } finally {
                    buffReader.close();
                }
                // An empty file makes readLine return null, which is returned as it is.
                int end = sn == null ? 0 : Math.min(sn.length(), 24);
                // The first six chars are dropped whatever they are, and the result ends at index
                // 24. A 30-char line therefore yields chars 6 to 23, 18 in all, while a line of
                // six chars or fewer is returned unchanged.
                if (end > 6) {
                    sn = sn.substring(6, end);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String sysSNPath = "/sys/class/efuse/userdata";
            try {
                BufferedReader buffReader = new BufferedReader(new FileReader(sysSNPath));
                try {
                    sn = buffReader.readLine();
                } finally {
                    buffReader.close();
                }
                // Keeps at most the first 18 chars of the efuse userdata line.
                int end = sn == null ? 0 : Math.min(sn.length(), 18);
                if (end > 0) {
                    sn = sn.substring(0, end);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sn;
    }

    public static String getDeviceKey() {
        String sn = null;
        String macs = null;
        // Requires initConfig to have run. In test mode the serial is the USERDATA value, "0" by
        // default.
        if(((Integer) configMap.get(0)).intValue() == 1) {
            sn = (String) configMap.get(2);
        } else {
            sn = getSerialNumber();
        }
        // The key is the upper-cased first four serial chars joined to the chip type, so serial
        // abcd1234 on AMLS805 gives ABCD_AMLS805. Either part is used alone when the other is
        // missing, and null is returned when both are.
        if (sn != null && sn.length() >= 4)
            macs = sn.substring(0, 4).toUpperCase();
        if(chipType != null && macs != null)
            return macs + "_" + chipType;
        else if (chipType != null)
            return chipType;
        else if (macs != null)
            return macs;
        else
            return null;
    }

    //获取设备序列号
    public static String getPropSerialNo(){
        return SystemProperties.get("ro.serialno");
    }

    public static void initConfig(){
        // Replaces the shared map on every call, so earlier test values are dropped.
        configMap = new HashMap<Integer, Object>();
        File cusdir = null;
        String conf_path = System.getenv("BESTV_CONF_PATH");

        if (conf_path == null) {
            cusdir = new File("/cus_config");
        } else {
            cusdir = new File(conf_path);
        }

        int tmodeTag = 0;

        if (cusdir.exists()) {
            File bpsinfofile = new File(cusdir, "test-bspconfig.properties");

            if (bpsinfofile.exists()) {
                Properties prop = loadProperties(bpsinfofile);
                // MODE must be exactly "1" to turn on test mode. MAC and USERDATA default to "0"
                // and are stored only in test mode, so keys 1 and 2 are absent otherwise.
                String tmode = prop.getProperty("MODE", "0");
                String tmac = prop.getProperty("MAC", "0");
                String tuserdata = prop.getProperty("USERDATA", "0");

                tmodeTag = (tmode.equals("1") ? 1 : 0);
                if (tmodeTag == 1) {
                    configMap.put(1, tmac);
                    configMap.put(2, tuserdata);
                }
            } else {
                Log.w("BSPSystem",
                      bpsinfofile.getAbsolutePath() + " is not exist!!!");
                tmodeTag = 0;
            }
        } else {
            Log.w("BSPSystem",cusdir.getAbsolutePath() + " is not exist!!!");
            tmodeTag = 0;
        }

        // Key 0 is always set here, and getMacAddress and getDeviceKey unbox it.
        configMap.put(0, Integer.valueOf(tmodeTag));
    }

    public static Properties loadProperties(File bpsinfofile) {

        // Any exception is logged, and whatever was loaded so far is returned. An unreadable file
        // therefore gives callers an empty set rather than an error.
        Properties prop = new Properties();

        try {
            FileInputStream inputStream = new FileInputStream(bpsinfofile);
            prop.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prop;
    }

    public static class CommandRun {

        /**
         * Runs the command in /system/bin, with stderr merged into stdout, and returns all output
         * as one string. Each 1024-byte read is decoded with the platform charset and appended.
         * Any failure is logged and returns the text gathered so far, which may be empty.
         */
        public final synchronized String runCommand(String[] cmd)
        throws IOException {
            String receive = "";
            final int BUFF_LEN = 1024;
            InputStream reader = null;

            try {
                ProcessBuilder cmdline = new ProcessBuilder(cmd);
                File dir = new File("/system/bin/");
                cmdline.directory(dir);
                cmdline.redirectErrorStream(true);

                Process process = cmdline.start();

                reader = process.getInputStream();

                byte[] buffer = new byte[BUFF_LEN];
                int rsz;

                while ((rsz = reader.read(buffer)) != -1) {
                    receive += new String(buffer, 0, rsz);
                }

                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return receive;
        }
    };

    private native String readChipid();
    private native String readMac();
    private native String readSn();
}
