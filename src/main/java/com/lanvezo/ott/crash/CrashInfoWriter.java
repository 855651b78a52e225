/*
 * Builds a crash report on a background thread and then ends the process. run turns the throwable
 * and its direct cause into stack-trace text. It wraps that text between start and end markers,
 * adding FunDevice fields and each Build field that reads non-null. It names a log file from the
 * MAC address and a timestamp. When the directory from FileUtil exists, it appends the report and
 * then the last 300 logcat lines to that file. It finishes by waiting five seconds and killing its
 * own process, in parallel with the HandlerCrash thread that started it.
 */
package com.lanvezo.ott.crash;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.HashUtils;

public class CrashInfoWriter implements Runnable {

    public final Throwable error;

    public CrashInfoWriter(HandlerCrash crash, Throwable error) {
        this.error = error;
    }

    @Override
    public void run() {
        Throwable error = this.error;
        String errorStr = null;
        StringWriter strWriter = new StringWriter();
        try {
            PrintWriter pw = new PrintWriter(strWriter);
            // Prints the trace into an in-memory writer so it can be embedded in the report text.
            error.printStackTrace(pw);
            Throwable rootCause = error.getCause();
            if (rootCause != null) {
                rootCause.printStackTrace(pw);
                rootCause.getCause();
            }
            // Closing the PrintWriter flushes it, so toString below sees all of the trace.
            pw.close();
            errorStr = strWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                strWriter.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // If tracing failed, an empty string stops the later append from writing the word null.
        if (errorStr == null) {
            errorStr = "";
        }
        String crashStr = "";
        try {
            StringBuffer crashBuf = new StringBuffer();
            crashBuf.append("------------------start----------------");
            crashBuf.append("\n");
            crashBuf.append(errorStr);
            crashBuf.append("\n");
            // Entries are printed in HashMap iteration order, not insertion order, and a later put
            // with the same key replaces the earlier value.
            Map<String, String> map = new HashMap<>();
            map.clear();
            map.put("MAC", FunDevice.Network.getMacAddress());
            map.put("CLIENT", FunDevice.Dev.getClientName());
            map.put("VERSIONCODE", FunDevice.Dev.getVersion());
            map.put("IPADDRESS", FunDevice.Network.getIpAddress());
            for (Field field : Build.class.getDeclaredFields()) {
                // setAccessible lets the reflective get read non-public fields too; a field whose
                // value is null is left out of the map.
                field.setAccessible(true);
                String key = field.getName();
                if (field.get(null) != null) {
                    String value = field.get(null).toString();
                    map.put(key, value);
                }
            }
            // Each entry becomes one tab-indented key=value line between the markers.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key2 = (String) entry.getKey();
                String value2 = (String) entry.getValue();
                crashBuf.append("\t");
                crashBuf.append(key2 + "=" + value2 + "\n");
            }
            crashBuf.append("------------------end----------------");
            crashBuf.append("\n");
            crashBuf.append("\n");
            crashStr = crashBuf.toString();
        } catch (Exception e3) {
            e3.printStackTrace();
            int logLevel = LogUtil.logLevel;
            Log.e("HandlerCrash", "an error occured when collect crash info", e3);
        }
        String macAddress = FunDevice.Network.getMacAddress();
        // Colons are removed so the MAC can sit in a file name, for example aa:bb:cc:dd:ee:ff
        // becomes aabbccddeeff.
        if (macAddress != null && macAddress.contains(":")) {
            macAddress = macAddress.replace(":", "");
        }
        int debugFlag = Utils.debugFlag;
        // The name joins a fixed prefix, the MAC, 14 digits of local time in yyyyMMddHHmmss form
        // and the suffix _0.log.
        String crashfileName = HashUtils.concat("crash_bestv_UnknownVersion_", macAddress, "_",
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance(Locale.getDefault()).getTime()),
                "_0.log");
        String mess = "crash crashfileName=".concat(crashfileName);
        int logLevel = LogUtil.logLevel;
        Log.e("HandlerCrash", mess);
        // getCrashDirPath tries to create the directory before returning its path, so this check
        // shows whether that worked; if not, nothing is written.
        if (new File(FileUtil.getCrashDirPath()).exists()) {
            String crashFileDirectory = FileUtil.getCrashDirPath();
            File crashFileDir = new File(crashFileDirectory, crashfileName);
            Log.e("HandlerCrash", "crash crashFileDirectory =".concat(crashFileDirectory));
            mess = crashFileDir.getAbsolutePath();
            Log.e("FileUitl", "WriteStringToFile-content=" + crashStr + "\n fileName=" + mess);
            int length = crashStr.length();
            File crashFile = new File(mess);
            try {
                if (!crashFile.exists()) {
                    crashFile.createNewFile();
                }
                // The stream opens in append mode, so a repeated name adds to the existing file
                // instead of replacing it.
                FileOutputStream crashStream = new FileOutputStream(crashFile, true);
                byte[] bytes = new byte[length];
                try {
                    // The report is encoded as UTF-8 explicitly, while the logcat text below uses
                    // the platform default charset.
                    crashStream.write(crashStr.getBytes("UTF-8"));
                    crashStream.flush();
                } catch (IOException e4) {
                    e4.printStackTrace();
                } finally {
                    // The stream is closed even when the write fails; a close failure falls to the
                    // outer catch.
                    crashStream.close();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            // Append a dump of the recent logcat output to the same file
            File logFile = new File(mess);
            // Ensures the parent directory exists before the second append, which opens the file
            // again by path.
            File logDir = new File(logFile.getParent());
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // logcat -d dumps the buffer and exits instead of streaming, -v time adds timestamps
            // and -t 300 keeps the last 300 lines; without -d the read loop would not reach end of
            // stream.
            ArrayList<String> command = new ArrayList<>();
            command.add("logcat");
            command.add("-d");
            command.add("-v");
            command.add("time");
            command.add("-t");
            command.add("300");
            String[] commandArray = command.toArray(new String[command.size()]);
            Arrays.toString(commandArray);
            BufferedReader reader = null;
            FileOutputStream logStream = null;
            try {
                Process process = Runtime.getRuntime().exec(commandArray);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                StringBuffer logBuf = new StringBuffer();
                String line;
                // readLine returns null once the process closes its output, which is when the dump
                // has finished.
                while ((line = reader.readLine()) != null) {
                    logBuf.append(line);
                    logBuf.append("\n");
                }
                // The dump is appended after the report, so the file holds the report first and
                // then the logcat lines.
                logStream = new FileOutputStream(mess, true);
                logStream.write(logBuf.toString().getBytes());
                logStream.flush();
            } catch (Exception e5) {
                e5.printStackTrace();
            } finally {
                // Each resource is closed on its own, so a failure closing one does not skip the
                // other.
                if (logStream != null) {
                    try {
                        logStream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
        // This wait starts only after writing, while the 6 s wait in HandlerCrash starts at spawn,
        // so writing that takes more than about a second lets the handler end the process first.
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e5) {
            e5.printStackTrace();
        }
        // killProcess ends the process; System.exit follows in case that call returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
