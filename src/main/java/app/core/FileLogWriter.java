/*
 * Manages a directory of rotating log files. It sets size and age limits, names new files from a
 * clock reading, and deletes files to keep the total under a limit. createLogFile stores its
 * result in currentFile, and trimToSize sets currentFile back to null when it deletes that file,
 * so callers must check it before writing. A single-thread executor is created here;
 * SimpleDateFormat is not thread-safe, so each formatter should be used by one thread at a time.
 */
package app.core;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileLogWriter {

    public static final AtomicInteger sequence = new AtomicInteger(0);

    public final File logDir;
    public final long maxFileSize;
    public final long maxTotalSize;
    public final long maxAgeMillis;
    /**
     * Returns the current time as a Number of milliseconds, read through invoke.
     */
    public final Task clock;
    public final Task retentionPolicy;
    public final Charset charset;
    public final ExecutorService executor;
    public final SimpleDateFormat fileNameFormat;
    public final SimpleDateFormat entryFormat;
    public File currentFile;

    public FileLogWriter(
            File logDir
    ) {
        // Limits are 2 MiB per file, 16 MiB in total, and 7 days, which is 604,800,000 ms.
        long maxFileSize = 2L * 1024L * 1024L;
        long maxTotalSize = 16L * 1024L * 1024L;
        long maxAgeMillis = 7L * 24L * 60L * 60L * 1000L;
        SystemClockSupplier clock = SystemClockSupplier.INSTANCE;
        IndexedSupplier retentionPolicy = new IndexedSupplier(3);

        this.logDir = logDir;
        this.maxFileSize = maxFileSize;
        this.maxTotalSize = maxTotalSize;
        this.maxAgeMillis = maxAgeMillis;
        this.clock = clock;
        this.retentionPolicy = retentionPolicy;
        this.charset = Charset.forName("UTF-8");
        ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory2(2));

        this.executor = executor;
        Locale locale = Locale.US;
        this.fileNameFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", locale);
        this.entryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", locale);
    }

    /** Deletes log files in sorted order until their total size fits the limit. */
    public final void trimToSize() {
        List files;
        File[] entries = this.logDir.listFiles();
        if (entries != null) {
            ArrayList regularFiles = new ArrayList();
            for (File it : entries) {
                if (it.isFile()) {
                    regularFiles.add(it);
                }
            }

            // trimToSize deletes files from the head of this order, so the comparator decides
            // which files go first.
            files = CollectionUtils.sortedWith(regularFiles, new SortComparator(2));
        } else {
            files = null;
        }

        // listFiles returns null when logDir is missing or is not a directory; the empty list
        // makes both loops run zero times.
        if (files == null) {
            files = EmptyList2.INSTANCE;
        }

        long sizeLimit = this.maxTotalSize;
        Iterator iterator = files.iterator();

        long totalSize = 0L;
        while (iterator.hasNext()) {
            totalSize += ((File)iterator.next()).length();
        }

        // Example: a 16 MiB limit with files of 10, 5 and 4 MiB gives 19 MiB; dropping the first
        // file leaves 9 MiB and the loop stops.
        while(totalSize > sizeLimit && !files.isEmpty()) {
            File oldest = (File)CollectionUtils.first(files);
            // The size is subtracted before the delete, since a deleted file reports a length of
            // 0.
            totalSize -= oldest.length();
            oldest.delete();
            files = CollectionUtils.drop(files, 1);
            if (oldest.equals(this.currentFile)) {
                this.currentFile = null;
            }
        }

    }

    /** Returns a new, not yet existing log file named after the current time. */
    public final File createLogFile() {
        int suffix = 0;

        while(true) {
            // The clock is read again on each try, so the timestamp can change between tries.
            Date date = new Date(((Number)this.clock.invoke()).longValue());
            String timestamp = this.fileNameFormat.format(date);
            String fileName;
            // The first name tried is app-T.log; on each clash the suffix rises, giving
            // app-T-1.log, then app-T-2.log, and so on.
            if (suffix == 0) {
                fileName = StringConcat.concat("app-", timestamp, ".log");
            } else {
                fileName = "app-" + timestamp + "-" + suffix + ".log";
            }

            File file = new File(this.logDir, fileName);
            // The file is only named here, not created, so a second call before anything is
            // written can return the same name.
            if (!file.exists()) {
                this.currentFile = file;
                return file;
            }

            ++suffix;
        }
    }
}
