/*
 * Lists install phases from Download to Precheck, plus Unknown.
 */
package app.core;

public enum InstallPhase {
    Download,
    Install,
    Prepare,
    Precheck,
    Unknown;

}
