package app.core;

public final class ConstantProvider extends BaseField {
    public final RecyclerAdapter constant;
    
    public ConstantProvider(final RecyclerAdapter constant) {
        super();
        this.constant = constant;
    }
    
    /**
     * Ignores its argument and returns the same adapter given at construction.
     */
    @Override
    public final RecyclerAdapter provide(final Object o) {
        return this.constant;
    }
}
