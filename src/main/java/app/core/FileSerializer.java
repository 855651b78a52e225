/*
 * Contract for opening a File into an object of the reported data class and later closing that
 * object.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSerializer {

    Class getDataClass();

    Object open(File file) throws FileNotFoundException;

    void close(Object obj) throws IOException;
}
