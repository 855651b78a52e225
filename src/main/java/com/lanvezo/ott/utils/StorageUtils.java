/*
 * Lists the mount points of removable storage by reading the kernel mount table and filtering its
 * lines on substrings. The whole table is first gathered into one string, then split back into
 * lines. A failed read leaves that string empty, which produces an empty list.
 */
package com.lanvezo.ott.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StorageUtils {
	
    public static ArrayList<String> getExternalStoragePaths() {
        ArrayList<String> list = new ArrayList<String>();

        String string = "";
        try {
            // Each /proc/mounts line has the form "device mountpoint fstype options ...", so the
            // mount point is the second space-separated field.
            Process process = Runtime.getRuntime().exec("cat /proc/mounts");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                string += (line + "\n");
            }
        } catch (IOException e) {
        	LogUtils.error("CommandUtils", e);
        }
        
        LogUtils.debug("CommandUtils", "doExec '" + "cat /proc/mounts" + "' return " + string);

        String[] lines = string.split("\n");
        for (String line : lines) {
            // A line is kept when it has "vold" but not "emulated" and either has "sd" without
            // "sdcard" or has "usb". It is also kept when it has both "fuse" and "storage" but not
            // "emulated".
            if ((line.contains("vold") && (!line.contains("emulated")) && ((line.contains("sd") && (!line.contains("sdcard"))) || line.contains("usb")))
                    || (line.contains("fuse") && line.contains("storage") && (!line.contains("emulated")))) {
                // These two substrings pull out the second field. Example: "/dev/block/vold/8:1
                // /mnt/usb/sda1 vfat rw 0 0" gives "/mnt/usb/sda1".
                line = line.substring(line.indexOf(" ") + 1);
                line = line.substring(0, line.indexOf(" "));
                String uPath = line;
                if (!uPath.trim().equals("")) {
                	LogUtils.debug("StorageUtils", "uPath : " + uPath);
                    list.add(uPath);
                }
            }
        }

        return list;
    }	
}
