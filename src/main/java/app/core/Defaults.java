package app.core;

import app.core.ku;

public abstract class Defaults extends ku {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
