package app.core;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Shared adapter instances, each created once when the class initialises and never reassigned.
 */
public abstract class TypeAdapters
{
    public static final tu2 classAdapter;
    public static final tu2 bitSetAdapter;
    public static final BuiltinAdapter kind25Adapter;
    public static final PrimitiveAdapterFactory booleanAdapter;
    public static final PrimitiveAdapterFactory byteAdapter;
    public static final PrimitiveAdapterFactory shortAdapter;
    public static final PrimitiveAdapterFactory integerAdapter;
    public static final tu2 atomicIntegerAdapter;
    public static final tu2 atomicBooleanAdapter;
    public static final tu2 atomicIntegerArrayAdapter;
    public static final BuiltinAdapter kind4Adapter;
    public static final PrimitiveAdapterFactory characterAdapter;
    public static final BuiltinAdapter kind9Adapter;
    public static final BuiltinAdapter kind10Adapter;
    public static final BuiltinAdapter kind11Adapter;
    public static final tu2 stringAdapter;
    public static final tu2 stringBuilderAdapter;
    public static final tu2 stringBufferAdapter;
    public static final tu2 urlAdapter;
    public static final tu2 uriAdapter;
    public static final tu2 inetAddressAdapter;
    public static final tu2 uuidAdapter;
    public static final tu2 currencyAdapter;
    public static final DelegateFactory kind20Factory;
    public static final tu2 localeAdapter;
    public static final tu2 jsonElementClassAdapter;
    public static final IndexedStrategy strategyAdapter;
    
    static {
        // Every integer passed to BuiltinAdapter in this block is distinct, and AtomicAdapter uses
        // 0 and 1. Keep them unique when adding entries.
        final BuiltinAdapter classBase = new BuiltinAdapter(13);
        // Class, BitSet, the three atomic types and Currency go through WrappedAdapter with 3. The
        // remaining registrations use their base adapter directly.
        final WrappedAdapter classWrapped = new WrappedAdapter(classBase, 3);
        classAdapter = new tu2(Class.class, classWrapped, 0);
        final BuiltinAdapter bitSetBase = new BuiltinAdapter(23);
        final WrappedAdapter bitSetWrapped = new WrappedAdapter(bitSetBase, 3);
        bitSetAdapter = new tu2(BitSet.class, bitSetWrapped, 0);
        final BuiltinAdapter booleanBase = new BuiltinAdapter(24);
        kind25Adapter = new BuiltinAdapter(25);
        // The primitive type and its boxed class share one base adapter, so both forms convert the
        // same way.
        booleanAdapter = new PrimitiveAdapterFactory(Boolean.TYPE, Boolean.class, booleanBase);
        final BuiltinAdapter byteBase = new BuiltinAdapter(26);
        byteAdapter = new PrimitiveAdapterFactory(Byte.TYPE, Byte.class, byteBase);
        final BuiltinAdapter shortBase = new BuiltinAdapter(27);
        shortAdapter = new PrimitiveAdapterFactory(Short.TYPE, Short.class, shortBase);
        final BuiltinAdapter integerBase = new BuiltinAdapter(28);
        integerAdapter = new PrimitiveAdapterFactory(Integer.TYPE, Integer.class, integerBase);
        final AtomicAdapter atomicIntegerBase = new AtomicAdapter(1);
        final WrappedAdapter atomicIntegerWrapped = new WrappedAdapter(atomicIntegerBase, 3);
        atomicIntegerAdapter = new tu2(AtomicInteger.class, atomicIntegerWrapped, 0);
        final AtomicAdapter atomicBooleanBase = new AtomicAdapter(0);
        final WrappedAdapter atomicBooleanWrapped = new WrappedAdapter(atomicBooleanBase, 3);
        atomicBooleanAdapter = new tu2(AtomicBoolean.class, atomicBooleanWrapped, 0);
        final BuiltinAdapter atomicIntegerArrayBase = new BuiltinAdapter(3);
        final WrappedAdapter atomicIntegerArrayWrapped = new WrappedAdapter(atomicIntegerArrayBase, 3);
        atomicIntegerArrayAdapter = new tu2(AtomicIntegerArray.class, atomicIntegerArrayWrapped, 0);
        kind4Adapter = new BuiltinAdapter(4);
        new BuiltinAdapter(5);
        new BuiltinAdapter(6);
        final BuiltinAdapter characterBase = new BuiltinAdapter(7);
        characterAdapter = new PrimitiveAdapterFactory(Character.TYPE, Character.class, characterBase);
        final BuiltinAdapter stringBase = new BuiltinAdapter(8);
        kind9Adapter = new BuiltinAdapter(9);
        kind10Adapter = new BuiltinAdapter(10);
        kind11Adapter = new BuiltinAdapter(11);
        stringAdapter = new tu2(String.class, stringBase, 0);
        final BuiltinAdapter stringBuilderBase = new BuiltinAdapter(12);
        stringBuilderAdapter = new tu2(StringBuilder.class, stringBuilderBase, 0);
        final BuiltinAdapter stringBufferBase = new BuiltinAdapter(14);
        stringBufferAdapter = new tu2(StringBuffer.class, stringBufferBase, 0);
        final BuiltinAdapter urlBase = new BuiltinAdapter(15);
        urlAdapter = new tu2(URL.class, urlBase, 0);
        final BuiltinAdapter uriBase = new BuiltinAdapter(16);
        uriAdapter = new tu2(URI.class, uriBase, 0);
        final BuiltinAdapter inetAddressBase = new BuiltinAdapter(17);
        // InetAddress and ItemBase are the only registrations here with 1 as the last argument.
        // Every other tu2 passes 0.
        inetAddressAdapter = new tu2(InetAddress.class, inetAddressBase, 1);
        final BuiltinAdapter uuidBase = new BuiltinAdapter(18);
        uuidAdapter = new tu2(UUID.class, uuidBase, 0);
        final BuiltinAdapter currencyBase = new BuiltinAdapter(19);
        final WrappedAdapter currencyWrapped = new WrappedAdapter(currencyBase, 3);
        currencyAdapter = new tu2(Currency.class, currencyWrapped, 0);
        final BuiltinAdapter delegateBase = new BuiltinAdapter(20);
        kind20Factory = new DelegateFactory(delegateBase, 1);
        final BuiltinAdapter localeBase = new BuiltinAdapter(21);
        localeAdapter = new tu2(Locale.class, localeBase, 0);
        final BuiltinAdapter itemBaseBase = new BuiltinAdapter(22);
        jsonElementClassAdapter = new tu2(ItemBase.class, itemBaseBase, 1);
        strategyAdapter = new IndexedStrategy(6);
    }
}
