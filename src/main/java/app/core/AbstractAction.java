package app.core;

/**
 * A single action; each subclass defines what execute does.
 */
public abstract class AbstractAction {
    public abstract void execute();
}
