package app.core;

public interface ResourceTransformer {
    boolean matches(Object obj);

    LoadTask transform(Object obj, int i, int i2, Options options);
}
