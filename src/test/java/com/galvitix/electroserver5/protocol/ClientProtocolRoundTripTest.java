/*
 * Round-trips message types through Codec over the binary reader and writer. Message classes are
 * found by scanning the compiled classes under the messages package, and each one is filled by
 * reflection with values that differ from the defaults. Each is then encoded and decoded, and
 * compared field by field. A shared counter makes every generated value distinct. Types with no
 * registered encoder are skipped. So are types that can only be encoded or only be decoded, past
 * the first check for each. The cross-domain policy response has its own test, through a writer
 * that records only raw strings.
 */
package com.galvitix.electroserver5.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.AbstractMessage;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.ClientMessage;
import com.galvitix.electroserver5.messages.client.response.ClientCrossDomainPolicyResponseMessage;
import com.galvitix.electroserver5.protocol.netty.BinaryChannelBufferMessageReaderWriterFactory;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jboss.netty.buffer.ChannelBuffer;
import org.junit.Test;

/**
 * Every message type the client protocol handler registers goes through Codec with all of its
 * fields set to non-default values, and must come back with the same values.
 */
public class ClientProtocolRoundTripTest {

    /**
     * Resource path of the message package, used both to locate the class directory and to cut
     * each file path down to a class name.
     */
    private static final String MESSAGES = "com/galvitix/electroserver5/messages";

    /** Fields a message keeps locally that are never sent: class name to field names. */
    private static final Map<String, List<String>> LOCAL_ONLY = new HashMap<String, List<String>>();
    static {
        // Marked private in the api, so it never leaves the server.
        LOCAL_ONLY.put("ClientLoginRequestMessage", List.of("remoteAddress"));
        // Not api fields.
        LOCAL_ONLY.put("ClientDeleteUserVariableRequestMessage", List.of("value"));
        // Keys are simple names of the class that declares the field, not of the message, so this
        // entry applies wherever an ApiGameImpl is filled as a nested value.
        LOCAL_ONLY.put("ApiGameImpl", List.of("gameType"));
        // Its setter always stores the running server's version.
        LOCAL_ONLY.put("ClientConnectionResponseMessage", List.of("serverVersion"));
    }

    /**
     * The codec used for every encode and decode; a separate handler in the main test is asked
     * only whether a type has an encoder.
     */
    private final Codec codec = new Codec(new ClientProtocolHandler());
    private final BinaryChannelBufferMessageReaderWriterFactory factory = new BinaryChannelBufferMessageReaderWriterFactory();
    /**
     * Shared by all value calls and incremented before each use, so the first generated value uses
     * 2 and no two generated numbers repeat within a test.
     */
    private int seed = 1;

