/*
 * Stateless detail action used through INSTANCE. Any two LoadWelfareAction objects are equal,
 * share one constant hash and print as LoadWelfare, so a new instance behaves like the singleton.
 */
package app.core;

public final class LoadWelfareAction implements DetailAction {
    public static final LoadWelfareAction INSTANCE = new LoadWelfareAction();
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadWelfareAction)) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public final int hashCode() {
        return -1381490676;
    }
    
    @Override
    public final String toString() {
        return "LoadWelfare";
    }
}
