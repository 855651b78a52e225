/*
 * Callbacks from a login flow: a QR code as URL and image bytes, its scanning, and the final
 * result with its data.
 */
package app.core;

public interface AuthListener {
    void onAuthFinish(AuthResult result, String data);

    void onAuthGotQrcode(String qrcodeUrl, byte[] qrcodeByte);

    void onQrcodeScanned();
}
