/*
 * Walks depth-first, keeping one WalkState per open directory on a stack. advance pulls from the
 * top state, goes down into subdirectories and pops states that have run out. hasNext works out
 * the next file and caches it, and next hands it out, so calling hasNext several times advances
 * only once.
 */
package app.core;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a file tree from a start file. Each directory gets a WalkState: top-down yields a
 * directory before its children (FileTreeIterator), bottom-up yields it after them
 * (DirectoryWalker). A start that is not a directory yields just itself.
 */
public final class FileWalk implements Iterator<File> {
    public final boolean topDown;
    private final ArrayDeque<WalkState> states = new ArrayDeque<>();
    private File nextFile;
    private boolean nextReady;

    public FileWalk(File start, boolean topDown) {
        this.topDown = topDown;
        if (start.isDirectory()) {
            this.states.push(directoryState(start));
        } else if (start.exists()) {
            this.nextFile = start;
            this.nextReady = true;
        }
    }

    private WalkState directoryState(File directory) {
        return this.topDown ? new FileTreeIterator(this, directory) : new DirectoryWalker(this, directory);
    }

    private File advance() {
        while (true) {
            WalkState top = this.states.peek();
            if (top == null) {
                return null;
            }
            File file = top.next();
            if (file == null) {
                this.states.pop();
            } else if (file.equals(top.root) || !file.isDirectory()) {
                return file;
            } else {
                // A subdirectory gets its own state; its files come from there.
                this.states.push(directoryState(file));
            }
        }
    }

    @Override
    public boolean hasNext() {
        if (!this.nextReady) {
            this.nextFile = advance();
            this.nextReady = true;
        }
        return this.nextFile != null;
    }

    @Override
    public File next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        File file = this.nextFile;
        this.nextFile = null;
        this.nextReady = false;
        return file;
    }
}
