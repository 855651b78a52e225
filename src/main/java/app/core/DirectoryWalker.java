/*
 * Walks one directory level. Each next() call returns the next child of the root, then the root
 * itself once, then null. The listing is fetched lazily on the first call. If listFiles returns
 * null, the failure is remembered, no retry is made and only the root is returned.
 */
package app.core;

import java.io.File;

public final class DirectoryWalker extends WalkState {
    public File[] children;
    public int index;
    public boolean listFailed;
    public boolean rootVisited;

    public DirectoryWalker(FileWalk walk, File file) {
        super(file);
    }

    @Override
    public final File next() {
        if (!this.listFailed && this.children == null) {
            this.children = this.root.listFiles();
            if (this.children == null) {
                this.listFailed = true;
            }
        }
        if (this.children != null && this.index < this.children.length) {
            File[] fileArr = this.children;
            int i = this.index;
            this.index = i + 1;
            return fileArr[i];
        } else if (this.rootVisited) {
            return null;
        } else {
            this.rootVisited = true;
            return this.root;
        }
    }
}
