package app.core;

/**
 * The source one NetworkStateMonitor shape keeps as its handler (it must not be null). No code in
 * the tree reads members of it; the monitor only holds it.
 */
public interface SourceProvider {
}
