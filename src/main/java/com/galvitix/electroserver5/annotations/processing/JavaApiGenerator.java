/*
 * Turns the processor's parsed API model into Java source text, written through the
 * annotation-processing Filer in two passes: one for the client package and one for the server
 * package. Each pass first emits one utility class that maps message types to indicators and to
 * wrapper classes. It then emits one file per declared type: either a plain enum, or a wrapper
 * class with flagged backing fields, Thrift conversion methods and accessors, plus, on the server
 * pass, conversion to and from the annotated originals. The recursive genCopy methods write the
 * nested conversion loops, and the format methods supply the type names those loops declare. The
 * instance field basePackage is rewritten at the start of each pass and read by every header and
 * import.
 */
package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField.ApiFieldVisibility;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.*;
import com.galvitix.electroserver5.protocol.MessageType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * The only mutable state is basePackage, which every pass overwrites. Two passes running at once
 * on one instance would therefore write each other's package into the output.
 */
public class JavaApiGenerator implements Generator {

    /**
     * Maps each scalar model type class to the Java type name used in generated fields, accessors
     * and locals. Lookup uses the exact runtime class through getClass(), so only these nine
     * classes match here. Any other type falls through to the structural cases in
     * formatNativeType.
     */
    private static Map<Class, String> nativeTypes = new HashMap<Class, String>();
    /**
     * Holds the Thrift-side names for the same scalar classes. They are boxed because
     * formatThriftType places them inside List, Set and Map type arguments. Float maps to Double
     * and BigInteger to String, which matches the widening and toString() conversions that
     * genCopyToThrift emits.
     */
    private static Map<Class, String> thriftTypes;
    /**
     * Prepended to every generated wrapper name and to the referenced message type class, so a
     * model type Foo becomes EsFoo in both the client and the server package.
     */
    private static String prefix = "Es";
    /**
     * Holds the package of the current pass. The seven-argument generate sets it first, and
     * generateFileHeader, the utility imports and every sibling-wrapper import then read it.
     */
    private String basePackage;
    
    static {
        nativeTypes.put(ApiBooleanType.class, "boolean");
        nativeTypes.put(ApiByteType.class, "byte");
        nativeTypes.put(ApiDoubleType.class, "double");
        nativeTypes.put(ApiFloatType.class, "float");
        nativeTypes.put(ApiIntType.class, "int");
        nativeTypes.put(ApiLongType.class, "long");
        nativeTypes.put(ApiShortType.class, "short");
        nativeTypes.put(ApiStringType.class, "String");
        nativeTypes.put(ApiBigIntegerType.class, "BigInteger");
        thriftTypes = new HashMap<Class, String>();
        thriftTypes.put(ApiBooleanType.class, "Boolean");
        thriftTypes.put(ApiByteType.class, "Byte");
        thriftTypes.put(ApiDoubleType.class, "Double");
        // Float travels as Double on the Thrift side. For example, 0.1f widens to
        // 0.10000000149011612 in toThrift, and fromThrift narrows it back to 0.1f with a cast.
        thriftTypes.put(ApiFloatType.class, "Double");
        thriftTypes.put(ApiIntType.class, "Integer");
        thriftTypes.put(ApiLongType.class, "Long");
        thriftTypes.put(ApiShortType.class, "Short");
        thriftTypes.put(ApiStringType.class, "String");
        // BigInteger travels as its decimal string. The generated toThrift writes value.toString()
        // and fromThrift rebuilds the value with new BigInteger(s), so 12345678901234567890
        // crosses as "12345678901234567890".
        thriftTypes.put(ApiBigIntegerType.class, "String");
    }
    
    /**
     * Generated types are prefixed with "Es".
     */
    public void generate(ProcessingEnvironment env,
            Filer filer,
            Map<String, ApiDeclaredType> declaredTypes,
            Map<String, ApiEnumType> enums,
            Map<String, ApiEntityType> entities,
            Map<String, ApiMessageType> messages) throws GeneratorException {
        
        // Runs the client pass first, then the server pass. Each pass sets basePackage itself, so
        // the order only decides which package the field holds afterwards. Both passes write files
        // with identical names, but their location prefixes differ, so the Filer treats them as
        // distinct resources.
        generate(env, filer, declaredTypes, enums, entities, messages, false);
        generate(env, filer, declaredTypes, enums, entities, messages, true);
        
    }
    
    /**
     * Generates the server API when generateServerApi is set, otherwise the client API.
     * Both use the same prefix but are written to different packages.
     */
    public void generate(ProcessingEnvironment env, 
            Filer filer, 
            Map<String, ApiDeclaredType> declaredTypes, 
            Map<String, ApiEnumType> enums, 
            Map<String, ApiEntityType> entities, 
            Map<String, ApiMessageType> messages,
            boolean generateServerApi) throws GeneratorException {
        
        // basePackage must be set before anything is written, because generateFileHeader and the
        // import lines below format it into the output.
        if (generateServerApi) {
            basePackage = "com.galvitix.electroserver5.api";
        } else {
            basePackage = "com.galvitix.electroserver5.client.api";
        }
        
        PrintWriter writer = null;
        try {
            // Reassigned for every output file. It is only used to open the writer and to print
            // the target URI.
            FileObject file = null;

            // generate utility class
            if (generateServerApi) {
                // The package argument is relative to the source output root, so the
                // "java.server." and "java.client." prefixes put the two passes into separate
                // directory trees. For example, the server EsUtility.java lands under
                // java/server/com/galvitix/electroserver5/api. The null Element array records no
                // originating elements for the resource.
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "java.server." + basePackage, prefix + "Utility" + ".java", (Element[]) null);
            } else {
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "java.client." + basePackage, prefix + "Utility" + ".java", (Element[]) null);
            }
            // Prints each target URI to standard output as the file is opened, so a build log
            // shows every generated path.
            System.out.println("Generating: " + file.toUri().toString());
            // Wraps the Filer's writer. Closing it below flushes the utility class before the same
            // variable is reused for each per-type file.
            writer = new PrintWriter(file.openWriter());
            generateFileHeader(writer);
            writer.println("import java.util.HashMap;");
            // The generated utility refers to EsMessage from the helper package of the matching
            // side, so client and server utilities compile against different base classes.
            if (generateServerApi) {
                writer.println("import com.galvitix.electroserver5.api.helper.EsMessage;");
            } else {
                writer.println("import com.galvitix.electroserver5.client.api.helper.EsMessage;");
            }
            // EsMessageType is only imported from basePackage here; this generator does not write
            // that class.
            writer.println(String.format("import %s.%s;", basePackage, prefix + "MessageType"));
            writer.println();
            writer.println(String.format("public class %s {", "EsUtility"));

