/*
 * Generates ActionScript 3 client source files from the API model that the annotation processor
 * builds. generate first writes EsUtility.as, which maps each protocol MessageType to its numeric
 * indicator and to the generated class that handles it. It then writes one .as file per declared
 * type. Enums become classes with static constant instances and a name lookup. Class types become
 * subclasses of EsRequest, EsResponse, EsEvent or EsEntity, with private fields, set flags,
 * accessors and toThrift/newThrift/fromThrift methods. The conversion bodies come from the
 * recursive genCopyToThrift and genCopyFromThrift, which name their temporaries from the instance
 * counter varSeq and take type names from two static tables.
 */
package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiArrayType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiBigIntegerType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiBooleanType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiByteType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiClassType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDeclaredType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDoubleType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEntityType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEnumType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEventType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFieldInfo;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFloatType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiIntType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiJavaPrimitiveType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiListType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiLongType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMapType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMessageType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiRequestType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiResponseType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiSetType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiShortType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiStringType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiType;
import com.galvitix.electroserver5.protocol.MessageType;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * Implements Generator. The only per-instance state is varSeq, so the temporary names in the
 * emitted code depend on the order in which fields and nested types are emitted.
 */
public class As3ApiGenerator implements Generator {

	/**
	 * Maps each built-in ApiType subclass to the AS3 type used for generated properties and
	 * locals. formatNativeType looks it up by the exact runtime class, so a subclass of one of
	 * these types misses the table and goes through the declared-type branch or the error.
	 */
	private static Map<Class, String> nativeTypes = new HashMap<Class, String>();
    /**
     * Thrift-side counterpart of nativeTypes, read only by formatThriftType. The two tables differ
     * only for ApiBigIntegerType, which is a String here because the copy code moves big integers
     * to and from Thrift as base-10 text.
     */
    private static Map<Class, String> thriftTypes;
    /**
     * Names that defangReserved renames by prefixing "Es" when they appear as enum constant
     * identifiers. Inside a generated class, a constant named String or Number would otherwise
     * shadow the AS3 top-level class of that name.
     */
    private static HashSet<String> reservedWords;
    /**
     * Prepended to generated class names and MessageType references. With the empty string, every
     * generated class name equals the model's simple name. References to Thrift classes and to the
     * Es base classes never use it.
     */
    private static String prefix = "";

    /**
     * Counter that makes generated temporary variable names distinct, for example tValVar_3_. It
     * is reset to 1 only before each fromThrift body. The numbers in toThrift therefore continue
     * from the previous class, which is enough because the names only need to differ within one
     * generated function.
     */
    private int varSeq = 1;

    /**
     * Used as the AS3 package of every generated file, in generated imports, and, after
     * "as3.client.", as the output resource package.
     */
    private static String basePackage;

    static {
        // ActionScript has no 64-bit integer type, so long maps to BigInteger, like
        // ApiBigIntegerType. The byte, short and int types all share the AS3 int type.
        nativeTypes.put(ApiBooleanType.class, "Boolean");
        nativeTypes.put(ApiByteType.class, "int");
        nativeTypes.put(ApiDoubleType.class, "Number");
        nativeTypes.put(ApiFloatType.class, "Number");
        nativeTypes.put(ApiIntType.class, "int");
        nativeTypes.put(ApiLongType.class, "BigInteger");
        nativeTypes.put(ApiShortType.class, "int");
        nativeTypes.put(ApiStringType.class, "String");
        nativeTypes.put(ApiBigIntegerType.class, "BigInteger");
        // Collections map to flash.utils.Dictionary, Array and the Thrift AS3 library's Set, which
        // the class files import.
        nativeTypes.put(ApiMapType.class, "Dictionary");
        nativeTypes.put(ApiListType.class, "Array");
        nativeTypes.put(ApiArrayType.class, "Array");
        nativeTypes.put(ApiSetType.class, "Set");

        thriftTypes = new HashMap<Class, String>();
        thriftTypes.put(ApiBooleanType.class, "Boolean");
        thriftTypes.put(ApiByteType.class, "int");
        thriftTypes.put(ApiDoubleType.class, "Number");
        thriftTypes.put(ApiFloatType.class, "Number");
        thriftTypes.put(ApiIntType.class, "int");
        thriftTypes.put(ApiLongType.class, "BigInteger");
        thriftTypes.put(ApiShortType.class, "int");
        thriftTypes.put(ApiStringType.class, "String");
        // Only here do the tables disagree: the client holds a BigInteger object while the Thrift
        // struct holds its decimal string.
        thriftTypes.put(ApiBigIntegerType.class, "String");
        thriftTypes.put(ApiMapType.class, "Dictionary");
        thriftTypes.put(ApiListType.class, "Array");
        thriftTypes.put(ApiArrayType.class, "Array");
        thriftTypes.put(ApiSetType.class, "Set");

        reservedWords = new HashSet<String>();
        reservedWords.add("String");
        reservedWords.add("Number");

        // Every generated file and resource path derives from this package name.
        basePackage = "com.galvitix.electroserver5.api";
    }
    
