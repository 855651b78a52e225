/*
 * Yields a directory's root first and then its direct children, one per call, listing the children
 * lazily on the first call after the root. It returns null once the children run out, or when the
 * root cannot be listed or is empty.
 */
package app.core;

import java.io.File;

public final class FileTreeIterator extends WalkState {
    public boolean rootReturned;
    public int childIndex;

    public File[] children;

    public FileTreeIterator(FileWalk walker, File file) {
        super(file);
    }

    @Override
    public File next() {
        if (!this.rootReturned) {
            this.rootReturned = true;
            return this.root;
        }
        File[] fileArr = this.children;
        if (fileArr != null && this.childIndex >= fileArr.length) {
            return null;
        }
        if (fileArr == null) {
            File[] files = this.root.listFiles();
            this.children = files;
            if (files == null) {
                return null;
            }
            if (files.length == 0) {
                return null;
            }
        }
        File[] currentChildren = this.children;
        return currentChildren[this.childIndex++];
    }
}
