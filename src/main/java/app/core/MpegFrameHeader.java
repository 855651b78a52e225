/*
 * Decodes a 32-bit MPEG audio frame header into its public fields: version, sample rate, samples
 * per frame, frame length in bytes and channel count. parseHeader returns false for a header with
 * a bad sync pattern or a reserved field value. On success it overwrites the fields. Rates and
 * bitrates come from lookup tables in ObjectUtils.
 */
package app.core;

import java.io.Serializable;

public final class MpegFrameHeader {
    public int version;
    public int frameLength;
    public int sampleRate;
    public int channelCount;
    public int sampleCount;
    public int samplesPerFrame;
    public Serializable sampleRateTable;

    public MpegFrameHeader(int version, int frameLength, int sampleRate, int channelCount, int sampleCount, int samplesPerFrame, byte[] sampleRateTable) {
        this.version = version;
        this.frameLength = frameLength;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.sampleCount = sampleCount;
        this.samplesPerFrame = samplesPerFrame;
        this.sampleRateTable = sampleRateTable;
    }

    // Decodes a 32-bit MPEG audio frame header; returns false if the header is not valid.
    public boolean parseHeader(int variable) {
        int versionIndex;
        int layerIndex;
        int bitrateIndex;
        int sampleRateIndex;
        int padding;
        // Clearing the low 21 bits must leave 0xFFE00000, so the top eleven sync bits must all be
        // set.
        if ((variable & ~0x1fffff) == -(0x200000)) {
            versionIndex = variable >>> 19 & 3;
            // Each of these is rejected below: version index 1, layer index 0, bitrate indexes 0
            // and 15, and sample-rate index 3.
            if (versionIndex != 1) {
                layerIndex = variable >>> 17 & 3;
                if (layerIndex != 0) {
                    bitrateIndex = variable >>> 12 & 15;
                    if (bitrateIndex != 0 && bitrateIndex != 15) {
                        sampleRateIndex = variable >>> 10 & 3;
                        if (sampleRateIndex != 3) {
                            this.version = versionIndex;
                            // Layer index counts down from 3, so 3 - layerIndex turns indexes 3, 2
                            // and 1 into table slots 0, 1 and 2.
                            this.sampleRateTable = ObjectUtils.layerTypes[3 - layerIndex];
                            this.sampleRate = ObjectUtils.sampleRates[sampleRateIndex];
                            // The base table rate is halved for version index 2 and quartered for
                            // version index 0, using integer division.
                            if (versionIndex == 2) {
                                this.sampleRate /= 2;
                            } else if (versionIndex == 0) {
                                this.sampleRate /= 4;
                            }
                            padding = variable >>> 9 & 1;
                            if (layerIndex == 1) {
                                if (versionIndex == 3) {
                                    this.samplesPerFrame = 1152;
                                } else {
                                    this.samplesPerFrame = 576;
                                }
                            } else if (layerIndex == 2) {
                                this.samplesPerFrame = 1152;
                            } else if (layerIndex == 3) {
                                this.samplesPerFrame = 384;
                            } else {
                                Log2.logUnexpected();
                                return false;
                            }
                            // Layer index 3 uses four-byte slots. With a table value of 384000 and
                            // a rate of 48000, (384000 * 12 / 48000 + padding) * 4 gives 384
                            // bytes, or 388 with padding.
                            if (layerIndex == 3) {
                                if (versionIndex == 3) {
                                    this.sampleCount = ObjectUtils.bitratesV1Layer1[bitrateIndex - 1];
                                } else {
                                    this.sampleCount = ObjectUtils.bitratesV2Layer1[bitrateIndex - 1];
                                }
                                this.frameLength = ((this.sampleCount * 12 / this.sampleRate) + padding) * 4;
                            } else {
                                if (versionIndex == 3) {
                                    if (layerIndex == 2) {
                                        this.sampleCount = ObjectUtils.bitratesV1Layer2[bitrateIndex - 1];
                                    } else {
                                        this.sampleCount = ObjectUtils.bitratesV1Layer3[bitrateIndex - 1];
                                    }
                                    // Example: a table value of 128000 at 44100 gives 128000 * 144
                                    // / 44100 = 417 after integer division, plus one byte when
                                    // padded.
                                    this.frameLength = ((this.sampleCount * 144 / this.sampleRate) + padding);
                                } else {
                                    this.sampleCount = ObjectUtils.bitratesV2Layer23[bitrateIndex - 1];
                                    if (layerIndex == 1) {
                                        // Layer index 1 outside version index 3 uses 72, half the
                                        // usual factor, in step with its 576 samples per frame.
                                        this.frameLength = ((this.sampleCount * 72 / this.sampleRate) + padding);
                                    } else {
                                        this.frameLength = ((this.sampleCount * 144 / this.sampleRate) + padding);
                                    }
                                }
                            }
                            // Channel mode 3 in bits 6-7 means one channel; every other mode
                            // counts as two.
                            channelCount = (variable >> 6 & 3) == 3 ? 1 : 2;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public MpegFrameHeader() {
    }
}
