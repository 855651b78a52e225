/*
 * Kotlin entry point to a native library. Touching the object runs System.loadLibrary once, and
 * each external function is a JNI binding whose result comes entirely from native code. No Kotlin
 * logic sits between the caller and the native side, so argument order and types here must match
 * the native signatures exactly.
 */
package com.mivivia.android.internal.bridge

import android.content.Context

/** Native 能力入口，负责加载 so 库。 */
object NativeBridge {

    /**
     * Runs on first access to the object. Any Throwable from loading is swallowed, so a missing or
     * incompatible library only shows up later, as UnsatisfiedLinkError when an external function
     * is called.
     */
    init {
        try {
            System.loadLibrary("wps_security")
        } catch (e: Throwable) {
            // 加载失败时忽略
        }
    }

    /**
     * Returns an untyped Array<Any?>, so callers must know the count and types of the elements the
     * native side puts in it.
     */
    external fun nr0(zipName: String, filePath: String, currentPos: Long): Array<Any?>
    external fun nr1(context: Context, libDir: String): Int
    external fun nr2(context: Context, libDir: String): Int
    external fun nr3(context: Context, apkPath: String): Int
    external fun nr4(plainPath: String, sealedPath: String, androidId: String, apkCertSha256: ByteArray, packageName: String): Int
    external fun nr5(sealedDir: String, androidId: String, apkCertSha256: ByteArray, packageName: String): Int
    external fun nr6()
    /**
     * The result is nullable, so callers must handle a null from native code.
     */
    external fun nr7(canonical: String, apkCertSha256: ByteArray): ByteArray?
    external fun nr8(ticket: ByteArray, canonical: String, apkCertSha256: ByteArray): Boolean
    external fun nr9()
    external fun nr10()
    external fun nr11(sealedPath: String, plainPath: String, androidId: String, apkCertSha256: ByteArray, packageName: String): Int
    external fun np0(): String?
    external fun np1(): String?

    external fun ndb(): Long
    external fun nda(keyXor: Long, nonce: Long): Int
    external fun ndg()
    external fun ndh(nonce: Long): Long

    external fun ndn(): Boolean
    external fun ndk(canonical: String): Boolean
    external fun ndl(nonce: String, productId: String, price: String): Long
    external fun ndm(grant: Long): Boolean
    external fun nc0(certSha256: ByteArray): Boolean

    external fun ndj(canonical: String): Boolean
    external fun nd6(host: String, der: ByteArray): Boolean
    external fun nd5(lines: Array<String>)
    external fun nd10()

    external fun nd0()
    external fun nd4()

    external fun nd1(pid: Int)
    external fun nd9(pulseKey: Long): Int

    external fun ndi(androidId: String, absPath: String): ByteArray
    external fun ndd(pop: Long): Boolean

    external fun ndc(pulseKey: Long): Int

    external fun nd2(timeoutMs: Long): Long
    external fun nd3(timeoutMs: Long, seq: Long, pulseProof: Long): Boolean
    external fun nm0(): Int

    external fun nde(seq: Long): Long
    external fun ndf(pulseKey: Long, nonce: Long): Long
    external fun nm1(): Int

    /**
     * This result, like those of nd8, np0 and np1, is a nullable String that callers must check.
     */
    external fun nd7(partA: String, partB: String, s0: Int, s1: Int): String?
    external fun nd8(): String?

    external fun ns0(appId: String, timestamp: Long, nonce: String): String
    external fun ns1(appId: String, timestamp: Long, nonce: String, udpServer: String, tcpServer: String): String
    external fun ns2(appId: String, deviceId: String, gameId: String, timestamp: Long): String
    external fun ns3(appId: String, timestamp: Long, nonce: String, deviceId: String, deviceKeyAlgorithm: String, deviceKeyId: String, devicePublicKey: String): String

    external fun nw0(encPath: String, zipPath: String, key: ByteArray): Int
    external fun nw1(encPath: String, fd: Int, key: ByteArray): Int
}
