/*
 * Holds a track's sample encryption settings and turns them into the media3 CryptoData passed with
 * samples.
 */
package app.core;

import androidx.media3.extractor.TrackOutput;

/**
 * Encryption of a track's samples: the crypto mode (1 is AES-CTR), the encrypted and clear block
 * counts of the pattern, and the key id.
 */
public final class EncryptionData {
    public final int cryptoMode;
    public final int encryptedBlocks;
    public final int clearBlocks;
    public final byte[] keyId;

    public EncryptionData(int cryptoMode, int encryptedBlocks, int clearBlocks, byte[] keyId) {
        this.cryptoMode = cryptoMode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
        // The key id array is kept as given, so the caller must not change it afterwards.
        this.keyId = keyId;
    }

    /** The same data as media3 passes it with each sample. */
    public TrackOutput.CryptoData toCryptoData() {
        // CryptoData takes the key before the block counts, an order that differs from this
        // constructor's.
        return new TrackOutput.CryptoData(cryptoMode, keyId, encryptedBlocks, clearBlocks);
    }
}
