package app.core;

public final class ToIntOrNullFunction extends FunctionReference implements UnaryFunction {

    public static final ToIntOrNullFunction INSTANCE = new ToIntOrNullFunction();

    public ToIntOrNullFunction() {
        super(1, StringUtils2.class, "toIntOrNull", "toIntOrNull(Ljava/lang/String;)Ljava/lang/Integer;", 1);
    }

    @Override
    public final Object invoke(Object obj) {
        String p0 = (String) obj;
        // Dereferencing the argument makes a null string throw here, so only non-null text reaches
        // the parser.
        p0.getClass();
        return NumberParser2.parseIntOrNull(p0);
    }
}
