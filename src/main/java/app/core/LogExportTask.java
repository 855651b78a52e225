/*
 * Exports the app's runtime log files to a timestamped folder in external app storage, from an
 * about screen. One class plays two roles, chosen by mode. Mode 0 runs on the activity's side: it
 * consumes the pending export request and then queues a mode-1 copy of itself on the activity's
 * executor. Any other mode does the file copying and posts an ExportResult back to the UI thread
 * for display. Checked I/O failures leave run through sneakyThrow.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import com.mivivia.android.R;
import com.mivivia.android.feature.lobby.AboutUsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogExportTask implements Runnable {
    /**
     * 0 selects the request path; any other value selects the copy path.
     */
    public final int mode;
    public final AboutUsActivity activity;

    public LogExportTask(AboutUsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            int n = this.mode;
            AboutUsActivity aboutUsActivity = this.activity;
            // The empty case 0 falls out of the switch to the request code below; the default
            // branch always returns before reaching it.
            switch (n) {
                default: {
                    ExportResult result;
                    // When exporting is switched off, no directory is created and only a
                    // "disabled" result is posted.
                    if (!ExportFlag.enabled.get()) {
                        result = new ExportResult(null, "disabled", false);
                    } else {
                        Context context = aboutUsActivity.getApplicationContext();
                        // reading the field initialises FileLogWriter
                        AtomicInteger atomicInteger = FileLogWriter.sequence;
                        File filesDir = context.getFilesDir();
                        File logDir = new File(filesDir, "runtime-logs");
                        File externalDir = context.getExternalFilesDir(null);
                        // getExternalFilesDir returns null when shared storage is not available,
                        // so nothing is exported in that case.
                        if (externalDir == null) {
                            result = new ExportResult(null, "no_external", false);
                        } else {
                            // Folders are named by local time to the second, so two exports in the
                            // same second share a folder and later copies overwrite earlier ones
                            // with the same name.
                            String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
                            File exportDir = new File(new File(externalDir, "runtime-logs-export"), timestamp);
                            boolean created = exportDir.mkdirs();
                            // mkdirs returns false when the folder already exists, so isDirectory
                            // is checked before reporting failure.
                            if (!created && !exportDir.isDirectory()) {
                                result = new ExportResult(null, "mkdir_failed", false);
                            } else {
                                int copied;
                                // listFiles returns null when runtime-logs is missing or is not a
                                // directory; copied then stays 0 but the trace log is still tried.
                                File[] fileArray = logDir.listFiles();
                                if (fileArray != null) {
                                    ArrayList<File> logFiles = new ArrayList<>();
                                    for (File candidate : fileArray) {
                                        // Subdirectories are skipped, not walked.
                                        if (!candidate.isFile()) continue;
                                        logFiles.add(candidate);
                                    }
                                    copied = 0;
                                    for (File src : logFiles) {
                                        File dst = new File(exportDir, src.getName());
                                        FileInputStream in = new FileInputStream(src);
                                        try {
                                            FileOutputStream out = new FileOutputStream(dst);
                                            try {
                                                byte[] byArray = new byte[8192];
                                                int read;
                                                // read returns -1 at end of stream, which ends the
                                                // loop.
                                                while ((read = in.read(byArray)) > 0) {
                                                    out.write(byArray, 0, read);
                                                }
                                            } catch (Throwable throwable) {
                                                // On a copy error the output is closed with the
                                                // error attached, and the error is rethrown so the
                                                // outer catch closes the input too.
                                                ActivityUtils.closeFinally(out, throwable);
                                                throw throwable;
                                            }
                                            out.close();
                                        } catch (Throwable throwable) {
                                            ActivityUtils.closeFinally(in, throwable);
                                            throw throwable;
                                        }
                                        in.close();
                                        // Counts only files copied in full; a thrown error skips
                                        // the count and ends the whole run, so no result is
                                        // posted.
                                        ++copied;
                                    }
                                } else {
                                    copied = 0;
                                }
                                // The trace log lives at the root of the internal files dir,
                                // outside runtime-logs, and adds one to copied when present.
                                File traceLog = new File(context.getFilesDir(), "gamehub_trace.log");
                                if (traceLog.isFile()) {
                                    File dst = new File(exportDir, "gamehub_trace.log");
                                    FileInputStream in = new FileInputStream(traceLog);
                                    try {
                                        FileOutputStream out = new FileOutputStream(dst);
                                        try {
                                            byte[] byArray = new byte[8192];
                                            int read;
                                            while ((read = in.read(byArray)) > 0) {
                                                out.write(byArray, 0, read);
                                            }
                                        } catch (Throwable throwable) {
                                            ActivityUtils.closeFinally(out, throwable);
                                            throw throwable;
                                        }
                                        out.close();
                                    } catch (Throwable throwable) {
                                        ActivityUtils.closeFinally(in, throwable);
                                        throw throwable;
                                    }
                                    in.close();
                                    ++copied;
                                }
                                // With nothing copied, the result still carries the new, now
                                // empty, folder but is marked as failed with "empty".
                                if (copied == 0) {
                                    result = new ExportResult(exportDir, "empty", false);
                                } else {
                                    // On success the message is the folder's absolute path.
                                    result = new ExportResult(exportDir, exportDir.getAbsolutePath(), true);
                                }
                            }
                        }
                    }
                    // The result is shown on the UI thread, because this branch is expected to run
                    // on the executor.
                    aboutUsActivity.runOnUiThread(new ShowExportResultTask(result, 0, aboutUsActivity));
                    return;
                }
                case 0:
            }
            // The flag makes a request act once; it is cleared before the enabled check, so a
            // disabled export still uses up the request.
            if (!aboutUsActivity.exportLogPending) {
                return;
            }
            aboutUsActivity.exportLogPending = false;
            if (!ExportFlag.enabled.get()) {
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText((Context)aboutUsActivity, (int)R.string.about_export_log_disabled, (int)1).show();
                return;
            }
            // The copying is handed to the activity's executor instead of running on this caller's
            // thread.
            aboutUsActivity.executor.execute((Runnable)((Object)new LogExportTask(aboutUsActivity, 1)));
        } catch (Throwable throwable) {
            // Checked exceptions from the file code are rethrown as they are, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
