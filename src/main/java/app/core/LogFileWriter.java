/*
 * Holds one log write as a Runnable with its level, time, tag and message. When run, it formats a
 * line and appends it to the FileLogWriter's current file. It starts a new file when the size
 * limit would be passed, then trims the log set. Every exception is swallowed, so a failed write
 * never reaches the code that runs it.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public final class LogFileWriter implements Runnable {

    public final FileLogWriter logger;

    public final int level;

    public final long timestamp;

    public final String tag;

    public final String message;

    public LogFileWriter(FileLogWriter fileLogWriter, int level, long timestamp, String tag, String message) {
        this.logger = fileLogWriter;
        this.level = level;
        this.timestamp = timestamp;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        FileLogWriter fileLogWriter = this.logger;
        long timestamp = this.timestamp;
        String tag = this.tag;
        String message = this.message;
        try {
            if (!fileLogWriter.logDir.exists()) {
                fileLogWriter.logDir.mkdirs();
            }
            // Makes sure a current file exists before the entry is formatted or its size is
            // checked.
            if (fileLogWriter.currentFile == null) {
                fileLogWriter.createLogFile();
            }
            String levelName = "?";
            // The values are the android.util.Log priorities VERBOSE (2) through ERROR (6); any
            // other level prints "?".
            switch (this.level) {
                case 2:
                    levelName = "V";
                    break;
                case 3:
                    levelName = "D";
                    break;
                case 4:
                    levelName = "I";
                    break;
                case 5:
                    levelName = "W";
                    break;
                case 6:
                    levelName = "E";
                    break;
            }
            // The line is the formatted time, a space, level/tag, a space, the retentionPolicy
            // result, ": ", the message and a newline; for example, level 5 with tag Net gives
            // "<time> W/Net <value>: msg".
            String logEntry = fileLogWriter.entryFormat.format(new Date(timestamp))
                    + " " + levelName + "/" + tag + " " + fileLogWriter.retentionPolicy.invoke() + ": "
                    + message + "\n";
            byte[] data = logEntry.getBytes(fileLogWriter.charset);
            File current = fileLogWriter.currentFile;
            if (current == null) {
                current = fileLogWriter.createLogFile();
            }

            // Rolls over before writing if this entry would push the file past maxFileSize; a
            // 990-byte file, a 20-byte entry and a 1000-byte limit start a new file.
            if (current.length() + data.length > fileLogWriter.maxFileSize) {
                fileLogWriter.currentFile = fileLogWriter.createLogFile();
            }

            // Opened in append mode. If the write fails, closeFinally closes the stream alongside
            // the error, which is rethrown and then swallowed below.
            FileOutputStream fos = new FileOutputStream(fileLogWriter.currentFile, true);
            try {
                fos.write(data);
            } catch (Throwable t) {
                ActivityUtils.closeFinally(fos, t);
                throw t;
            }
            fos.close();

            // Trimming runs after every successful write.
            fileLogWriter.trimToSize();
        } catch (Exception e) {
            // Ignored entirely
        }
    }
}
