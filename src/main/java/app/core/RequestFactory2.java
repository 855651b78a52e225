package app.core;

public interface RequestFactory2 {
    TypeAdapter2 create(GsonContext arg1, TypeToken arg2);
}