    /**
     * Output is driven by declaredTypes and by MessageType.values(). Any IOException from the
     * Filer or a writer is rethrown as a GeneratorException, which aborts the remaining files.
     * GeneratorException can also come from the type formatting helpers when a field type is not
     * recognised.
     */
    public void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums,
        Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException {
    	// A single writer variable is reused for every output file. Each file is closed before the
    	// next is opened, and the finally block closes whichever one is still open when an
    	// exception escapes.
    	PrintWriter writer = null;
    	try {
            FileObject file = null;

            /**
             * EsUtility
             */
            file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "as3.client." + basePackage, "EsUtility.as", (javax.lang.model.element.Element[]) null);
            // The resource package "as3.client." plus basePackage places the files in an
            // as3/client/... directory under the source output location. The Filer refuses to
            // create the same resource twice in one processing run.
            System.out.println("Generating: " + file.toUri().toString());
            writer = new PrintWriter(file.openWriter());
            // The header opens "package ... {". The closing brace at indent(0) further down must
            // match it.
            generateFileHeader(writer);
            writer.println(String.format("%simport flash.utils.Dictionary;", indent(1)));
            writer.println(String.format("%simport %s.%s;", indent(1), basePackage, prefix + "MessageType"));
            writer.println();
            writer.println(String.format("%spublic class %s {", indent(1), "EsUtility"));
            writer.println(String.format("%spublic static const VERSION:String = \"%s\";", indent(2), "5.4.0"));
            // Three lookup tables are generated: message type to handling class, numeric indicator
            // to message type, and message type back to indicator.
            writer.println(String.format("%spublic static var messageTypeToApiClass:Dictionary = new Dictionary;", indent(2)));
            writer.println(String.format("%spublic static var messageTypeIndicatorToMessageType:Dictionary = new Dictionary;", indent(2)));
            writer.println(String.format("%spublic static var messageTypeToMessageTypeIndicator:Dictionary = new Dictionary;", indent(2)));
            // A bare brace block in an AS3 class body is static initialisation code that runs once
            // when the class is initialised, filling the three Dictionaries.
            writer.println(String.format("%s{", indent(2)));
            for (MessageType m:MessageType.values()) {
                // The cast to short prints the indicator as a signed 16-bit value, so an indicator
                // of 40000 would be written as -25536. Both directions use the same cast, so the
                // two maps stay inverse of each other.
                writer.println(String.format("%smessageTypeIndicatorToMessageType[%d] = %s.%s;", indent(3), (short) m.getIndicator(), prefix + "MessageType", m.name()));
                writer.println(String.format("%smessageTypeToMessageTypeIndicator[%s.%s] = %d;", indent(3), prefix + "MessageType", m.name(), (short) m.getIndicator()));
            }
            // Only ApiMessageType entries contribute. Each of a message class's MessageTypes maps
            // to its fully qualified generated class. If two classes list the same MessageType,
            // the assignment emitted later wins at runtime.
            for (Iterator<ApiDeclaredType> declaredTypeIterator = declaredTypes.values().iterator(); declaredTypeIterator.hasNext();) {
                ApiType declaredType = declaredTypeIterator.next();
                if (declaredType instanceof ApiMessageType) {
                    ApiMessageType messageType = (ApiMessageType)declaredType;
                    for (MessageType m:messageType.messageTypes) {
                        writer.println(String.format("%smessageTypeToApiClass[%s.%s] = %s;", indent(3), prefix + "MessageType", m.name(), basePackage + "." + prefix + messageType.simpleName));
                    }
                }
            }
            writer.println(String.format("%s}", indent(2)));
            writer.println();
            writer.println(String.format("%s}", indent(1)));
            writer.println(String.format("%s}", indent(0)));
            writer.println();

            // Closed before the loop below reassigns writer to the next file.
            writer.close();
            
            /**
             * Main Classes
             */
            for (Iterator<ApiDeclaredType> declaredFileIterator = declaredTypes.values().iterator(); declaredFileIterator.hasNext();) {
                ApiType declaredType = declaredFileIterator.next();
    
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "as3.client." + basePackage, prefix + declaredType.simpleName + ".as", (javax.lang.model.element.Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());
                writer = new PrintWriter(file.openWriter());
                generateFileHeader(writer);
                writer.println(String.format("%simport flash.utils.Dictionary;", indent(1)));
                if (declaredType instanceof ApiEnumType) {
                    ApiEnumType enumType = (ApiEnumType)declaredType;

                    // A doc block is written only when a description exists. An "as3" example
                    // takes precedence over a "default" one, and at most one example is shown.
                    if (enumType.description != null) {
                        writer.println(String.format("%s/**", indent(1)));
                        writer.println(String.format("%s * %s", indent(1), enumType.description));
                        if (enumType.examples.containsKey("as3")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), enumType.examples.get("as3")));
                        }
                        else if (enumType.examples.containsKey("default")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), enumType.examples.get("default")));
                        }
                        writer.println(String.format("%s */", indent(1)));
                    }

                    // Each enum becomes a class whose instances are its constants, each carrying
                    // its original name.
                    writer.println(String.format("%spublic class %s {", indent(1), prefix + declaredType.simpleName));

                    for (String constant:enumType.constants) {
                        // The identifier is defanged but the stored name is not. For a constant
                        // "String" in enum Mode this emits: public static const EsString:Mode =
                        // new Mode('String');
                        writer.println(String.format("%spublic static const %s:%s = new %s('%s');", indent(2), defangReserved(constant), prefix + declaredType.simpleName, prefix + declaredType.simpleName, constant));
                    }

                    writer.println();

                    // Emitted after the constants so the initialiser block can reference them. The
                    // keys are each instance's name, which is the original spelling, so
                    // valueOf("String") finds EsString.
                    writer.println(String.format("%sprivate static const NAMES_TO_VALUES:Dictionary = new Dictionary;", indent(2)));
                    writer.println(String.format("%s{", indent(2)));
                        for (String constant:enumType.constants) {
                            writer.println(String.format("%sNAMES_TO_VALUES[%s.name] = %s;", indent(3), defangReserved(constant), defangReserved(constant)));
                        }
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    writer.println(String.format("%sprivate var _name:String;", indent(2)));
                    writer.println();

                    writer.println(String.format("%spublic function %s(name:String) {", indent(2), prefix + declaredType.simpleName));
                    writer.println(String.format("%sthis._name = name;", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    writer.println(String.format("%spublic function get name():String {", indent(2)));
                    writer.println(String.format("%sreturn this._name;", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    // valueOf is a plain Dictionary lookup. A name with no entry returns
                    // undefined, which AS3 coerces to null for this class return type.
                    // genCopyFromThrift relies on valueOf to turn Thrift enum values back into
                    // instances.
                    writer.println(String.format("%spublic static function valueOf(s:String):%s {", indent(2), prefix + declaredType.simpleName));
                    writer.println(String.format("%sreturn NAMES_TO_VALUES[s];", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    writer.println(String.format("%s}", indent(1)));

                    writer.println(String.format("%s}", indent(0)));
                }
                else if (declaredType instanceof ApiClassType) {
                    // Class types get imports, a base class, state fields, a constructor, the
                    // Thrift conversions and accessors. Each part filters to public fields in the
                    // same order.
                    ApiClassType classType = (ApiClassType)declaredType;

                    // A TreeSet without a comparator relies on the natural ordering of ApiType to
                    // sort and de-duplicate the imports.
                    TreeSet<ApiType> includes = new TreeSet<ApiType>();
                    // Collects every enum and class type reachable through this class's fields,
                    // nested collections included. The class itself is also added, which is why
                    // the import loop skips it.
                    collectIncludes(classType, declaredTypes, includes);

                    // These imports are written for every class, whether or not its fields use
                    // them.
                    writer.println(String.format("%simport com.hurlant.math.BigInteger;", indent(1)));
                    writer.println(String.format("%simport flash.utils.Dictionary;", indent(1)));
                    writer.println(String.format("%simport org.apache.thrift.Set;", indent(1)));
                    writer.println(String.format("%simport org.apache.thrift.TBase;", indent(1)));
                    // The matching Thrift struct always carries the unprefixed simple name, as in
                    // formatThriftType.
                    writer.println(String.format("%simport %s.Thrift%s;", indent(1), "com.galvitix.electroserver5.thrift", declaredType.simpleName));
                    for (ApiType include:includes) {
                        if (include.equals(declaredType)) {
                            continue;
                        }
                        // Every included type, enum or class, is imported both as a prefixed API
                        // class and as its Thrift counterpart, because the conversion code names
                        // both.
                        writer.println(String.format("%simport %s.%s%s;", indent(1), basePackage, prefix, include.simpleName));
                        writer.println(String.format("%simport %s.Thrift%s;", indent(1), "com.galvitix.electroserver5.thrift", include.simpleName));
                    }

                    writer.println();

                    if (classType.description != null) {
                        writer.println(String.format("%s/**", indent(1)));
                        writer.println(String.format("%s * %s", indent(1), classType.description));
                        if (classType.examples.containsKey("as3")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), classType.examples.get("as3")));
                        }
                        else if (classType.examples.containsKey("default")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), classType.examples.get("default")));
                        }
                        writer.println(String.format("%s */", indent(1)));
                    }

                    // The first matching kind picks the base class. Any other class type extends
                    // EsEntity.
                    if (declaredType instanceof ApiRequestType) {
                        writer.println(String.format("%spublic class %s%s extends EsRequest {", indent(1), prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiResponseType) {
                        writer.println(String.format("%spublic class %s%s extends EsResponse {", indent(1), prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiEventType) {
                        writer.println(String.format("%spublic class %s%s extends EsEvent {", indent(1), prefix, declaredType.simpleName));
                    }
                    else {
                        writer.println(String.format("%spublic class %s%s extends EsEntity {", indent(1), prefix, declaredType.simpleName));
                    }

                    // Non-public fields are skipped here and in every later loop, so they get no
                    // storage, no accessors and no Thrift copy.
                    for (ApiFieldInfo field:classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }

                        // Collections start as empty instances and are marked set, so toThrift
                        // sends them even if never assigned. For a list field tags this emits:
                        // private var _tags:Array = new Array; and private var _tags_set:Boolean =
                        // true;
                        if (field.type instanceof ApiListType || field.type instanceof ApiMapType || field.type instanceof ApiSetType) {
                            writer.println(String.format("%sprivate var _%s:%s = new %s;", indent(2), field.name, formatNativeType(field.type), formatNativeType(field.type)));
                            writer.println(String.format("%sprivate var _%s_set:Boolean = true;", indent(2), field.name));
                        }
                        else {
                            // A field with a default starts with that value (see formatDefault)
                            // and counts as set. A field without one relies on AS3 initialising an
                            // unassigned Boolean to false, so it is omitted from toThrift until
                            // its setter runs.
                            if (field.def != null) {
                                writer.println(String.format("%sprivate var _%s:%s = %s;", indent(2), field.name, formatNativeType(field.type), formatDefault(field)));
                                writer.println(String.format("%sprivate var _%s_set:Boolean = true;", indent(2), field.name));
                            }
                            else {
                                writer.println(String.format("%sprivate var _%s:%s;", indent(2), field.name, formatNativeType(field.type)));
                                writer.println(String.format("%sprivate var _%s_set:Boolean;", indent(2), field.name));
                            }
                        }
                    }

                    writer.println();

                    // Message classes accept an optional MessageType and pass its name to the base
                    // constructor. Otherwise they fall back to the first entry of messageTypes, so
                    // a message type must list at least one or indexing [0] throws.
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = (ApiMessageType)declaredType;
                        MessageType[] messageTypes = messageType.messageTypes;
                        writer.println(String.format("%spublic function %s(m:%s = null, t:TBase = null) {", indent(2), prefix + declaredType.simpleName, prefix + "MessageType", messageTypes[0].name()));
                        writer.println(String.format("%ssuper(m == null ? '%s' : m.name);", indent(3), messageTypes[0].name(), prefix + declaredType.simpleName));
                        writer.println(String.format("%sif (m != null) {", indent(3)));
                        writer.println(String.format("%smessageType = m;", indent(4)));
                        writer.println(String.format("%s}", indent(3)));
                        writer.println(String.format("%selse {", indent(3)));
                        writer.println(String.format("%smessageType = %s.%s;", indent(4), prefix + "MessageType", messageTypes[0].name()));
                        writer.println(String.format("%s}", indent(3)));
                    }
                    else {
                        writer.println(String.format("%spublic function %s(t:TBase = null) {", indent(2), prefix + declaredType.simpleName));
                    }

                    // Both constructor forms end by filling the object from a Thrift struct when
                    // one is given. Class-typed fields are converted this way in fromThrift.
                    writer.println(String.format("%sif (t != null) {", indent(3)));
                    writer.println(String.format("%sfromThrift(t);", indent(4)));
                    writer.println(String.format("%s}", indent(3)));
                    writer.println(String.format("%s}", indent(2)));

                    writer.println();

                    // Builds a fresh Thrift struct and copies each public field that is marked set
                    // into it.
                    writer.println(String.format("%spublic override function toThrift():TBase {", indent(2)));
                    writer.println(String.format("%svar t_:Thrift%s = new Thrift%s();", indent(3), declaredType.simpleName, declaredType.simpleName));
                    for (ApiFieldInfo field:classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }

                        // AS3 int, Number and Boolean values cannot be null, so those types, and
                        // the EsNumber class that maps to Number, get no null test. Every other
                        // type must be set and non-null to be copied.
                        if (
                            !(field.type instanceof ApiIntType)
                                && !(field.type instanceof ApiByteType)
                                && !(field.type instanceof ApiShortType)
                                && !(field.type instanceof ApiFloatType)
                                && !(field.type instanceof ApiDoubleType)
                                && !(field.type instanceof ApiBooleanType)
                                && !(
                            field.type instanceof ApiClassType
                                && ((ApiClassType)field.type).originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")
                        )
                            ) {
                            writer.println(String.format("%sif (_%s_set && %s != null) {", indent(3), field.name, field.name));
                        }
                        else {
                            writer.println(String.format("%sif (_%s_set) {", indent(3), field.name, field.name));
                        }
                        // The source expression is the public getter name, and the destination is
                        // a new local called name plus "_". For an int field count this emits: var
                        // count_:int; count_ = count; and then t_.count = count_;
                        genCopyToThrift(writer, 4, field.type, String.format("%s", field.name), String.format("%s_", field.name), true); // create transient var
                        writer.println(String.format("%st_.%s = %s_;", indent(4), field.name, field.name));
                        writer.println(String.format("%s}", indent(3)));
                    }
                    writer.println(String.format("%sreturn t_;", indent(3)));
                    writer.println(String.format("%s}", indent(2)));

                    writer.println();

                    // Gives callers an empty instance of the matching Thrift struct without naming
                    // its class.
                    writer.println(String.format("%spublic override function newThrift():TBase {", indent(2)));
                    writer.println(String.format("%sreturn new Thrift%s();", indent(3), declaredType.simpleName));
                    writer.println(String.format("%s}", indent(2)));

                    writer.println();

                    // Restarts temporary numbering so that each class's fromThrift names begin at
                    // tValVar_1_.
                    varSeq = 1;
                    writer.println(String.format("%spublic override function fromThrift(t_:TBase):void {", indent(2)));
                    // Narrows the generic TBase to this class's Thrift struct so its fields and
                    // isSet methods can be read.
                    writer.println(String.format("%svar t:Thrift%s = t_ as Thrift%s;", indent(3), declaredType.simpleName, declaredType.simpleName));
                    for (ApiFieldInfo field:classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }

                        // Thrift enums are carried as int, so enum fields join the non-nullable
                        // types that are checked only with isSet. propertyName supplies the
                        // capitalised suffix, so a field userName calls t.isSetUserName().
                        if (
                            !(field.type instanceof ApiEnumType)
                                && !(field.type instanceof ApiIntType)
                                && !(field.type instanceof ApiByteType)
                                && !(field.type instanceof ApiShortType)
                                && !(field.type instanceof ApiFloatType)
                                && !(field.type instanceof ApiDoubleType)
                                && !(field.type instanceof ApiBooleanType)
                            ) {
                            writer.println(String.format("%sif (t.isSet%s() && t.%s != null) {;", indent(3), propertyName(field), field.name));
                        }
                        else {
                            writer.println(String.format("%sif (t.isSet%s()) {;", indent(3), propertyName(field), field.name));
                        }
                        // With declare false, the value is assigned straight to the field name,
                        // which goes through the generated setter and so also marks the field as
                        // set.
                        genCopyFromThrift(writer, 4, field.type, String.format("t.%s", field.name), String.format("%s", field.name), false);
                        writer.println(String.format("%s}", indent(3)));
                    }
                    writer.println(String.format("%s}", indent(2)));

                    writer.println();

                    // The getter and setter each repeat the field's doc block so that both
                    // accessors carry it.
                    for (ApiFieldInfo field:classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }

                        if (field.description != null) {
                            writer.println(String.format("%s/**", indent(2)));
                            writer.println(String.format("%s * %s", indent(2), field.description));
                            if (field.examples.containsKey("as3")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("as3")));
                            }
                            else if (field.examples.containsKey("default")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("default")));
                            }
                            writer.println(String.format("%s */", indent(2)));
                        }
                        writer.println(String.format("%spublic function get %s():%s {", indent(2), field.name, formatNativeType(field.type)));
                        writer.println(String.format("%sreturn this._%s;", indent(3), field.name));
                        writer.println(String.format("%s}", indent(2)));

                        writer.println();


                        if (field.description != null) {
                            writer.println(String.format("%s/**", indent(2)));
                            writer.println(String.format("%s * %s", indent(2), field.description));
                            if (field.examples.containsKey("as3")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("as3")));
                            }
                            else if (field.examples.containsKey("default")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("default")));
                            }
                            writer.println(String.format("%s */", indent(2)));
                        }
                        // Setting a value always marks the field set, and that flag is what
                        // toThrift tests.
                        writer.println(String.format("%spublic function set %s(v:%s):void {", indent(2), field.name, formatNativeType(field.type)));
                        writer.println(String.format("%sthis._%s = v;", indent(3), field.name));
                        writer.println(String.format("%sthis._%s_set = true;", indent(3), field.name));
                        writer.println(String.format("%s}", indent(2)));

                        writer.println();
                    }


                    writer.println(String.format("%s}", indent(1)));

                    writer.println(String.format("%s}", indent(0)));

                    writer.println();
                }
                // Closes this type's file before the loop opens the next one.
                writer.close();
            }
		}
		catch (IOException e) {
            // Callers see only GeneratorException, and the IOException is kept as its cause.
            throw new GeneratorException(e);
        }
        finally {
            // Covers an exception thrown while a file is open. Closing a PrintWriter that is
            // already closed has no effect.
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Upper-cases only the first character to match the Thrift isSet method names, for example
     * "userName" becomes "UserName". An empty name would fail with an index exception.
     */
    private String propertyName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    /**
     * Used only for non-collection fields with a default. Values of ApiJavaPrimitiveType types are
     * emitted exactly as written, and strings are wrapped in double quotes, so def abc becomes
     * "abc". Any other type stops generation with an exception.
     */
    private String formatDefault(ApiFieldInfo field) throws GeneratorException {
        if (field.type instanceof ApiJavaPrimitiveType) {
            return field.def;
        }
        else if (field.type instanceof ApiStringType) {
            return String.format("\"%s\"", field.def);
        }
        throw new GeneratorException("Unable to format default for field type " + field.type);
    }

    /**
     * Example: "Number" becomes "EsNumber", while "Count" is returned unchanged.
     */
    private String defangReserved(String s) {
        if (reservedWords.contains(s)) {
            return "Es" + s;
        }
        return s;
    }

    /**
     * Opens the AS3 package block that each file's final indent(0) brace closes.
     */
    private void generateFileHeader(PrintWriter writer) {
        writer.println("package " + basePackage + " {");
        writer.println();
    }

    /**
     * One tab per level, and depth 0 yields an empty string.
     */
    private String indent(int depth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    /**
     * Emits AS3 statements that convert the client-side expression sVar into its Thrift form in
     * dVar, declaring dVar first when declare is true. For collections it recurses into the
     * element types one indent deeper, always with declare true, because each element destination
     * is a new local inside the loop.
     */
    private void genCopyToThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%svar %s:int;", indent(depth), dVar));
            }
            // The local is declared as int, and the value comes from the Thrift enum's
            // NAMES_TO_VALUES table, keyed by the client constant's name.
            writer.println(String.format("%s%s = Thrift%s.NAMES_TO_VALUES[%s.name];", indent(depth), dVar, type.simpleName, sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            // Converts to the decimal string that the Thrift side uses for big integers.
            // genCopyFromThrift parses it back with radix 10.
            writer.println(String.format("%s%s = %s.toString(10);", indent(depth), dVar, sVar));
        }
        else if (type instanceof ApiClassType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }

            // Three model classes get special conversions: the two flattened EsObject forms go
            // through ThriftUtil, and the EsNumber class wraps a plain Number. Every other class
            // calls its own generated toThrift.
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s = ThriftUtil.flattenEsObject(%s).toThrift() as ThriftFlattenedEsObject;", indent(depth), dVar, sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftUtil.flattenEsObjectRO(%s).toThrift() as ThriftFlattenedEsObjectRO;", indent(depth), dVar, sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                // The client holds a plain Number, so it is placed in the value field of a new
                // ThriftEsNumber.
                writer.println(String.format("%s%s = new ThriftEsNumber();", indent(depth), dVar));
                writer.println(String.format("%s%s.value = %s;", indent(depth), dVar, sVar));
            }
            else {
                writer.println(String.format("%s%s = %s.toThrift() as Thrift%s;", indent(depth), dVar, sVar, type.simpleName));
            }
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType)type;
            // Both names are taken before recursing, so inner levels get higher numbers. Starting
            // at varSeq 1, a string list field names emits: for each (var tValVar_1_:String in
            // names) { var listDestVar_2_:String; listDestVar_2_ = tValVar_1_;
            // names_.push(listDestVar_2_); }
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatNativeType(listType.entryType), sVar));
            genCopyToThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.push(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType)type;
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            // Same as the list case, but it builds a Thrift Set and adds each element.
            writer.println(String.format("%s%s = new Set;", indent(depth), dVar));
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatNativeType(setType.entryType), sVar));
            genCopyToThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType)type;
            // Four fresh names are needed: the raw key and value, then their converted forms.
            String tKeyVar = String.format("tKeyVar_%d_", varSeq++);
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String keyVar = String.format("keyVar_%d_", varSeq++);
            String valVar = String.format("valVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:Dictionary;", indent(depth), dVar));
            }
            writer.println(String.format("%s%s = new Dictionary;", indent(depth), dVar));
            // AS3 for-in iterates a Dictionary's keys, and the matching value is read by indexing
            // with that key. The key and the value are then converted separately.
            writer.println(String.format("%sfor (var %s:%s in %s) {", indent(depth), tKeyVar, formatNativeType(mapType.keyType), sVar));
            writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth + 1), tValVar, formatNativeType(mapType.entryType), sVar, tKeyVar));
            genCopyToThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyToThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiArrayType) {
            // Arrays are copied exactly like lists, using the component type.
            ApiArrayType listType = (ApiArrayType)type;
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatNativeType(listType.componentType), sVar));
            genCopyToThrift(writer, depth + 1, listType.componentType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.push(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            // Remaining types, such as numbers, booleans and strings, are assigned unchanged, with
            // the local typed by the native table.
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = %s;", indent(depth), dVar, sVar));
        }
    }

    /**
     * Mirror of genCopyToThrift: converts the Thrift-side expression sVar into the client form in
     * dVar. Loop variables are typed with Thrift types and destinations with native types, and the
     * same recursion and declare rules apply.
     */
    private void genCopyFromThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            // The Thrift int goes to a name through the Thrift enum's VALUES_TO_NAMES table and
            // then to an instance through the client enum's valueOf.
            writer.println(String.format("%s%s = %s.valueOf(Thrift%s.VALUES_TO_NAMES[%s]);", indent(depth), dVar, formatNativeType(type), type.simpleName, sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type), sVar));
            }
            // Parses the decimal string written by genCopyToThrift.
            writer.println(String.format("%s%s = new %s(%s, 10);", indent(depth), dVar, formatNativeType(type), sVar));
        }
        else if (type instanceof ApiClassType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                // Passing true for ignoreMappings yields the flattened class name rather than
                // EsObject, so the Thrift struct is wrapped in that class before ThriftUtil
                // rebuilds the object.
                writer.println(String.format("%s%s = ThriftUtil.unflattenEsObject(new %s(%s));", indent(depth), dVar, formatNativeType(type, true, true), sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftUtil.unflattenEsObjectRO(new %s(%s));", indent(depth), dVar, formatNativeType(type, true, true), sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                // Unwraps the Number from the ThriftEsNumber struct.
                writer.println(String.format("%s%s = %s.value;", indent(depth), dVar, sVar));
            }
            else {
                // A generated class's constructor calls fromThrift when given a struct, so this
                // single expression converts nested objects recursively at runtime.
                writer.println(String.format("%s%s = new %s(%s);", indent(depth), dVar, formatNativeType(type), sVar));
            }
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType)type;
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            // The loop variable holds the raw Thrift element, so it is typed with
            // formatThriftType, for example ThriftFoo for a class Foo.
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatThriftType(listType.entryType), sVar));
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.push(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType listType = (ApiSetType)type;
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Set;", indent(depth), dVar));
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatThriftType(listType.entryType), sVar));
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType listType = (ApiArrayType)type;
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor each (var %s:%s in %s) {", indent(depth), tValVar, formatThriftType(listType.componentType), sVar));
            genCopyFromThrift(writer, depth + 1, listType.componentType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.push(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType)type;
            String tKeyVar = String.format("tKeyVar_%d_", varSeq++);
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String keyVar = String.format("keyVar_%d_", varSeq++);
            String valVar = String.format("valVar_%d_", varSeq++);
            if (declare) {
                writer.println(String.format("%svar %s:Dictionary;", indent(depth), dVar));
            }
            writer.println(String.format("%s%s = new Dictionary;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s:%s in %s) {", indent(depth), tKeyVar, formatThriftType(mapType.keyType), sVar));
            writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth + 1), tValVar, formatThriftType(mapType.entryType), sVar, tKeyVar));
            genCopyFromThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyFromThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type), sVar));
            }
            writer.println(String.format("%s%s = %s;", indent(depth), dVar, sVar));
        }
    }

    /**
     * Checks the native table first, using the exact class. A declared type then resolves to its
     * client name, unless ignoreMappings is false and it is one of three classes with fixed AS3
     * names. Anything else throws. For example, FlattenedEsObject gives "EsObject" normally, but
     * gives prefix + "FlattenedEsObject" with ignoreMappings.
     */
    private String formatNativeType(ApiType type, boolean usePrefix, boolean ignoreMappings) throws GeneratorException {
        if (nativeTypes.containsKey(type.getClass())) {
            return nativeTypes.get(type.getClass());
        }
        else if (type instanceof ApiDeclaredType) {
            if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                return "EsObject";
            }
            if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                return "EsObjectRO";
            }
            if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                return "Number";
            }
            // With prefix empty, usePrefix has no visible effect.
            return String.format("%s", (usePrefix ? prefix : "") + type.simpleName);
        }
        else {
            throw new GeneratorException(String.format("Invalid Api type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }

    /**
     * Keeps the three special mappings.
     */
    private String formatNativeType(ApiType type, boolean usePrefix) throws GeneratorException {
        return formatNativeType(type, usePrefix, false);
    }

    /**
     * The default form used throughout: prefixed and with mappings applied.
     */
    private String formatNativeType(ApiType type) throws GeneratorException {
        return formatNativeType(type, true);
    }

    /**
     * Built-in types come from thriftTypes. Declared types become "Thrift" plus the unprefixed
     * simple name, with no special cases, so both flattened object classes resolve to their own
     * Thrift struct names.
     */
    private String formatThriftType(ApiType type) throws GeneratorException {
        if (thriftTypes.containsKey(type.getClass())) {
            return thriftTypes.get(type.getClass());
        }
        else if (type instanceof ApiDeclaredType) {
            return String.format("Thrift%s", type.simpleName);
        }
        else {
            throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }

    /**
     * Adds to includes every class and enum type reachable from type, walking class fields and the
     * key, entry and component types of collections. Primitive and string types add nothing.
     */
    private void collectIncludes(ApiType type, Map<String, ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            // The class is added before its fields are visited, so a class already in the set is
            // not visited again, and the starting class itself also ends up in the set.
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo field:((ApiClassType)type).fields) {
                collectIncludes(field.type, declaredTypes, includes);
            }
        }
        else if (type instanceof ApiMapType) {
            // Maps are followed through both their key type and their value type.
            collectIncludes(((ApiMapType)type).keyType, declaredTypes, includes);
            collectIncludes(((ApiMapType)type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiListType) {
            collectIncludes(((ApiListType)type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiSetType) {
            collectIncludes(((ApiSetType)type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiArrayType) {
            collectIncludes(((ApiArrayType)type).componentType, declaredTypes, includes);
        }
        else if (type instanceof ApiEnumType) {
            // Enums are added but have no fields to follow, so the recursion stops here.
            includes.add(type);
        }
    }
}
