/*
 * Mutable record of one Matroska track's properties, filled as its elements are parsed. Video and
 * colour fields start at Format.NO_VALUE so that absent elements stay distinguishable; the others
 * start at fixed defaults.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.extractor.TrackOutput;

/** One TrackEntry of a Matroska file, filled element by element. */
public final class MatroskaTrack {
    public String codecId;
    public int number;
    public int type;
    /**
     * Starts true, so a track with no flag element counts as default.
     */
    public boolean flagDefault = true;
    public boolean flagForced;
    public int defaultSampleDurationNs;
    public int maxBlockAdditionId;
    public int blockAddIdType;
    public byte[] dolbyVisionConfigBytes;
    public byte[] sampleStrippedBytes;
    public EncryptionData encryptionData;
    public byte[] codecPrivate;
    // Video
    public int width = Format.NO_VALUE;
    public int height = Format.NO_VALUE;
    public int bitsPerChannel = Format.NO_VALUE;
    public int displayWidth = Format.NO_VALUE;
    public int displayHeight = Format.NO_VALUE;
    public int displayUnit;
    public int projectionType = Format.NO_VALUE;
    public byte[] projectionData;
    public int stereoMode = Format.NO_VALUE;
    public boolean hasColorInfo;
    public int colorSpace = Format.NO_VALUE;
    public int colorTransfer = Format.NO_VALUE;
    public int colorRange = Format.NO_VALUE;
    public int maxContentLuminance = 1000;
    public int maxFrameAverageLuminance = 200;
    // Audio
    public int channelCount = 1;
    public int audioBitDepth = Format.NO_VALUE;
    public long codecDelayNs;
    public long seekPreRollNs;
    /** Where the track's samples go, set once the track is built. */
    public TrackOutput output;
}