    @Test
    public void everyRegisteredTypeSurvivesEncodeAndDecode() throws Exception {
        Map<MessageType, Class<?>> classes = messageClassesByType();
        ClientProtocolHandler handler = new ClientProtocolHandler();
        List<String> failures = new ArrayList<String>();
        int checked = 0;
        // A RuntimeException from getMessageEncoder is read as "not registered" and the type is
        // skipped without counting toward the checked total.
        for (MessageType type : MessageType.values()) {
            try {
                handler.getMessageEncoder(type);
            } catch (RuntimeException notRegistered) {
                continue;
            }
            if (type == MessageType.CrossDomainResponse) {
                continue; // only written, raw; checked below
            }
            Class<?> messageClass = classes.get(type);
            // This assertion sits outside the per-type try, so a registered type with no matching
            // class stops the whole test instead of being collected.
            assertNotNull("no message class for " + type, messageClass);
            try {
                Message original = (Message) newInstance(messageClass);
                // Message number and other base fields are not touched by fill, because dataFields
                // stops at the message base classes; the number is set and checked on its own.
                fill(original, messageClass, 0);
                original.setMessageNumber(7);
                ChannelBuffer wire;
                try {
                    // The null third argument leaves the codec to choose its own writer; the
                    // policy helper below passes a supplier instead.
                    wire = codec.encode(original, factory, null);
                } catch (UnsupportedOperationException onlyRead) {
                    continue;
                }
                Message decoded;
                // The size is taken before decoding, since reading a ChannelBuffer advances its
                // reader index and would leave fewer readable bytes.
                int written = wire.readableBytes();
                try {
                    decoded = codec.decode(wire, factory, null);
                } catch (UnsupportedOperationException onlyWritten) {
                    // A type that cannot be decoded passes only if its encoding produced more than
                    // seven bytes.
                    assertTrue(type + " wrote no body", written > 7);
                    continue;
                }
                assertEquals(type + " message number", 7, decoded.getMessageNumber());
                assertEquals(type + " class", messageClass, decoded.getClass());
                // Compares only the fields dataFields returns for the message class, so LOCAL_ONLY
                // fields and base fields are never compared.
                String difference = compare(original, decoded, messageClass, type.name());
                if (difference != null) {
                    failures.add(difference);
                }
            } catch (Exception | Error e) {
                failures.add(type + ": " + e);
            }
            // Reached by types that were compared or that failed with an exception; every continue
            // above bypasses it.
            checked++;
        }
        assertTrue(failures.toString(), failures.isEmpty());
        // Stops a run from passing when nearly every type was skipped, for example if encoder
        // lookup threw for all of them.
        assertTrue("only " + checked + " types checked", checked > 60);
    }

    @Test
    public void crossDomainPolicyIsWrittenRawForTheListenerPortOrAsTheCustomFile() throws Exception {
        ClientCrossDomainPolicyResponseMessage response = new ClientCrossDomainPolicyResponseMessage();
        response.setPort(9899);
        assertEquals("<?xml version=\"1.0\"?><cross-domain-policy>"
                + "<allow-access-from domain=\"*\" to-ports=\"9899\" /></cross-domain-policy>", policy(response));
        response.setCustomFileEnabled(true);
        response.setCustomFileContents("<cross-domain-policy/>");
        assertEquals("<cross-domain-policy/>", policy(response));
    }

    /** Encodes through a writer that accepts only unprefixed strings, as the cross-domain writers do. */
    @SuppressWarnings("unchecked")
    private String policy(Message message) {
        final StringBuilder out = new StringBuilder();
        // A dynamic proxy stands in for the writer: it appends the first argument of each
        // writePrefixedString call whose second argument is 0, and returns the collected text from
        // getMessage. Any other writer method throws, so the encoder may only write unprefixed
        // strings.
        final MessageWriter<String> raw = (MessageWriter<String>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MessageWriter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("writePrefixedString") && (Integer) args[1] == 0) {
                        out.append(args[0]);
                        return null;
                    }
                    if (method.getName().equals("getMessage")) {
                        return out.toString();
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        // The lambda is the writer supplier, so the codec writes through the recording proxy and
        // not through the factory's binary writer.
        codec.encode(message, factory, () -> (MessageWriter) raw);
        return out.toString();
    }

    /** Each concrete message class under messages/, keyed by the type its constructor sets. */
    private static Map<MessageType, Class<?>> messageClassesByType() throws Exception {
        // A TreeMap keyed by an enum sorts by declaration order, which keeps the map's iteration
        // stable.
        Map<MessageType, Class<?>> byType = new TreeMap<MessageType, Class<?>>();
        URL root = ClientProtocolRoundTripTest.class.getClassLoader().getResource(MESSAGES);
        List<File> files = new ArrayList<File>();
        // Turning the resource URL into a File works only when the classes are on disk as a
        // directory; a URL into a jar would fail here.
        collect(new File(root.toURI()), files);
        for (File file : files) {
            String path = file.getPath().replace(File.separatorChar, '/');
            // For a path ending in "com/galvitix/electroserver5/messages/client/X.class", the text
            // from the package root up to ".class" becomes
            // "com.galvitix.electroserver5.messages.client.X".
            String name = path.substring(path.indexOf(MESSAGES), path.length() - ".class".length()).replace('/', '.');
            Class<?> c = Class.forName(name);
            // Non-messages, abstract classes and nested classes, whose names contain "$", are
            // passed over.
            if (!Message.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers()) || name.contains("$")) {
                continue;
            }
            Constructor<?> noArgs;
            try {
                noArgs = c.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                continue;
            }
            noArgs.setAccessible(true);
            // A throwaway instance reports its type. If two classes report the same type, the
            // first file seen wins, and File.listFiles gives no guaranteed order.
            byType.putIfAbsent(((Message) noArgs.newInstance()).getMessageType(), c);
        }
        return byType;
    }

