/*
 * Builds a fixed set of Gson type adapters and factories once, when the class is first
 * initialized, and exposes them as static constants. Most adapters are BuiltinAdapter instances
 * told apart by an integer argument, and two are AtomicTypeAdapter instances. Some adapters are
 * wrapped with nullSafe, which reads JSON null as null and writes null as JSON null; the others
 * are registered bare. Factories come from three places: the local TypeAdapterFactory for single
 * classes, Gson's newFactory for primitive and boxed pairs, and Gson's own enum factory.
 */
package app.core;

import com.google.gson.TypeAdapter;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Only static members are declared, so nothing here needs an instance.
 */
public abstract class TypeAdapters
{
    public static final TypeAdapterFactory classAdapter;
    public static final TypeAdapterFactory bitSetAdapter;
    /**
     * kind25Adapter, kind4Adapter, kind9Adapter, kind10Adapter and kind11Adapter are exposed as
     * plain adapters with no factory. They take effect only where other code uses them directly.
     */
    public static final BuiltinAdapter kind25Adapter;
    public static final com.google.gson.TypeAdapterFactory booleanAdapter;
    public static final com.google.gson.TypeAdapterFactory byteAdapter;
    public static final com.google.gson.TypeAdapterFactory shortAdapter;
    public static final com.google.gson.TypeAdapterFactory integerAdapter;
    public static final TypeAdapterFactory atomicIntegerAdapter;
    public static final TypeAdapterFactory atomicBooleanAdapter;
    public static final TypeAdapterFactory atomicIntegerArrayAdapter;
    public static final BuiltinAdapter kind4Adapter;
    public static final com.google.gson.TypeAdapterFactory characterAdapter;
    public static final BuiltinAdapter kind9Adapter;
    public static final BuiltinAdapter kind10Adapter;
    public static final BuiltinAdapter kind11Adapter;
    public static final TypeAdapterFactory stringAdapter;
    public static final TypeAdapterFactory stringBuilderAdapter;
    public static final TypeAdapterFactory stringBufferAdapter;
    public static final TypeAdapterFactory urlAdapter;
    public static final TypeAdapterFactory uriAdapter;
    public static final TypeAdapterFactory inetAddressAdapter;
    public static final TypeAdapterFactory uuidAdapter;
    public static final TypeAdapterFactory currencyAdapter;
    public static final com.google.gson.TypeAdapterFactory kind20Factory;
    public static final TypeAdapterFactory localeAdapter;
    public static final TypeAdapterFactory jsonElementClassAdapter;
    public static final com.google.gson.TypeAdapterFactory strategyAdapter;
    