            // The version string is written into each generated utility as a compile-time
            // constant.
            writer.println(String.format("%spublic static final String VERSION = \"%s\";", indent(1), "5.4.0"));
            
            // The generated class holds three static tables. One maps message type to wrapper
            // class, one maps indicator to message type, and one maps message type to indicator.
            // The last two are filled as inverse pairs in the loop below.
            writer.println(String.format("%sprivate static HashMap<%s, Class<? extends EsMessage>> messageTypeToApiClass = new HashMap<%s, Class<? extends EsMessage>>();", indent(1), prefix + "MessageType", prefix + "MessageType"));
            writer.println(String.format("%sprivate static HashMap<Short, %s> messageTypeIndicatorToMessageType = new HashMap<Short, %s>();", indent(1), prefix + "MessageType", prefix + "MessageType"));
            writer.println(String.format("%sprivate static HashMap<%s, Short> messageTypeToMessageTypeIndicator = new HashMap<%s, Short>();", indent(1), prefix + "MessageType", prefix + "MessageType"));
            writer.println(String.format("%sstatic {", indent(1)));
            // Iterates the processor's own MessageType enum at generation time, so the generated
            // tables list every constant compiled into the processor, whether or not the model
            // uses it. Each indicator is narrowed to short, so an indicator of 70000 would be
            // written as 4464.
            for (MessageType m : MessageType.values()) {
                writer.println(String.format("%smessageTypeIndicatorToMessageType.put((short) %d, %s.%s);", indent(2), (short) m.getIndicator(), prefix + "MessageType", m.name()));
                writer.println(String.format("%smessageTypeToMessageTypeIndicator.put(%s.%s, (short) %d);", indent(2), prefix + "MessageType", m.name(), (short) m.getIndicator()));
            }
            // Only ApiMessageType entries contribute. Each MessageType they list maps to the
            // wrapper's fully qualified class name. If two message types list the same constant,
            // the put emitted later in the map's iteration order wins inside the generated static
            // block.
            Iterator<ApiDeclaredType> declaredTypeIterator = declaredTypes.values().iterator();
            while (declaredTypeIterator.hasNext()) {
                ApiDeclaredType declaredType = declaredTypeIterator.next();
                if (declaredType instanceof ApiMessageType) {
                    ApiMessageType messageType = (ApiMessageType) declaredType;
                    for (MessageType m : messageType.messageTypes) {
                        writer.println(String.format("%smessageTypeToApiClass.put(%s.%s, %s.class);", indent(2), prefix + "MessageType", m.name(), basePackage + "." + prefix + messageType.simpleName));
                    }
                }
            }
            writer.println(String.format("%s}", indent(1)));
            writer.println();
            // The generated getApiClass and getMessageType return null for keys missing from their
            // tables.
            writer.println(String.format("%spublic static Class<? extends EsMessage> getApiClass(%s messageType) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeToApiClass.get(messageType);", indent(2)));
            writer.println(String.format("%s}", indent(1)));
            writer.println();
            writer.println(String.format("%spublic static %s getMessageType(short messageTypeIndicator) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeIndicatorToMessageType.get(messageTypeIndicator);", indent(2)));
            writer.println(String.format("%s}", indent(1)));
            writer.println();
            // The generated getMessageTypeIndicator unboxes a Short taken from the map, so a
            // message type missing from the table makes that generated call throw
            // NullPointerException.
            writer.println(String.format("%spublic static short getMessageTypeIndicator(%s messageType) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeToMessageTypeIndicator.get(messageType);", indent(2)));
            writer.println(String.format("%s}", indent(1)));
            writer.println();
            writer.println("}");
            writer.println();

            // The utility file must be closed here because the loop below reassigns writer for
            // every type file.
            writer.close();
            
