/*
 * Groups static helpers used across the app: null-safe equality and lateinit failure messages,
 * game pack installation, little-endian and zlib byte helpers, lobby header binding, MPEG audio
 * tables, and bucket unlinking for CompactMap. installZip and markInstalled form one sequence:
 * unpacking fills the version folder, and only a completed unpack writes the version file and
 * preference. The byte helpers come in pairs, readUnsigned with writeUnsigned and readCompressed
 * with deflate. The static volatile fields hold process-wide state that other threads can read.
 */
package app.core;

import android.view.View;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/** Null-safe equality and Kotlin-style failure helpers. */
public class ObjectUtils {
    /**
     * Corner treatments override this to add their corner to pathBuilder, scaled by interpolation
     * and sized by radius. The base treatment adds nothing, so the corner stays a plain point.
     */
    public void drawCorner(PathBuilder pathBuilder, float interpolation, float radius) {
    }

    /** Privacy consent known to be stored (prefs "privacy_consent", key "accepted"); read first. */
    public static volatile boolean privacyAccepted;

    /**
     * Unpacks a game pack zip into games/<id>/<version> and then records that version as installed
     * (games/<id>/.version and the game_install preference). Progress goes out as a percent of the
     * entries; a cancel of the game (RequestTracker2) stops the unpacking. Entries that would land
     * outside the version folder are refused.
     */
    public static void installZip(android.content.Context context, GameCatalogEntry entry, java.io.File zipFile, EditorWriter progress) throws java.io.IOException {
        // The folder is chosen by the entry's latest version, so an install in another version
        // folder is not touched here.
        String gameId = entry.getId();
        String version = entry.getLatestVersion();
        java.io.File target = GameAssetLoader.versionDir(context, gameId, version);
        // An existing folder is reused; only a missing folder that cannot be created aborts the
        // install before the zip is opened.
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new java.io.IOException("cannot create " + target.getAbsolutePath());
        }
        // The trailing separator makes the prefix check match only paths inside target, not a
        // sibling folder such as "1.0-old" next to "1.0".
        String root = target.getCanonicalPath() + java.io.File.separator;
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zipFile)) {
            // The max keeps the percent division defined for an empty zip, which reports nothing
            // and is still marked installed.
            int total = Math.max(1, zip.size());
            int done = 0;
            int lastPercent = -1;
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
            // One 64 KB buffer is reused for every entry.
            byte[] buffer = new byte[64 * 1024];
            while (entries.hasMoreElements()) {
                // Cancellation is checked once per entry, so a large entry finishes copying before
                // a cancel takes effect; files already written stay on disk and the version is not
                // recorded.
                if (RequestTracker2.isCancelled(gameId)) {
                    throw new java.io.IOException("install cancelled", new CancelledException());
                }
                java.util.zip.ZipEntry item = entries.nextElement();
                java.io.File out = new java.io.File(target, item.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry named "../x" lands
                // outside root and aborts the whole install.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new java.io.IOException("zip entry outside target: " + item.getName());
                }
                if (item.isDirectory()) {
                    out.mkdirs();
                } else {
                    java.io.File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    // Both streams are closed after each entry, also when a read or write fails.
                    try (java.io.InputStream in = zip.getInputStream(item);
                         java.io.OutputStream os = new java.io.FileOutputStream(out)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                done++;
                // Example: with 250 entries, 0 is reported after the first and 1 after the third;
                // a value is sent only when it changes, ending at 100 after the last entry.
                int percent = done * 100 / total;
                if (percent != lastPercent && progress != null) {
                    lastPercent = percent;
                    progress.invoke(percent);
                }
            }
        }
        // The version is recorded only after every entry is in place.
        markInstalled(context, gameId, version);
    }

    /** Records version as the installed one of gameId: games/<id>/.version and the game_install preference. */
    public static void markInstalled(android.content.Context context, String gameId, String version) throws java.io.IOException {
        // Files.write creates or truncates the version file; the preference key is the game id
        // plus "_version", e.g. "42_version", and apply saves it asynchronously.
        java.nio.file.Files.write(GameAssetLoader.installedVersionFile(context, gameId).toPath(),
                version.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        context.getSharedPreferences("game_install", 0).edit().putString(gameId.concat("_version"), version).apply();
    }

    /** The no-controller aggregate set up by ControlInstaller.install. */
    public static volatile ControlViewRegistry controlRegistry;

    protected ObjectUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** A hash of the list's contents (equal lists hash alike); 0 for null. */
    public static int contentHash(java.util.List list) {
        return list == null ? 0 : list.hashCode();
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static void throwUninitialized(String propertyName) {
        // fail and throwUninitializedProperty both end here, so all three throw the same
        // IllegalStateException.
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void throwNullField(String fieldName) {
        throw new NullPointerException("Field " + fieldName + " is null");
    }

    /** The control capabilities a game declares in its detail args, in a fixed order. */
    public static Set<GameCapability> resolveCapabilities(GameDetailArgs args) {
        // LinkedHashSet keeps the order of the checks below; a game with no flags gets an empty
        // set that is still unmodifiable.
        Set<GameCapability> caps = new LinkedHashSet<>();
        if (args.isSupportsWechatMiniProgram()) {
            caps.add(GameCapability.MINI_PROGRAM);
        }
        if (args.isSupportsMotionController()) {
            caps.add(GameCapability.MOTION_CONTROLLER);
        }
        if (args.isSupportsPhoneCamera()) {
            caps.add(GameCapability.PHONE_CAMERA);
        }
        return Collections.unmodifiableSet(caps);
    }

    /**
     * Size to request an image at: the view's laid-out width/height, or the given dimension
     * resources while it has none yet. Both are at least 1.
     */
    public static Pair<Integer, Integer> computeTargetSize(View target, int widthRes, int heightRes) {
        // Example: a view not yet laid out reports width 0, so the dimension resource is used; a
        // resource of 0 pixels still yields 1 from the max below.
        int width = target.getWidth() > 0 ? target.getWidth() : target.getResources().getDimensionPixelSize(widthRes);
        int height = target.getHeight() > 0 ? target.getHeight() : target.getResources().getDimensionPixelSize(heightRes);
        return new Pair<>(Math.max(1, width), Math.max(1, height));
    }

    /** A lateinit property read before it was set. */
    public static void fail(String propertyName) {
        throwUninitialized(propertyName);
    }

    /** Null-safe equality of two lists. */
    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Reads a little-endian unsigned value of numberOfBytes bytes. */
    public static long readUnsigned(java.io.InputStream in, int numberOfBytes) throws java.io.IOException {
        // readBytes returns every byte or fails, so the loop never indexes past a short array.
        byte[] bytes = readBytes(in, numberOfBytes);
        long value = 0;
        for (int i = 0; i < numberOfBytes; i++) {
            // Byte i is shifted left by 8 times i, so bytes 0x34, 0x12 read with size 2 give
            // 0x1234 = 4660; the 0xFF mask stops bytes of 0x80 and above from being sign-extended.
            value += ((long) (bytes[i] & 0xFF)) << (i * 8);
        }
        return value;
    }

    /** Reads exactly length bytes, failing if the stream ends first. */
    public static byte[] readBytes(java.io.InputStream in, int length) throws java.io.IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            // read may return fewer bytes than asked for, so the loop keeps filling from offset
            // until the count is met.
            int read = in.read(buffer, offset, length - offset);
            if (read < 0) {
                // A short stream is reported as an IllegalStateException, not an EOFException.
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return buffer;
    }

    /** Reads compressedSize deflated bytes and inflates them to exactly uncompressedSize bytes. */
    public static byte[] readCompressed(java.io.InputStream in, int compressedSize, int uncompressedSize) throws java.io.IOException {
        // The finally block ends the Inflater to release its native memory, also when inflation
        // fails.
        java.util.zip.Inflater inflater = new java.util.zip.Inflater();
        try {
            byte[] result = new byte[uncompressedSize];
            byte[] input = new byte[2048];
            int totalRead = 0;
            int totalInflated = 0;
            // Input is read in chunks of at most 2048 bytes and never past compressedSize, so the
            // stream is left just after the compressed block.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = in.read(input, 0, Math.min(input.length, compressedSize - totalRead));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalRead + " bytes. Expected " + compressedSize + " bytes");
                }
                inflater.setInput(input, 0, read);
                try {
                    // Output is written into result after what has already been inflated, capped
                    // at the space that remains.
                    totalInflated += inflater.inflate(result, totalInflated, uncompressedSize - totalInflated);
                } catch (java.util.zip.DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
                totalRead += read;
            }
            // Example: with compressedSize 5000, input is read as 2048, 2048 and 904 bytes; if the
            // inflater finishes after the first chunk, totalRead is 2048 and this throws.
            if (totalRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead);
            }
            // Data that asks for a preset dictionary stops the loop unfinished, since none is
            // supplied, so it fails either here or at the size check above.
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } finally {
            inflater.end();
        }
    }

    /** Deflates the bytes (zlib format). */
    public static byte[] deflate(byte[] data) throws java.io.IOException {
        // BEST_SPEED gives up compression ratio for speed.
        java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.BEST_SPEED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The Deflater is passed in explicitly, so closing the stream finishes the zlib data
        // without ending the Deflater; the finally block ends it. The close happens before
        // toByteArray, so the output is complete.
        try (java.util.zip.DeflaterOutputStream stream = new java.util.zip.DeflaterOutputStream(out, deflater)) {
            stream.write(data);
        } finally {
            deflater.end();
        }
        return out.toByteArray();
    }

    /** Writes value little-endian in numberOfBytes bytes. */
    public static void writeUnsigned(java.io.OutputStream out, long value, int numberOfBytes) throws java.io.IOException {
        byte[] bytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            // Only the low numberOfBytes bytes are written and higher bits are dropped; 4660 in
            // two bytes writes 0x34 and then 0x12.
            bytes[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        out.write(bytes);
    }

    /** Writes a 16-bit unsigned value, little-endian: always exactly two bytes. */
    public static void writeVarint(java.io.ByteArrayOutputStream out, int value) throws java.io.IOException {
        // Values outside 0 to 65535 lose their upper bits, so 70000 is written as 4464.
        writeUnsigned(out, value, 2);
    }

    /**
     * Binds the lobby header row (inflating its content on first use) and returns its chips: a
     * kind-30 ViewDispatcher over the kind-6 chips binding. Also stores the Wi-Fi status view as
     * the header's content.
     */
    public static ViewDispatcher bindHeaderViews(ActionModeAdapter header) {
        android.widget.LinearLayout root = (android.widget.LinearLayout) header.root;
        // The layout is inflated into root only while the chip is missing, so repeated binds reuse
        // the existing views instead of adding a second copy.
        if (root.findViewById(com.mivivia.android.R.id.lobby_member_chip) == null) {
            android.view.LayoutInflater.from(root.getContext()).inflate(com.mivivia.android.R.layout.view_lobby_header, root, true);
        }
        int[] ids = {com.mivivia.android.R.id.lobby_member_chip, com.mivivia.android.R.id.lobby_member_content,
                com.mivivia.android.R.id.lobby_member_border, com.mivivia.android.R.id.lobby_member_avatar,
                com.mivivia.android.R.id.lobby_member_badge, com.mivivia.android.R.id.lobby_member_label,
                com.mivivia.android.R.id.lobby_header_primary, com.mivivia.android.R.id.lobby_header_secondary,
                com.mivivia.android.R.id.lobby_wifi_status};
        View[] views = new View[ids.length];
        // Every id must resolve; the first missing view throws with its resource name.
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // The first six views, in the order of ids, form the member chip; views 6 and 7 are the
        // header's primary and secondary rows.
        OpenIdProvider memberChip = new OpenIdProvider((android.widget.LinearLayout) views[0], (android.widget.LinearLayout) views[1],
                (com.mivivia.android.feature.lobby.view.FocusBorderLayout) views[2], (android.widget.ImageView) views[3],
                (android.widget.ImageView) views[4], (android.widget.TextView) views[5]);
        // Stored on the caller's header binding rather than returned.
        header.content = views[8];
        return new ViewDispatcher(30, new ActionModeAdapter(memberChip, (android.widget.LinearLayout) views[6], (android.widget.LinearLayout) views[7]));
    }

    /** MPEG audio mime types by layer: Layer I, Layer II, Layer III. */
    public static final String[] layerTypes = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    /** MPEG-1 sample rates by header index; MPEG-2 halves and MPEG-2.5 quarters them. */
    public static final int[] sampleRates = {44100, 48000, 32000};
    /** Bitrates in bits per second by header bitrate index 1..14. */
    public static final int[] bitratesV1Layer1 = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};
    /**
     * Indexed like bitratesV1Layer1: element 0 holds bitrate index 1, so header index b reads
     * element b minus 1.
     */
    public static final int[] bitratesV2Layer1 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};
    public static final int[] bitratesV1Layer2 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};
    public static final int[] bitratesV1Layer3 = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};
    public static final int[] bitratesV2Layer23 = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};

    /**
     * Unlinks from its bucket chain the entry of a CompactMap table that holds key (and value, when
     * values is given) and returns its index, or -1 when no entry matches. The arrays are not
     * compacted here; the caller moves the last entry into the freed index.
     */
    public static int removeEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        // The bucket is the low bits of the smeared hash, and the high bits are kept in each entry
        // for quick comparison.
        int hash = CompactMap.smearedHash(key);
        int[] heads = (int[]) table;
        // Example: with mask 15 (16 buckets), hash 0x53 selects bucket 3, and a matching entry
        // must carry 0x50 in its high bits.
        int bucket = hash & mask;
        // Heads and links store index plus one, so 0 marks an empty bucket or the end of a chain.
        int next = heads[bucket];
        int previous = -1;
        while (next != 0) {
            int index = next - 1;
            int entry = entries[index];
            // The stored hash bits are compared first, so equal runs only for likely matches; a
            // null values array matches on the key alone.
            if ((entry & ~mask) == (hash & ~mask) && equal(key, keys[index]) && (values == null || equal(value, values[index]))) {
                // The removed entry's link is spliced into the bucket head or into the previous
                // entry, and the previous entry keeps its own hash bits.
                int after = entry & mask;
                if (previous == -1) {
                    heads[bucket] = after;
                } else {
                    entries[previous] = (entries[previous] & ~mask) | after;
                }
                return index;
            }
            previous = index;
            next = entry & mask;
        }
        return -1;
    }
}
