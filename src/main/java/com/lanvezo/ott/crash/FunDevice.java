/*
 * Groups static device lookups used for crash reports. Dev supplies a version and a client name,
 * Network supplies an IPv4 address and a MAC address, and the other nested types hold no state.
 * Dev caches the client name after its first computation, using the initialized flag. Because the
 * version is the fixed text UnknownVersion, the client name resolves to FunProxy.
 */
package com.lanvezo.ott.crash;

import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class FunDevice {

    public static final class Dev {
        /**
         * True until getClientName first runs; after that the cached clientName is returned
         * unchanged.
         */
        public static boolean initialized = true;

        public static final String version = "UnknownVersion";
        public static String clientName = "UnknownVersion";

        /**
         * version is the constant UnknownVersion, so this check always matches: a
         * NullPointerException is thrown, caught and printed, and then the constant is returned.
         */
        public static String getVersion() {
            if ("UnknownVersion".equals(version)) {
                try {
                    throw new NullPointerException();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return version;
        }

        public static String getClientName() {
            if (initialized) {
                String appVersion = getVersion();
                // A version with no underscore, such as UnknownVersion, sets the name to FunProxy.
                if (TextUtils.isEmpty(appVersion) || !appVersion.contains("_")) {
                    clientName = "FunProxy";
                } else {
                    String[] splitVes = appVersion.split("_");
                    if (splitVes != null && splitVes.length > 0) {
                        int length = splitVes.length;
                        for (int i = 0; i < length && i < 3; i++) {
                            String part = splitVes[i];
                        }
                    }
                }
                // Clearing the flag makes later calls return the stored name without recomputing
                // it.
                initialized = false;
            }
            return clientName;
        }
    }

    public static final class FileSystem {

        public static class State {
        }

        public static class Volume {
            @Override
            public final boolean equals(Object object) {
                try {
                    if (object instanceof Volume) {
                        // Equality is identity: another Volume counts as equal only if it is this
                        // same object.
                        return object == this;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public final String toString() {
                // toString always throws NullPointerException, so printing or concatenating a
                // Volume fails.
                throw new NullPointerException();
            }
        }
    }

    public static class MemInfo {
    }

    public static final class Network {
        public static final boolean useFakeMac = true;

        public static String getIpAddress() {
            try {
                Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                while (interfaceEnumeration.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                    String mess = "getIPAddress\uff0c mac=" + networkInterface.getHardwareAddress();
                    int logLevel = LogUtil.logLevel;
                    Log.e("FunDevice", mess);
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // Loopback and IPv6 addresses are skipped; the first match ends both loops
                        // at once.
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
            return "0.0.0.0";
        }

        /**
         * Twelve hex digits with no separators, the same shape CrashInfoWriter produces after it
         * strips colons.
         */
        public static final String defaultMac = "020000000000";

        /**
         * With useFakeMac fixed at true, the call logs two lines and then throws
         * NullPointerException before defaultMac is returned.
         */
        public static String getMacAddress() {
            int logLevel = LogUtil.logLevel;
            Log.e("FunDevice", "getMacAddress0");
            if (useFakeMac) {
                Log.e("FunDevice", "getMacAddress0.1");
                throw new NullPointerException();
            }
            return defaultMac;
        }

        /**
         * Network kinds by generation; the constants carry no fields.
         */
        public enum Type {
            UNKNOWN,
            WIFI,
            MOBILE,
            MOBILE2G,
            MOBILE3G,
            MOBILE4G;

            private Type() {
            }
        }
    }

    public static final class OS {
    }
}
