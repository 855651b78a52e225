/*
 * Accepts only names ending in .dmp; the test is case-sensitive and ignores the directory.
 */
package com.lanvezo.ott.crash;

import java.io.File;
import java.io.FilenameFilter;

public class DmpFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".dmp");
    }
}