            // generate each data type
            Iterator<ApiDeclaredType> typeIterator = declaredTypes.values().iterator();
            while (typeIterator.hasNext()) {
                ApiDeclaredType declaredType = typeIterator.next();

                    file = null;
                    if (generateServerApi) {
                        file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "java.server." + basePackage, prefix + declaredType.simpleName + ".java", (Element[]) null);
                    } else {
                        file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "java.client." + basePackage, prefix + declaredType.simpleName + ".java", (Element[]) null);
                    }
                    System.out.println("Generating: " + file.toUri().toString());
                    writer = new PrintWriter(file.openWriter());
                    generateFileHeader(writer);

                    // A declared type that is neither an enum nor a class still gets a file,
                    // holding only the package line.
                    if (declaredType instanceof ApiEnumType) {
                        ApiEnumType enumType = (ApiEnumType) declaredType;

                        // Javadoc is emitted only when a description exists. A java-specific
                        // example wins over the default one, and when neither exists only the
                        // description is written.
                        if (enumType.description != null) {
                            writer.println(String.format("%s/**", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), enumType.description));
                            if (enumType.examples.containsKey("java")) {
                                writer.println(String.format("%s * ", indent(1)));
                                writer.println(String.format("%s * %s", indent(1), enumType.examples.get("java")));
                            } else if (enumType.examples.containsKey("default")) {
                                writer.println(String.format("%s * ", indent(1)));
                                writer.println(String.format("%s * %s", indent(1), enumType.examples.get("default")));
                            }
                            writer.println(String.format("%s */", indent(1)));
                        }
                        // The generated enum keeps only the constant names. The comma after the
                        // last constant is legal in a Java enum body.
                        writer.println("public enum " + prefix + declaredType.simpleName + " {");

                        // Constants are written in the order the model lists them, so generated
                        // ordinal values follow that order.
                        for (String constant : enumType.constants) {
                            writer.println("\t" + constant + ",");
                        }

                        writer.println("}");

                    } else if (declaredType instanceof ApiClassType) {
                        ApiClassType classType = (ApiClassType) declaredType;
                        
                        // A TreeSet built without a comparator relies on ApiType's natural
                        // ordering, which also sets the order of the emitted imports. A type
                        // reached through several fields is imported only once.
                        Set<ApiType> includes = new TreeSet<>();
                        // The collected set contains classType itself, because collectIncludes
                        // adds every class it visits; the import loop below skips it.
                        collectIncludes(classType, declaredTypes, includes);

                        // Wildcard imports supply the collection classes, BigInteger, the Thrift
                        // TBase used by the constructor and fromThrift, and the side-specific
                        // value and helper packages that the generated code draws on.
                        writer.println(String.format("import java.util.*;"));
                        writer.println(String.format("import java.math.BigInteger;"));
                        writer.println(String.format("import org.apache.thrift.*;"));
                        if (generateServerApi) {
                            writer.println(String.format("import com.galvitix.electroserver5.extensions.api.value.*;"));
                            writer.println(String.format("import com.galvitix.electroserver5.api.helper.*;"));
                        } else {
                            writer.println(String.format("import com.galvitix.electroserver5.client.extensions.api.value.*;"));
                            writer.println(String.format("import com.galvitix.electroserver5.client.api.helper.*;"));
                        }
                        // Every class wrapper imports the Thrift struct of the same simple name.
                        // The server pass also imports the annotated original and the messages and
                        // protocol packages used by the codec methods.
                        writer.println(String.format("import %s.Thrift%s;", "com.galvitix.electroserver5.thrift", declaredType.simpleName));
                        if (generateServerApi) {
                            writer.println(String.format("import %s;", declaredType.originalQualifiedName));
                            writer.println(String.format("import com.galvitix.electroserver5.messages.*;"));
                            writer.println(String.format("import com.galvitix.electroserver5.protocol.*;"));
                        }
                        
                        // Each other collected type contributes its wrapper and its Thrift struct.
                        // On the server pass it also contributes its original, because toOriginal
                        // and fromOriginal name it.
                        for (ApiType include : includes) {
                            // don't include self
                            if (include.equals(declaredType)) {
                                continue;
                            }
                            writer.println(String.format("import %s.%s%s;", basePackage, prefix, include.simpleName));
                            writer.println(String.format("import %s.Thrift%s;", "com.galvitix.electroserver5.thrift", include.simpleName));
                            if (generateServerApi) {
                                writer.println(String.format("import %s;", include.originalQualifiedName));
                            }
                        }

                        writer.println();

                        if (classType.description != null) {
                            writer.println(String.format("%s/**", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), classType.description));
                            if (classType.examples.containsKey("java")) {
                                writer.println(String.format("%s * ", indent(1)));
                                writer.println(String.format("%s * %s", indent(1), classType.examples.get("java")));
                            } else if (classType.examples.containsKey("default")) {
                                writer.println(String.format("%s * ", indent(1)));
                                writer.println(String.format("%s * %s", indent(1), classType.examples.get("default")));
                            }
                            writer.println(String.format("%s */", indent(1)));
                        }

                        // Request, response and event types extend their matching base class.
                        // Every other class, entities included, implements EsEntity.
                        if (declaredType instanceof ApiRequestType) {
                            writer.println(String.format("public class %s%s extends EsRequest {", prefix, declaredType.simpleName, prefix));
                        } else if (declaredType instanceof ApiResponseType) {
                            writer.println(String.format("public class %s%s extends EsResponse {", prefix, declaredType.simpleName, prefix));
                        } else if (declaredType instanceof ApiEventType) {
                            writer.println(String.format("public class %s%s extends EsEvent {", prefix, declaredType.simpleName, prefix));
                        } else {
                            writer.println(String.format("public class %s%s implements EsEntity {", prefix, declaredType.simpleName, prefix));
                        }


                        // Fields marked Private exist only in the server API. The same skip test
                        // is repeated in every later field loop, and those loops must agree,
                        // because toThrift, fromThrift and the accessors refer to the backing
                        // fields declared here.
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                continue;
                            }
                            // Collection fields start as empty mutable collections and count as
                            // set, so toThrift sends an empty collection rather than leaving the
                            // Thrift field unset. Arrays are not in this group and start as null.
                            if (field.type instanceof ApiListType || 
                                    field.type instanceof ApiMapType || 
                                    field.type instanceof ApiSetType) {
                                writer.println(String.format("\tprivate %s %s_ = %s;", formatNativeType(field.type), field.name, formatJavaTypeInitializer(field.type)));
                                writer.println(String.format("\tprivate boolean %s_set_ = true;", field.name));
                            } else if (field.def != null) {
                                writer.println(String.format("\tprivate %s %s_ = %s;", formatNativeType(field.type), field.name, formatDefault(field)));
                                writer.println(String.format("\tprivate boolean %s_set_ = true;", field.name));
                            } else {
                                // A field with neither a collection type nor a default starts at
                                // the Java default of 0, false or null. Its flag stays false until
                                // a setter or a conversion runs.
                                writer.println(String.format("\tprivate %s %s_;", formatNativeType(field.type), field.name));
                                writer.println(String.format("\tprivate boolean %s_set_;", field.name));
                            }
                        }
                        
                        writer.println();

                    // The generated no-argument constructor presets the first listed MessageType
                    // for message wrappers. When messageTypes is null or empty, no message type is
                    // set.
                    writer.println(String.format("\tpublic %s() {", prefix + declaredType.simpleName));
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = (ApiMessageType) declaredType;
                        MessageType[] messageTypes = messageType.messageTypes;
                        if (messageTypes != null && messageTypes.length > 0) {
                            writer.println(String.format("%ssetMessageType(%s.%s);", indent(2), prefix + "MessageType", messageTypes[0].name()));
                        }
                    }
                    writer.println("\t}");
                    writer.println();

                        /**
                         * Constructors and toThrift functions
                         */
                        writer.println(String.format("%spublic %s(TBase t) {", indent(1), prefix + declaredType.simpleName));
                        // The TBase constructor delegates to fromThrift, which casts to the struct
                        // of the same name. Passing any other struct type therefore fails in the
                        // generated code with ClassCastException.
                        writer.println(String.format("%sfromThrift(t);", indent(2)));
                        writer.println(String.format("%s}", indent(1)));
                        writer.println();
                        // Builds a wrapper from an annotated original. It is emitted only on the
                        // server pass with generateServerHelpers, and codecWrite and
                        // genCopyFromOriginal depend on it.
                        if (generateServerApi && classType.generateServerHelpers) {
                            writer.println(String.format("%spublic %s(%s t) {", indent(1), prefix + declaredType.simpleName, declaredType.originalSimpleName));
                            writer.println(String.format("%sfromOriginal(t);", indent(2)));
                            writer.println(String.format("%s}", indent(1)));
                            writer.println();
                        }
                        // The generated toThrift copies each flagged field into a fresh struct.
                        // Primitive fields are guarded by the flag alone. Reference fields also
                        // need a non-null value, so a null set through the setter stays unset on
                        // the Thrift side.
                        writer.println(String.format("\tpublic Thrift%s toThrift() {", declaredType.simpleName));
                        writer.println(String.format("\t\tThrift%s t_ = new Thrift%s();", declaredType.simpleName, declaredType.simpleName));
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                continue;
                            }
                            if (field.type instanceof ApiJavaPrimitiveType) {
                                writer.println(String.format("\t\tif (%s_set_) {", field.name));
                            } else {
                                writer.println(String.format("\t\tif (%s_set_ && %s_ != null) {", field.name, field.name));
                            }
                            // Passes the getter call as source and the backing field name as
                            // destination, with declare set to true. This emits a block-local that
                            // shadows the field; a String field name, for example, gives "String
                            // name_ = getName();", and the struct setter then receives that
                            // converted local.
                            genCopyToThrift(writer, 3, field.type, String.format("%s()", getterName(field)), String.format("%s_", field.name), true);
                            writer.println(String.format("\t\t\tt_.%s(%s_);", setterName(field), field.name));
                            writer.println(String.format("\t\t}"));
                        }
                        writer.println(String.format("\t\treturn t_;"));
                        writer.println("\t}");
                        writer.println();
                        // newThrift returns an empty struct of the matching Thrift class without
                        // copying any field.
                        writer.println(String.format("\tpublic Thrift%s newThrift() {", declaredType.simpleName));
                        writer.println(String.format("\t\tThrift%s t_ = new Thrift%s();", declaredType.simpleName, declaredType.simpleName));
                        writer.println(String.format("\t\treturn t_;"));
                        writer.println("\t}");
                        writer.println();
                        writer.println(String.format("%spublic void fromThrift(TBase t_) {", indent(1)));
                        writer.println(String.format("%sThrift%s t = (Thrift%s) t_;", indent(2), declaredType.simpleName, declaredType.simpleName));
                        // Copies only fields whose isSet accessor reports true, and for references
                        // also a non-null getter. Each copied field is then flagged as set, and
                        // fields absent from the struct keep their current values and flags.
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                continue;
                            }
                            if (field.type instanceof ApiJavaPrimitiveType) {
                                // isSet uses propertyName while the value read uses getterName. A
                                // boolean field active, for example, reads t.isSetActive() and
                                // then t.isActive().
                                writer.println(String.format("\t\tif (t.isSet%s()) {;", propertyName(field)));
                            } else {
                                writer.println(String.format("\t\tif (t.isSet%s() && t.%s() != null) {;", propertyName(field), getterName(field)));
                            }
                            // declare is false here, so the value goes straight into the backing
                            // field. A String field name, for example, gives "name_ =
                            // t.getName();".
                            genCopyFromThrift(writer, 3, field.type, String.format("t.%s()", getterName(field)), String.format("%s_", field.name), false);
                            writer.println(String.format("\t\t\t%s_set_ = true;", field.name));
                            writer.println(String.format("\t\t}"));
                        }
                        writer.println("\t}");
                        writer.println();
                        
                        // toOriginal mirrors toThrift but fills an annotated original passed in by
                        // the caller, using the same flag and null guards.
                        if (generateServerApi && classType.generateServerHelpers) {
                            writer.println(String.format("\tpublic void toOriginal(%s t_) {", declaredType.originalSimpleName));
                            for (ApiFieldInfo field : classType.fields) {
                                if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                    continue;
                                }
                                if (field.type instanceof ApiJavaPrimitiveType) {
                                    writer.println(String.format("\t\tif (%s_set_) {", field.name));
                                } else {
                                    writer.println(String.format("\t\tif (%s_set_ && %s_ != null) {", field.name, field.name));
                                }
                                // For class-typed fields, genCopyToOriginal emits a new original
                                // and calls the nested wrapper's toOriginal on it, so nesting
                                // converts through each type's own generated method.
                                genCopyToOriginal(writer, 3, field.type, String.format("%s()", getterName(field)), String.format("%s_", field.name), true);
                                writer.println(String.format("\t\t\tt_.%s(%s_);", setterName(field), field.name));
                                writer.println(String.format("\t\t}"));
                            }
                            writer.println("\t}");
                            writer.println();
                        }
                        
                        // fromOriginal treats primitive fields as always set, since an original
                        // primitive cannot be null. Reference fields are copied and flagged only
                        // when the original's getter returns non-null.
                        if (generateServerApi && classType.generateServerHelpers) {
                            writer.println(String.format("\tpublic void fromOriginal(%s t) {", declaredType.originalSimpleName));
                            for (ApiFieldInfo field : classType.fields) {
                                if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                    continue;
                                }
                                if (field.type instanceof ApiJavaPrimitiveType) {
                                    genCopyFromOriginal(writer, 2, field.type, String.format("t.%s()", getterName(field)), String.format("%s_", field.name), false);
                                    writer.println(String.format("\t\t%s_set_ = true;", field.name));
                                } else {
                                    writer.println(String.format("\t\tif (t.%s() != null) {;", getterName(field)));
                                    genCopyFromOriginal(writer, 3, field.type, String.format("t.%s()", getterName(field)), String.format("%s_", field.name), false);
                                    writer.println(String.format("\t\t\t%s_set_ = true;", field.name));
                                    writer.println(String.format("\t\t}"));
                                }
                            }
                            writer.println("\t}");
                            writer.println();
                        }
                        
                        // codecWrite and codecRead connect original message objects with the
                        // Thrift wire form. Write wraps the original through the original-based
                        // constructor and writes the wrapper. Read pulls the named Thrift struct,
                        // wraps it, and fills a new original through toOriginal. Both need
                        // generateServerHelpers, because they call members that flag controls.
                        if (generateServerApi && classType.generateServerHelpers && declaredType instanceof ApiMessageType) {
                            writer.println(String.format("%spublic static void codecWrite(MessageWriter writer, Message m) {", indent(1)));
                            writer.println(String.format("%s%s o = (%s) m;", indent(2), declaredType.originalSimpleName, declaredType.originalSimpleName));
                            writer.println(String.format("%s%s o1 = new %s(o);", indent(2), prefix + declaredType.simpleName, prefix + declaredType.simpleName));
                            writer.println(String.format("%swriter.write(o1);", indent(2)));
                            writer.println(String.format("%s}", indent(1)));
                            writer.println();
                            writer.println(String.format("%spublic static %s codecRead(MessageReader reader) {", indent(1), declaredType.originalSimpleName));
                            // The generated codecRead creates the original with new, so the
                            // original class needs an accessible no-argument constructor.
                            writer.println(String.format("%s%s o = new %s();", indent(2), declaredType.originalSimpleName, declaredType.originalSimpleName));
                            writer.println(String.format("%s%s o1 = new %s(reader.nextThrift(%s.class));", indent(2), prefix + declaredType.simpleName, prefix + declaredType.simpleName, "Thrift" + declaredType.simpleName));
                            writer.println(String.format("%so1.toOriginal(o);", indent(2)));
                            writer.println(String.format("%sreturn o;", indent(2)));
                            writer.println(String.format("%s}", indent(1)));
                            writer.println();
                        }
                        

                        /**
                         * Getters and setters
                         */
                        for (ApiFieldInfo field : classType.fields) {
                            // Every field kept by the visibility test gets one getter and one
                            // setter, each preceded by the same Javadoc built from the field
                            // description and the preferred example.
                            if (field.visibility == ApiFieldVisibility.Private && !generateServerApi) {
                                continue;
                            }

                            if (field.description != null) {
                                writer.println(String.format("%s/**", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.description));
                                if (field.examples.containsKey("java")) {
                                    writer.println(String.format("%s * ", indent(2)));
                                    writer.println(String.format("%s * %s", indent(2), field.examples.get("java")));
                                } else if (field.examples.containsKey("default")) {
                                    writer.println(String.format("%s * ", indent(2)));
                                    writer.println(String.format("%s * %s", indent(2), field.examples.get("default")));
                                }
                                writer.println(String.format("%s */", indent(2)));
                            }
                            // The getter returns the backing field as is, without checking its set
                            // flag, so an unset field reads as its Java default or its
                            // initialiser.
                            writer.println(String.format("\tpublic %s %s() {", formatNativeType(field.type), getterName(field)));
                            writer.println(String.format("\t\treturn %s_;", field.name));
                            writer.println("\t}");
                            writer.println();

                            if (field.description != null) {
                                writer.println(String.format("%s/**", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.description));
                                if (field.examples.containsKey("java")) {
                                    writer.println(String.format("%s * ", indent(2)));
                                    writer.println(String.format("%s * %s", indent(2), field.examples.get("java")));
                                } else if (field.examples.containsKey("default")) {
                                    writer.println(String.format("%s * ", indent(2)));
                                    writer.println(String.format("%s * %s", indent(2), field.examples.get("default")));
                                }
                                writer.println(String.format("%s */", indent(2)));
                            }
                            // The setter stores the value as given and marks the field set, even
                            // for null. toThrift and toOriginal still skip a null reference
                            // because of their separate null guard.
                            writer.println(String.format("\tpublic void %s(%s v) {", setterName(field), formatNativeType(field.type)));
                            writer.println(String.format("\t\t%s_ = v;", field.name));
                            writer.println(String.format("\t\t%s_set_ = true;", field.name));
                            writer.println("\t}");
                            writer.println();
                        }

                        // Closes the wrapper class body. It is only reached for class types, so
                        // enum files end at their own closing brace.
                        writer.println("}");
                        writer.println();

                    }

                    // Closes each type's file before the next iteration reopens writer. The
                    // finally block closes whichever writer was assigned last, and closing an
                    // already closed PrintWriter has no effect.
                    writer.close();
              
            }

        } catch (IOException ex) {
            // The wrapped IOException covers open and write failures, including the FilerException
            // the Filer raises when one resource is created twice in a run.
            throw new GeneratorException(ex);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

    }

    /**
     * Primitive defaults are copied verbatim as Java source, and string defaults are wrapped in
     * quotes, so the default hello becomes "hello". Any other type throws, which aborts the whole
     * generate call through the wrapped exception path.
     */
    private String formatDefault(ApiFieldInfo field) throws GeneratorException {
        if (field.type instanceof ApiJavaPrimitiveType) {
            return field.def;
        } else if (field.type instanceof ApiStringType) {
            return String.format("\"%s\"", field.def);
        } else {
            throw new GeneratorException("Unable to format default for field type " + field.type);
        }
    }
    
    /**
     * The file header is just the package line for the current pass. Imports are written
     * afterwards by each caller.
     */
    private void generateFileHeader(PrintWriter writer) {
        writer.println("package " + basePackage + ";");
        writer.println();
    }

    /**
     * Returns one tab per level, so indent(3) gives three tabs and indent(0) gives an empty
     * string.
     */
    private String indent(int depth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    /**
     * Emits statements that convert the wrapper-side expression sVar into the Thrift-side variable
     * dVar, declaring dVar first when declare is true. Collection branches recurse with depth plus
     * one and put the depth into temporary names, so an inner tValVar_4_ never clashes with the
     * enclosing tValVar_3_.
     */
    private void genCopyToThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }
            // Enums cross by constant name through the Thrift enum's valueOf, so a name missing
            // from the Thrift enum makes the generated code throw IllegalArgumentException.
            writer.println(String.format("%s%s = Thrift%s.valueOf(%s.name());", indent(depth), dVar, type.simpleName, sVar));
        } else if (type instanceof ApiBigIntegerType) {
            writer.println(String.format("%s%s%s = %s.toString();", indent(depth), declare ? formatThriftType(type) + " " : "", dVar, sVar));
        } else if (type instanceof ApiFloatType) {
            // The assignment widens float to double implicitly, so no cast is emitted.
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? "double " : "", dVar, sVar));
        } else if (type instanceof ApiClassType) {
            if (declare) {
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }
            // The field's Java type is EsObject (see formatNativeType), so the value is first
            // flattened through ThriftUtil and then converted by that flattened object's toThrift.
            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s = ThriftUtil.flattenEsObject(%s).toThrift();", indent(depth), dVar, sVar));
            } else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftUtil.flattenEsObject(%s).toThrift();", indent(depth), dVar, sVar));
            } else {
                writer.println(String.format("%s%s = %s.toThrift();", indent(depth), dVar, sVar));
            }
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            // Traced for a List of String field tags at depth 3: the code declares "List<String>
            // tags_;", assigns new ArrayList<String>() and loops "for (String tValVar_3_ :
            // getTags())". Inside the loop, depth 4 emits "String listDestVar_3_ = tValVar_3_;"
            // and adds that value.
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            if (declare) writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            writer.println(String.format("%s%s = new ArrayList<%s>();", indent(depth), dVar, formatThriftType(listType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(listType.entryType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            if (declare) writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            writer.println(String.format("%s%s = new HashSet<%s>();", indent(depth), dVar, formatThriftType(setType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(setType.entryType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            // Arrays become Thrift lists: they are declared as an ArrayList of the component's
            // Thrift type and filled by iterating the array with an enhanced for.
            if (declare) writer.println(String.format("%sArrayList<%s> %s;", indent(depth), formatThriftType(arrayType.componentType), dVar));
            writer.println(String.format("%s%s = new ArrayList<%s>();", indent(depth), dVar, formatThriftType(arrayType.componentType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(arrayType.componentType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            
            if (declare) {
                // Keys and values each get their own recursive conversion, so an enum or class key
                // is converted the same way a value is.
                writer.println(String.format("%sHashMap<%s,%s> %s;", indent(depth), formatThriftType(mapType.keyType), formatThriftType(mapType.entryType), dVar));    
            }
            
            writer.println(String.format("%s%s = new HashMap<%s,%s>();", indent(depth), dVar, formatThriftType(mapType.keyType), formatThriftType(mapType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s.get(%s);", indent(depth + 1), formatNativeType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyToThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyToThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.put(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        } else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }

    }

    /**
     * Emits the reverse direction, building wrapper-side values from a Thrift-side expression.
     * Loop variables use Thrift type names and results use native names, with the same
     * depth-numbered temporaries as genCopyToThrift.
     */
    private void genCopyFromThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s = %s.valueOf(%s.name());", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
        } else if (type instanceof ApiBigIntegerType) {
            // Rebuilds BigInteger from its decimal string, so a string that is not a valid number
            // makes the generated code throw NumberFormatException.
            writer.println(String.format("%s%s%s = new %s(%s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
        } else if (type instanceof ApiFloatType) {
            // The cast to double unboxes the Thrift Double before narrowing to float. A value sent
            // as 0.10000000149011612, for example, comes back as 0.1f.
            writer.println(String.format("%s%s%s = (float) ((double) %s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        } else if (type instanceof ApiClassType) {
            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                // The flattened type is built with ignoreMappings set, so the prefixed simple name
                // is used instead of EsObject. ThriftUtil then turns that flattened wrapper back
                // into an EsObject.
                writer.println(String.format("%s%s%s = ThriftUtil.unflattenEsObject(new %s(%s));", indent(depth), 
                        declare ? formatNativeType(type) + " " : "", 
                        dVar, 
                        formatNativeType(type, true, true), 
                        sVar));
            } else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = ThriftUtil.unflattenEsObjectRO(new %s(%s));", indent(depth), 
                        declare ? formatNativeType(type) + " " : "", 
                        dVar, 
                        formatNativeType(type, true, true), 
                        sVar));
            } else {
                // Writes the model type's qualified name into the generated code as a comment,
                // then builds the wrapper through its TBase constructor.
                writer.println(String.format("%s// %s", indent(depth), type.qualifiedName));
                writer.println(String.format("%s%s%s = new %s(%s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
            }
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new ArrayList<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(listType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatThriftType(listType.entryType), tValVar, sVar));
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashSet<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(setType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatThriftType(setType.entryType), tValVar, sVar));
            genCopyFromThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);
            // A Thrift list becomes an array sized from the list. The loop indexes with get(i_d_),
            // and that get expression is what the recursive call receives as its source.
            writer.println(String.format("%s%s%s = new %s[%s.size()];", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(arrayType.componentType), sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.size(); %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyFromThrift(writer, depth + 1, arrayType.componentType, String.format("%s.get(%s)", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashMap<%s,%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, 
                    formatNativeType(mapType.keyType), formatNativeType(mapType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), 
                    formatThriftType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s.get(%s);", 
                    indent(depth + 1), 
                    formatThriftType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyFromThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyFromThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.put(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        } else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
    }

    /**
     * Converts wrapper values into the annotated original's types. Enums go through the original
     * enum's valueOf(name()). Collections declare element types with unprefixed simple names,
     * which resolve against the originals imported on the server pass.
     */
    private void genCopyToOriginal(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s = %s.valueOf(%s.name());", indent(depth), declare ? formatOriginalType(type, false) + " " : "", dVar, formatOriginalType(type, false), sVar));
        } else if (type instanceof ApiClassType) {
            
            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                // The flattened EsObject types pass through as the same reference, because both
                // sides hold an EsObject.
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            } else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            } else {
                writer.println(String.format("%s// %s", indent(depth), type.originalQualifiedName));
                // Builds an empty original with new and lets the wrapper fill it through its own
                // toOriginal, so the nested original needs a no-argument constructor.
                writer.println(String.format("%s%s%s = new %s();", indent(depth), declare ? formatOriginalType(type, false) + " " : "", dVar, formatOriginalType(type, false)));
                writer.println(String.format("%s%s.toOriginal(%s);", indent(depth), sVar, dVar));
            }
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new ArrayList<%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(listType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(listType.entryType), tValVar, sVar));
            genCopyToOriginal(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashSet<%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(setType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(setType.entryType), tValVar, sVar));
            genCopyToOriginal(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);
            // Arrays use formatOriginalType, which takes originalSimpleName, and loop over the
            // source array's length. Each element is addressed as sVar[i_d_].
            writer.println(String.format("%s%s%s = new %s[%s.length];", indent(depth), declare ? formatOriginalType(type, false) + " " : "", dVar, formatOriginalType(arrayType.componentType, false), sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.length; %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyToOriginal(writer, depth + 1, arrayType.componentType, String.format("%s[%s]", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashMap<%s,%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, 
                    formatNativeType(mapType.keyType, false), formatNativeType(mapType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), 
                    formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s.get(%s);", 
                    indent(depth + 1), 
                    formatNativeType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyToOriginal(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyToOriginal(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.put(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        } else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
    }

    /**
     * Converts values from the annotated original into wrapper types. Class values are wrapped
     * through the original-based constructor, which exists only for wrapper types whose
     * generateServerHelpers flag is set.
     */
    private void genCopyFromOriginal(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s = %s.valueOf(%s.name());", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    formatNativeType(type), 
                    sVar));
        } else if (type instanceof ApiClassType) {
            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            } else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            } else {
                writer.println(String.format("%s// %s", indent(depth), type.qualifiedName));
                // Emits the model type's name as a comment, then wraps the original value with the
                // wrapper constructor that takes an original.
                writer.println(String.format("%s%s%s = new %s(%s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
            }
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new ArrayList<%s>();", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    formatNativeType(listType.entryType)));
            // Loop variables are declared with unprefixed names so they match the original's
            // element types. Results are collected under the prefixed wrapper names.
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(listType.entryType, false), tValVar, sVar));
            genCopyFromOriginal(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashSet<%s>();", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    formatNativeType(setType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(setType.entryType, false), tValVar, sVar));
            genCopyFromOriginal(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);
            writer.println(String.format("%s%s%s = new %s[%s.length];", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    formatNativeType(arrayType.componentType), 
                    sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.length; %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyFromOriginal(writer, depth + 1, arrayType.componentType, String.format("%s[%s]", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new HashMap<%s,%s>();", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    formatNativeType(mapType.keyType), 
                    formatNativeType(mapType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), 
                    formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s.get(%s);", indent(depth + 1), 
                    formatNativeType(mapType.entryType, false), tValVar, sVar, tKeyVar));
            genCopyFromOriginal(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyFromOriginal(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.put(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        } else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), 
                    declare ? formatNativeType(type) + " " : "", 
                    dVar, 
                    sVar));
        }
    }

    /**
     * Scalars are resolved from nativeTypes before any flag is consulted. usePrefix adds Es,
     * ignoreMappings bypasses the EsObject mapping, and useOriginal picks originalSimpleName. A
     * Map of String to List of Foo gives "Map<String, List<EsFoo>>" by default, and "Map<String,
     * List<Foo>>" with usePrefix false.
     */
    private String formatNativeType(ApiType type, boolean usePrefix, boolean ignoreMappings, boolean useOriginal) throws GeneratorException {
        if (nativeTypes.containsKey(type.getClass())) {
            return nativeTypes.get(type.getClass());
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("Map<%s, %s>", formatNativeType(mapType.keyType, usePrefix, ignoreMappings, useOriginal), formatNativeType(mapType.entryType, usePrefix, ignoreMappings, useOriginal));
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("List<%s>", formatNativeType(listType.entryType, usePrefix, ignoreMappings, useOriginal));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("Set<%s>", formatNativeType(setType.entryType, usePrefix, ignoreMappings, useOriginal));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("%s[]", formatNativeType(arrayType.componentType, usePrefix, ignoreMappings, useOriginal));
        } else if (type instanceof ApiDeclaredType) {
            // The flattened helper types are exposed as EsObject and EsObjectRO in generated
            // fields and accessors; their flattened form appears only inside the conversion code.
            if (!ignoreMappings && type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                return "EsObject";
            } else if (!ignoreMappings && type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                return "EsObjectRO";
            } else {
                return String.format("%s", (usePrefix ? prefix : "") + (useOriginal ? type.originalSimpleName : type.simpleName));
            }
        } else {
            // A type that is neither scalar, collection, array nor declared stops generation with
            // its text and class name in the message.
            throw new GeneratorException(String.format("Invalid Java type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }

    private String formatNativeType(ApiType type, boolean usePrefix, boolean ignoreMappings) throws GeneratorException {
        return formatNativeType(type, usePrefix, ignoreMappings, false);
    }

    private String formatNativeType(ApiType type, boolean usePrefix) throws GeneratorException {
        return formatNativeType(type, usePrefix, false);
    }

    /**
     * The single-argument form uses the prefix, applies the EsObject mappings and takes wrapper
     * names. It is the form used for backing fields and accessors.
     */
    private String formatNativeType(ApiType type) throws GeneratorException {
        return formatNativeType(type, true);
    }
    
    private String formatOriginalType(ApiType type, boolean usePrefix) throws GeneratorException {
        return formatNativeType(type, usePrefix, false, true);
    }

    /**
     * The original-type form drops the prefix, keeps the EsObject mappings and takes
     * originalSimpleName.
     */
    private String formatOriginalType(ApiType type) throws GeneratorException {
        return formatOriginalType(type, false);
    }
    
    /**
     * Arrays also become List, matching how genCopyToThrift copies arrays. Every declared type,
     * enums included, becomes Thrift plus its simple name, so a Map of String to Foo[] gives
     * "Map<String, List<ThriftFoo>>".
     */
    private String formatThriftType(ApiType type) throws GeneratorException {
        if (thriftTypes.containsKey(type.getClass())) {
            return thriftTypes.get(type.getClass());
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("Map<%s, %s>", formatThriftType(mapType.keyType), formatThriftType(mapType.entryType));
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("List<%s>", formatThriftType(listType.entryType));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("List<%s>", formatThriftType(arrayType.componentType));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("Set<%s>", formatThriftType(setType.entryType));
        } else if (type instanceof ApiDeclaredType) {
            return String.format("Thrift%s", type.simpleName);
        } else {
            throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }
    
    /**
     * Returns an initializer expression only for map, list and set types, and null for everything
     * else. The field loop calls it only for those three kinds.
     */
    private String formatJavaTypeInitializer(ApiType type) throws GeneratorException {
        if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("new HashMap<%s, %s>()", formatNativeType(mapType.keyType), formatNativeType(mapType.entryType));
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("new ArrayList<%s>()", formatNativeType(listType.entryType));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("new HashSet<%s>()", formatNativeType(setType.entryType));
        } else {
            return null;
        }
    }

    /*
     * Utility Methods
     */
    private String propertyName(ApiFieldInfo field) {
        // Capitalises only the first character, so userId becomes UserId. An empty name throws
        // ArrayIndexOutOfBoundsException.
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }
    /**
     * A boolean field active yields isActive, and any other type yields get plus the capitalised
     * name. The same name is called on the wrapper, the Thrift struct and the original, so all
     * three must expose it.
     */
    private String getterName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        if (field.type instanceof ApiBooleanType) {
            return String.format("is%s", new String(c));
        } else {
            return String.format("get%s", new String(c));
        }
    }
    /**
     * The same set name is used for the wrapper setter, the Thrift struct setter in toThrift and
     * the original's setter in toOriginal.
     */
    private String setterName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return String.format("set%s", new String(c));
    }
    
    /**
     * This walks field types transitively: nested class fields and collection key, entry and
     * component types. Only enum and class types are added; primitives and strings add nothing. A
     * class is added before its own fields, and a class already present is not visited again.
     */
    private void collectIncludes(ApiType type, Map<String, ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            // add returns false for a class already collected. That stops revisits and ends the
            // recursion when two classes refer to each other through their fields.
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo field : ((ApiClassType)type).fields) {
                collectIncludes(field.type, declaredTypes, includes);
            }
        } else if (type instanceof ApiMapType) {
            collectIncludes(((ApiMapType)type).keyType, declaredTypes, includes);
            collectIncludes(((ApiMapType)type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiListType) {
            collectIncludes(((ApiListType)type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiSetType) {
            collectIncludes(((ApiSetType)type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiArrayType) {
            collectIncludes(((ApiArrayType)type).componentType, declaredTypes, includes);
        } else if (type instanceof ApiEnumType) {
            // Enums have no fields to follow, so they are only added, and adding one a second time
            // changes nothing.
            includes.add(type);
        }
    }
    
}