    static {
        // Every integer passed to BuiltinAdapter in this block is distinct, and AtomicTypeAdapter uses
        // 0 and 1. Keep them unique when adding entries.
        final BuiltinAdapter classBase = new BuiltinAdapter(13);
        // Class, BitSet, the three atomic types and Currency are wrapped null-safe. The
        // remaining registrations use their base adapter directly.
        final TypeAdapter classWrapped = classBase.nullSafe();
        // The factory pairs Class.class with the null-safe wrapper, so the base adapter never sees
        // a null Class value.
        classAdapter = new TypeAdapterFactory(Class.class, classWrapped, 0);
        final BuiltinAdapter bitSetBase = new BuiltinAdapter(23);
        final TypeAdapter bitSetWrapped = bitSetBase.nullSafe();
        bitSetAdapter = new TypeAdapterFactory(BitSet.class, bitSetWrapped, 0);
        final BuiltinAdapter booleanBase = new BuiltinAdapter(24);
        kind25Adapter = new BuiltinAdapter(25);
        // Gson's newFactory matches both the primitive type and its boxed class, so boolean and
        // Boolean fields share one adapter. The same holds for byte, short, int and char below.
        booleanAdapter = com.google.gson.internal.bind.TypeAdapters.newFactory(Boolean.TYPE, Boolean.class, booleanBase);
        final BuiltinAdapter byteBase = new BuiltinAdapter(26);
        byteAdapter = com.google.gson.internal.bind.TypeAdapters.newFactory(Byte.TYPE, Byte.class, byteBase);
        final BuiltinAdapter shortBase = new BuiltinAdapter(27);
        shortAdapter = com.google.gson.internal.bind.TypeAdapters.newFactory(Short.TYPE, Short.class, shortBase);
        final BuiltinAdapter integerBase = new BuiltinAdapter(28);
        integerAdapter = com.google.gson.internal.bind.TypeAdapters.newFactory(Integer.TYPE, Integer.class, integerBase);
        final AtomicTypeAdapter atomicIntegerBase = new AtomicTypeAdapter(1);
        final TypeAdapter atomicIntegerWrapped = atomicIntegerBase.nullSafe();
        atomicIntegerAdapter = new TypeAdapterFactory(AtomicInteger.class, atomicIntegerWrapped, 0);
        final AtomicTypeAdapter atomicBooleanBase = new AtomicTypeAdapter(0);
        final TypeAdapter atomicBooleanWrapped = atomicBooleanBase.nullSafe();
        atomicBooleanAdapter = new TypeAdapterFactory(AtomicBoolean.class, atomicBooleanWrapped, 0);
        // AtomicIntegerArray uses a BuiltinAdapter rather than AtomicTypeAdapter, wrapped
        // null-safe like the other two atomic types.
        final BuiltinAdapter atomicIntegerArrayBase = new BuiltinAdapter(3);
        final TypeAdapter atomicIntegerArrayWrapped = atomicIntegerArrayBase.nullSafe();
        atomicIntegerArrayAdapter = new TypeAdapterFactory(AtomicIntegerArray.class, atomicIntegerArrayWrapped, 0);
        kind4Adapter = new BuiltinAdapter(4);
        new BuiltinAdapter(5);
        new BuiltinAdapter(6);
        final BuiltinAdapter characterBase = new BuiltinAdapter(7);
        characterAdapter = com.google.gson.internal.bind.TypeAdapters.newFactory(Character.TYPE, Character.class, characterBase);
        final BuiltinAdapter stringBase = new BuiltinAdapter(8);
        kind9Adapter = new BuiltinAdapter(9);
        kind10Adapter = new BuiltinAdapter(10);
        kind11Adapter = new BuiltinAdapter(11);
        // The string adapter is registered bare, so how a null String is read or written is up to
        // BuiltinAdapter itself. The same applies to StringBuilder, StringBuffer, URL, URI, UUID
        // and Locale.
        stringAdapter = new TypeAdapterFactory(String.class, stringBase, 0);
        final BuiltinAdapter stringBuilderBase = new BuiltinAdapter(12);
        stringBuilderAdapter = new TypeAdapterFactory(StringBuilder.class, stringBuilderBase, 0);
        final BuiltinAdapter stringBufferBase = new BuiltinAdapter(14);
        stringBufferAdapter = new TypeAdapterFactory(StringBuffer.class, stringBufferBase, 0);
        final BuiltinAdapter urlBase = new BuiltinAdapter(15);
        urlAdapter = new TypeAdapterFactory(URL.class, urlBase, 0);
        final BuiltinAdapter uriBase = new BuiltinAdapter(16);
        uriAdapter = new TypeAdapterFactory(URI.class, uriBase, 0);
        final BuiltinAdapter inetAddressBase = new BuiltinAdapter(17);
        // InetAddress and JsonElement are the only registrations here with 1 as the last argument.
        // Every other TypeAdapterFactory passes 0.
        inetAddressAdapter = new TypeAdapterFactory(InetAddress.class, inetAddressBase, 1);
        final BuiltinAdapter uuidBase = new BuiltinAdapter(18);
        uuidAdapter = new TypeAdapterFactory(UUID.class, uuidBase, 0);
        final BuiltinAdapter currencyBase = new BuiltinAdapter(19);
        final TypeAdapter currencyWrapped = currencyBase.nullSafe();
        currencyAdapter = new TypeAdapterFactory(Currency.class, currencyWrapped, 0);
        final BuiltinAdapter delegateBase = new BuiltinAdapter(20);
        // newFactoryForMultipleTypes matches Calendar and GregorianCalendar by exact class. Both
        // types share one adapter, while other Calendar subclasses are not matched by this
        // factory.
        kind20Factory = com.google.gson.internal.bind.TypeAdapters.newFactoryForMultipleTypes(Calendar.class, GregorianCalendar.class, delegateBase);
        final BuiltinAdapter localeBase = new BuiltinAdapter(21);
        localeAdapter = new TypeAdapterFactory(Locale.class, localeBase, 0);
        final BuiltinAdapter itemBaseBase = new BuiltinAdapter(22);
        jsonElementClassAdapter = new TypeAdapterFactory(com.google.gson.JsonElement.class, itemBaseBase, 1);
        // Enums are left to Gson's built-in enum factory rather than a BuiltinAdapter, so they get
        // Gson's standard name-based enum handling.
        strategyAdapter = com.google.gson.internal.bind.TypeAdapters.ENUM_FACTORY;
    }
}
