/*
 * Kind of an install step; declaration order gives ordinals 0, 1 and 2.
 */
package app.core;

public enum InstallKind {
    Download,
    Install,
    Generic
}
