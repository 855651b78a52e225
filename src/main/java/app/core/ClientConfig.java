/*
 * A serializer that opens a file as a FileInputStream and closes it again.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file as a plain InputStream (the stream counterpart of the ParcelFileDescriptor opener
 * in FileDescriptorLoader). kind is the merged-class switch value; callers use 3.
 */
public final class ClientConfig implements FileSerializer {
    public final int kind;

    public ClientConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        // Throws FileNotFoundException when the file is missing or cannot be opened; the caller
        // owns the stream until close.
        return new FileInputStream(file);
    }

    /**
     * close casts back to InputStream, so it accepts only objects that open returned.
     */
    @Override
    public void close(Object obj) throws IOException {
        ((InputStream) obj).close();
    }
}
