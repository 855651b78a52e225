package app.core;

import java.io.File;

/**
 * A {@link FileBacked} whose file is handed out only on the first call; later calls return null.
 */
public final class SingleUseFile extends FileBacked {
  /**
   * Public and never reset here. Setting it back to false makes the file available again.
   */
  public boolean consumed;

  public SingleUseFile(File file) {
    super(file);
  }

  @Override
  public final File getFile() {
    if (consumed) {
      return null;
    }
    consumed = true;
    return this.file;
  }
}
