/*
 * Static pass-throughs to android.system.Os for dup, close and lseek on a FileDescriptor; each
 * lets an ErrnoException from the system call reach the caller.
 */
package app.core;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorOps {

    public static FileDescriptor duplicate(FileDescriptor fd)
            throws ErrnoException {
        return Os.dup(fd);
    }

    public static void close(FileDescriptor fd)
            throws ErrnoException {
        Os.close(fd);
    }

    public static long seek(FileDescriptor fd, long position, int whence)
            throws ErrnoException {
        return Os.lseek(fd, position, whence);
    }
}