    private static void collect(File dir, List<File> out) {
        // Recurses depth-first through subdirectories, keeping only .class files.
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().endsWith(".class")) {
                out.add(f);
            }
        }
    }

    private static Object newInstance(Class<?> c) throws Exception {
        Constructor<?> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    /** The fields a class and its superclasses declare, stopping at the message bases. */
    private static List<Field> dataFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        // Walks from the class up through its superclasses. It stops before Object,
        // AbstractMessage or ClientMessage, so fields declared in those bases are neither filled
        // nor compared.
        for (Class<?> k = c; k != null && k != Object.class && k != AbstractMessage.class && k != ClientMessage.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // A field hidden by a subclass field of the same name is not the one in use.
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && names.add(f.getName())
                        && !LOCAL_ONLY.getOrDefault(k.getSimpleName(), List.of()).contains(f.getName())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private void fill(Object target, Class<?> c, int depth) throws Exception {
        for (Field f : dataFields(c)) {
            // A final collection cannot be replaced, so one generated element is added to the
            // instance the constructor created. That field must already be non-null and must
            // declare a parameterized element type.
            if (Modifier.isFinal(f.getModifiers()) && Collection.class.isAssignableFrom(f.getType())) {
                @SuppressWarnings("unchecked")
                Collection<Object> live = (Collection<Object>) f.get(target);
                live.add(value(element(f.getGenericType(), 0), depth));
            } else if (!Modifier.isFinal(f.getModifiers())) {
                // Final fields that are not collections keep their constructed values.
                f.set(target, value(f.getGenericType(), depth));
            }
        }
    }

    private static Type element(Type t, int index) {
        // Casts to ParameterizedType, so a raw collection or map type fails with a
        // ClassCastException.
        return ((ParameterizedType) t).getActualTypeArguments()[index];
    }

    /** A value of the given type that differs from the type's default. */
    private Object value(Type type, int depth) throws Exception {
        // Each call takes a fresh number, so sibling fields get different values. If an int field
        // takes 2, the next long field takes 3 << 33 = 25769803776.
        int n = ++seed;
        Class<?> c = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (c == int.class || c == Integer.class) return n;
        // Shifting by 33 puts the value outside the int range, so a long cut to four bytes would
        // not compare equal.
        if (c == long.class || c == Long.class) return (long) n << 33;
        if (c == short.class || c == Short.class) return (short) n;
        if (c == byte.class || c == Byte.class) return (byte) n;
        if (c == double.class || c == Double.class) return n + 0.5;
        if (c == float.class || c == Float.class) return n + 0.25f;
        if (c == boolean.class || c == Boolean.class) return true;
        // Cycles through lowercase letters: 27 % 26 = 1 gives 'b'.
        if (c == char.class || c == Character.class) return (char) ('a' + n % 26);
        if (c == String.class) return "s" + n;
        // A 70-bit shift makes the number larger than any long, so a codec limited to 64 bits
        // would not reproduce it.
        if (c == BigInteger.class) return BigInteger.valueOf(n).shiftLeft(70);
        if (c.isEnum()) {
            Object[] constants = c.getEnumConstants();
            // Any constant differs from an enum field's default of null; for an enum of two
            // constants, n = 4 selects index 0.
            return constants[n % constants.length];
        }
        // Both the mutable and the read-only type get a new EsObject holding one string and one
        // int array; it is later compared with equals.
        if (c == EsObject.class || c == EsObjectRO.class) {
            EsObject o = new EsObject();
            o.setString("name", "v" + n);
            o.setIntegerArray("numbers", new int[] {n, -n});
            return o;
        }
        if (c.isArray()) {
            // Arrays always get two elements, each generated separately.
            Object array = Array.newInstance(c.getComponentType(), 2);
            for (int i = 0; i < 2; i++) {
                Array.set(array, i, value(c.getComponentType(), depth));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(c)) {
            // A LinkedHashSet keeps insertion order for Set fields, but two equal elements, such
            // as two Boolean true values, collapse into one.
            Collection<Object> list = Set.class.isAssignableFrom(c) ? new LinkedHashSet<Object>() : new ArrayList<Object>();
            list.add(value(element(type, 0), depth));
            list.add(value(element(type, 0), depth));
            return list;
        }
        if (Map.class.isAssignableFrom(c)) {
            Map<Object, Object> map = new HashMap<Object, Object>();
            // Maps hold a single generated key and value.
            map.put(value(element(type, 0), depth), value(element(type, 1), depth));
            return map;
        }
        // A depth limit of 3 ends recursion through entity types that contain themselves; past it,
        // and for interfaces and abstract types, the field is left null.
        if (depth > 3 || c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
            return null;
        }
        Object entity;
        try {
            entity = newInstance(c);
        } catch (NoSuchMethodException notAValueType) {
            return null;
        }
        // Nested entities are filled through the same rules, one level deeper.
        fill(entity, c, depth + 1);
        return entity;
    }

    /** Null when equal, else a description of the first difference. */
    private static String compare(Object a, Object b, Class<?> c, String path) throws Exception {
        // The result names the path to the first differing field, such as "LoginRequest.userName",
        // and later fields are not examined.
        for (Field f : dataFields(c)) {
            String difference = compareValues(f.get(a), f.get(b), path + "." + f.getName());
            if (difference != null) {
                return difference;
            }
        }
        return null;
    }

    private static String compareValues(Object x, Object y, String path) throws Exception {
        // Null matches only null.
        if (x == null || y == null) {
            return x == y ? null : path + ": " + x + " != " + y;
        }
        Class<?> c = x.getClass();
        if (c.isArray()) {
            if (Array.getLength(x) != Array.getLength(y)) {
                return path + ": lengths differ";
            }
            for (int i = 0; i < Array.getLength(x); i++) {
                String d = compareValues(Array.get(x, i), Array.get(y, i), path + "[" + i + "]");
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        // Sets are compared with equals, so a decoded set in a different order still matches.
        if (x instanceof Set) {
            return x.equals(y) ? null : path + ": " + x + " != " + y;
        }
        if (x instanceof Collection) {
            Iterator<?> i = ((Collection<?>) x).iterator();
            Iterator<?> j = ((Collection<?>) y).iterator();
            // Lists are walked in order; the loop runs while either side has elements, so a length
            // mismatch is reported as "sizes differ".
            for (int k = 0; i.hasNext() || j.hasNext(); k++) {
                if (!i.hasNext() || !j.hasNext()) {
                    return path + ": sizes differ";
                }
                String d = compareValues(i.next(), j.next(), path + "[" + k + "]");
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        if (x instanceof Map) {
            // After the sizes match, each value is looked up in the decoded map by the original's
            // key.
            Map<?, ?> m = (Map<?, ?>) y;
            if (((Map<?, ?>) x).size() != m.size()) {
                return path + ": sizes differ";
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) {
                String d = compareValues(e.getValue(), m.get(e.getKey()), path + "[" + e.getKey() + "]");
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        // JDK types, enums and EsObject use equals; any other object is compared recursively by
        // its own runtime class's fields.
        if (c.getName().startsWith("java.") || c.isEnum() || x instanceof EsObject) {
            return x.equals(y) ? null : path + ": " + x + " != " + y;
        }
        return compare(x, y, c, path);
    }
}
