/*
 * Stateless class with a static instance field that starts at null.
 */
package com.lanvezo.ott.proxy.qos;

/** Shared handle on the QoS provider (Define.qosProviderUri). */
public class QosProxy {
    public static QosProxy instance = null;

    public QosProxy() {
    }
}
