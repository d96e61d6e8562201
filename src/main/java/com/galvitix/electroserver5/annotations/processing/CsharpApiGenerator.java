package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField.ApiFieldVisibility;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiArrayType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiBigIntegerType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiClassType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDeclaredType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEnumType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEventType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFieldInfo;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFloatType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiJavaPrimitiveType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiListType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMapType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMessageType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiRequestType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiResponseType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiSetType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiStringType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiType;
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

public class CsharpApiGenerator implements Generator {

    private static Map<Class, String> nativeTypes;

    static {
        nativeTypes = new HashMap<Class, String>();

        nativeTypes.put(AnnotationProcessor.ApiBooleanType.class, "bool");
        nativeTypes.put(AnnotationProcessor.ApiByteType.class, "byte");
        nativeTypes.put(AnnotationProcessor.ApiDoubleType.class, "double");
        nativeTypes.put(AnnotationProcessor.ApiFloatType.class, "float");
        nativeTypes.put(AnnotationProcessor.ApiIntType.class, "int");
        nativeTypes.put(AnnotationProcessor.ApiLongType.class, "long");
        nativeTypes.put(AnnotationProcessor.ApiShortType.class, "short");
        nativeTypes.put(AnnotationProcessor.ApiStringType.class, "string");
        nativeTypes.put(AnnotationProcessor.ApiBigIntegerType.class, "string");
    }

    private static Map<Class, String> thriftTypes;

    static {
        thriftTypes = new HashMap<Class, String>();

        thriftTypes.put(AnnotationProcessor.ApiBooleanType.class, "bool");
        thriftTypes.put(AnnotationProcessor.ApiByteType.class, "byte");
        thriftTypes.put(AnnotationProcessor.ApiDoubleType.class, "double");
        thriftTypes.put(AnnotationProcessor.ApiFloatType.class, "double");
        thriftTypes.put(AnnotationProcessor.ApiIntType.class, "int");
        thriftTypes.put(AnnotationProcessor.ApiLongType.class, "long");
        thriftTypes.put(AnnotationProcessor.ApiShortType.class, "short");
        thriftTypes.put(AnnotationProcessor.ApiStringType.class, "string");
        thriftTypes.put(AnnotationProcessor.ApiBigIntegerType.class, "string");
    }

    private static String prefix = "";

    private static String basePackage = "Galvitix.Electroserver5.Api";

    @Override
    public void generate(ProcessingEnvironment env, Filer filer, Map<String, AnnotationProcessor.ApiDeclaredType> declaredTypes, Map<String, AnnotationProcessor.ApiEnumType> enums,
            Map<String, AnnotationProcessor.ApiEntityType> entities, Map<String, AnnotationProcessor.ApiMessageType> messages) throws GeneratorException {

        generateUtility(env, filer, declaredTypes, enums, entities, messages);

        try {

            for (Iterator i = declaredTypes.values().iterator(); i.hasNext();) {
                ApiType declaredType = (ApiDeclaredType) i.next();
                FileObject file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "csharp.client." + basePackage, prefix + declaredType.simpleName + ".cs", (Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());
                PrintWriter writer = new PrintWriter(file.openWriter());
                try {

                generateFileHeader(writer);

                // handle Enums differently
                if (declaredType instanceof ApiEnumType) {
                    ApiEnumType enumType = (ApiEnumType) declaredType;
                    if (enumType.description != null) {
                        writer.println(String.format("%s/**", indent(1)));
                        writer.println(String.format("%s * %s", indent(1), enumType.description));
                        if (enumType.examples.containsKey("csharp")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), enumType.examples.get("csharp")));
                        }
                        else if (enumType.examples.containsKey("default")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), enumType.examples.get("default")));
                        }
                        writer.println(String.format("%s */", indent(1)));
                    }

                    writer.println("public enum " + prefix + declaredType.simpleName + " {");
                    for (String constant : enumType.constants) {
                        writer.println("\t" + constant + ",");
                    }
                    writer.println("}");
                }
                else if (declaredType instanceof ApiClassType) {
                    ApiClassType classType = (ApiClassType) declaredType;
                    TreeSet<ApiType> includes = new TreeSet<ApiType>();
                    collectIncludes(classType, declaredTypes, includes);
                    writer.println(String.format("using System.Collections.Generic;"));
                    writer.println(String.format("using Thrift.Protocol;"));

                    writer.println(String.format("using Galvitix.Electroserver5.Api;"));
                    writer.println(String.format("using Galvitix.Electroserver5.Api.Helper;"));

                    writer.println(String.format("using System;"));

                    for (ApiType include : includes) {
                        if (include.equals(declaredType))
                            continue;
                    }
                    writer.println();

                    if (classType.description != null) {
                        writer.println(String.format("%s/**", indent(1)));
                        writer.println(String.format("%s * %s", indent(1), classType.description));
                        if (classType.examples.containsKey("csharp")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), classType.examples.get("csharp")));
                        }
                        else if (classType.examples.containsKey("default")) {
                            writer.println(String.format("%s * ", indent(1)));
                            writer.println(String.format("%s * %s", indent(1), classType.examples.get("default")));
                        }
                        writer.println(String.format("%s */", indent(1)));
                    }

                    if (declaredType instanceof ApiRequestType) {
                        writer.println(String.format("public class %s%s : EsRequest {", prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiResponseType) {
                        writer.println(String.format("public class %s%s : EsResponse {", prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiEventType) {
                        writer.println(String.format("public class %s%s : EsEvent {", prefix, declaredType.simpleName));
                    }
                    else {
                        writer.println(String.format("public class %s%s : EsEntity {", prefix, declaredType.simpleName));
                    }

                    writer.println(String.format("\tpublic %s() {", prefix + declaredType.simpleName));
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = ((ApiMessageType) declaredType);
                        MessageType[] messageTypes = messageType.messageTypes;
                        if (messageTypes != null && messageTypes.length > 0) {
                            writer.println(String.format("%sMessageType = %s.%s;", indent(2), prefix + "MessageType", messageTypes[0].name()));
                        }
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public || field.def == null) {
                                continue;
                            }
                            writer.println(String.format("\t\t%s = %s;", propertyName(field), formatDefault(field)));
                            writer.println(String.format("\t\t%s_Set_ = true;", propertyName(field), formatDefault(field)));
                        }
                    }
                    writer.println("\t}");
                    writer.println();

                    // toThrift

                    writer.println(String.format("%spublic %s(TBase t) {", indent(1), prefix + declaredType.simpleName));
                    writer.println(String.format("%sFromThrift(t);", indent(2)));
                    writer.println(String.format("%s}", indent(1)));
                    writer.println();

                    writer.println(String.format("\tpublic override TBase ToThrift() {", declaredType.simpleName));
                    writer.println(String.format("\t\tThrift%s t_ = new Thrift%s();", declaredType.simpleName, declaredType.simpleName));

                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) {
                            continue;
                        }

                        if (field.type instanceof ApiJavaPrimitiveType) {
                            writer.println(String.format("\t\tif (%s_Set_) {", propertyName(field)));
                        }
                        else {
                            writer.println(String.format("\t\tif (%s_Set_ && %s != null) {", propertyName(field), propertyName(field)));
                        }

                        genCopyToThrift(writer, 3, field.type, String.format("%s", propertyName(field)), String.format("%s_", field.name), true);
                        writer.println(String.format("\t\t\tt_.%s = %s_;", propertyName(field), field.name));

                        writer.println(String.format("\t\t}"));
                    }

                    writer.println(String.format("\t\treturn t_;"));
                    writer.println("\t}");
                    writer.println();

                    writer.println(String.format("\tpublic override TBase NewThrift() {", declaredType.simpleName));
                    writer.println(String.format("\t\tThrift%s t_ = new Thrift%s();", declaredType.simpleName, declaredType.simpleName));
                    writer.println(String.format("\t\treturn t_;"));
                    writer.println("\t}");
                    writer.println();

                    // fromThrift

                    writer.println(String.format("%spublic override void FromThrift(TBase t_) {", indent(1)));
                    writer.println(String.format("%sThrift%s t = (Thrift%s) t_;", indent(2), declaredType.simpleName, declaredType.simpleName));

                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) {
                            continue;
                        }

                        if (field.type instanceof ApiJavaPrimitiveType) {
                            writer.println(String.format("\t\tif (t.__isset.%s) {", field.name));
                        }
                        else {
                            writer.println(String.format("\t\tif (t.__isset.%s && t.%s != null) {", field.name, propertyName(field)));
                        }
                        genCopyFromThrift(writer, 3, field.type, String.format("t.%s", propertyName(field)), String.format("%s", propertyName(field)), false);
                        writer.println(String.format("\t\t}"));
                    }

                    writer.println("\t}");
                    writer.println();

                    for (ApiFieldInfo field : classType.fields) {

                        if (field.visibility != ApiFieldVisibility.Public) {
                            continue;
                        }

                        writer.println(String.format("\t private %s %s_;", formatNativeType(field.type), propertyName(field)));

                        if (field.description != null) {
                            writer.println(String.format("%s/**", indent(2)));
                            writer.println(String.format("%s * %s", indent(2), field.description));
                            if (field.examples.containsKey("csharp")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("csharp")));
                            }
                            else if (field.examples.containsKey("default")) {
                                writer.println(String.format("%s * ", indent(2)));
                                writer.println(String.format("%s * %s", indent(2), field.examples.get("default")));
                            }
                            writer.println(String.format("%s */", indent(2)));
                        }

                        writer.println(String.format("\t public %s %s { get { return %s_; } set { %s_ = value; %s_Set_ = true; } }", formatNativeType(field.type), propertyName(field),
                                propertyName(field), propertyName(field), propertyName(field)));
                        writer.println(String.format("\t private bool %s_Set_ { get; set; }", propertyName(field)));
                    }

                    writer.println("}");
                    writer.println();
                }

                writer.println("}");
                }
                finally {
                    writer.close();
                }

            }

        }
        catch (IOException ex) {
            throw new GeneratorException(ex);
        }

    }

    private String formatDefault(ApiFieldInfo field) throws GeneratorException {
        if (field.type instanceof ApiJavaPrimitiveType) {
            return field.def;
        }
        else if (field.type instanceof ApiStringType) {
            return String.format("\"%s\"", field.def);
        }
        else {
            throw new GeneratorException("Unable to format default for field type " + field.type);
        }
    }

    private void generateUtility(ProcessingEnvironment env, Filer filer, Map<String, AnnotationProcessor.ApiDeclaredType> declaredTypes, Map<String, AnnotationProcessor.ApiEnumType> enums,
            Map<String, AnnotationProcessor.ApiEntityType> entities, Map<String, AnnotationProcessor.ApiMessageType> messages) throws GeneratorException {

        try {

            FileObject file = null;
            PrintWriter writer = null;

            file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "csharp.client." + basePackage, prefix + "Utility" + ".cs", (Element[]) null);
            System.out.println("Generating: " + file.toUri().toString());
            writer = new PrintWriter(file.openWriter());

            generateFileHeader(writer);

            writer.println("using System;");
            writer.println("using System.Collections.Generic;");
            writer.println();

            writer.println(String.format("public class %s {", prefix + "Utility"));
            writer.println(String.format("%spublic static readonly string Version = \"%s\";", indent(1), "5.4.0"));
            writer.println(String.format("%sprivate static readonly IDictionary<%s, Type> messageTypeToApiClass = new Dictionary<%s, Type>();", indent(1), prefix + "MessageType", prefix + "MessageType"));
            writer.println(String.format(
                    "%sprivate static readonly IDictionary<short, %s> messageTypeIndicatorToMessageType = new Dictionary<short, %s>( Galvitix.Electroserver5.Api.Helper.Comparers.Shorts );", indent(1),
                    prefix + "MessageType", prefix + "MessageType"));
            writer.println(String.format("%sprivate static readonly IDictionary<%s, short> messageTypeToMessageTypeIndicator = new Dictionary<%s, short>();", indent(1), prefix + "MessageType",
                    prefix + "MessageType"));

            writer.println(String.format("%sstatic %s() {", indent(1), prefix + "Utility"));
            for (MessageType m : MessageType.values()) {
                writer.println(String.format("%smessageTypeIndicatorToMessageType.Add((short) %d, %s.%s);", indent(2), (short) m.getIndicator(), prefix + "MessageType", m.name()));
                writer.println(String.format("%smessageTypeToMessageTypeIndicator.Add(%s.%s, (short) %d);", indent(2), prefix + "MessageType", m.name(), (short) m.getIndicator()));
            }
            for (ApiType declaredType : declaredTypes.values()) {
                if (declaredType instanceof ApiMessageType) {
                    ApiMessageType messageType = (ApiMessageType) declaredType;
                    for (MessageType m : messageType.messageTypes) {
                        writer.println(String.format("%smessageTypeToApiClass.Add(%s.%s, typeof( %s )  );", indent(2), prefix + "MessageType", m.name(),
                                basePackage + "." + prefix + messageType.simpleName));
                    }
                }
            }
            writer.println(String.format("%s}", indent(1)));

            writer.println();
            writer.println(String.format("%spublic static Type getApiClass(%s messageType) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeToApiClass[messageType];", indent(2)));
            writer.println(String.format("%s}", indent(1)));

            writer.println();
            writer.println(String.format("%spublic static %s getMessageType(short messageTypeIndicator) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeIndicatorToMessageType[messageTypeIndicator];", indent(2)));
            writer.println(String.format("%s}", indent(1)));

            writer.println();
            writer.println(String.format("%spublic static short getMessageTypeIndicator(%s messageType) {", indent(1), prefix + "MessageType"));
            writer.println(String.format("%sreturn messageTypeToMessageTypeIndicator[messageType];", indent(2)));
            writer.println(String.format("%s}", indent(1)));

            writer.println();
            writer.println("}");

            writer.println("}");
            writer.println();
            writer.close();

        }
        catch (IOException ex) {
            throw new GeneratorException(ex);
        }

    }

    private void generateFileHeader(PrintWriter writer) {
        writer.println("/**");
        writer.println("* Autogenerated by CsharpApiGenerator");
        writer.println("*");
        writer.println("* DO NOT EDIT");
        writer.println("*/");
        writer.println("");
        writer.println("namespace " + basePackage + "{");
        writer.println();
    }

    private String indent(int depth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    private void genCopyToThrift(PrintWriter writer, int depth, AnnotationProcessor.ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {

        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }
            writer.println(String.format("%s%s = (Thrift%s)ThriftUtil.EnumConvert( typeof( Thrift%s ), %s );", indent(depth), dVar, type.simpleName, type.simpleName, sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            writer.println(String.format("%s%s%s = %s.ToString();", indent(depth), declare ? formatThriftType(type) + " " : "", dVar, sVar));
        }
        else if (type instanceof ApiFloatType) {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? "double " : "", dVar, sVar));
        }
        else if (type instanceof ApiClassType) {

            if (declare) {
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }

            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s = ThriftUtil.FlattenEsObject(%s).ToThrift() as ThriftFlattenedEsObject;", indent(depth), dVar, sVar));
            }
            else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftUtil.FlattenEsObject(%s).ToThrift() as ThriftFlattenedEsObjectRO;", indent(depth), dVar, sVar));
            }
            else {
                writer.println(String.format("%s%s = %s.ToThrift() as Thrift%s;", indent(depth), dVar, sVar, type.simpleName));
            }
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            if (declare) {
                writer.println("/*DECLARE*/");
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }
            writer.println(String.format("%s%s = new List<%s>();", indent(depth), dVar, formatThriftType(listType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s) {", indent(depth), formatNativeType(listType.entryType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));

        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            if (declare) {
                writer.println(String.format("%s%s %s;", indent(depth), formatThriftType(type), dVar));
            }
            writer.println(String.format("%s%s = new Thrift.Collections.THashSet<%s>();", indent(depth), dVar, formatThriftType(setType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s) {", indent(depth), formatNativeType(setType.entryType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));

        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            if (declare) {
                writer.println(String.format("%sList<%s> %s;", indent(depth), formatThriftType(arrayType.componentType), dVar));
            }
            writer.println(String.format("%s%s = new List<%s>();", indent(depth), dVar, formatThriftType(arrayType.componentType)));
            writer.println(String.format("%sforeach (%s %s in %s) {", indent(depth), formatNativeType(arrayType.componentType), tValVar, sVar));
            genCopyToThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof AnnotationProcessor.ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            if (declare) {
                writer.println(String.format("%sDictionary<%s,%s> %s;", indent(depth), formatThriftType(mapType.keyType), formatThriftType(mapType.entryType), dVar));
            }
            writer.println(String.format("%s%s = new Dictionary<%s,%s>();", indent(depth), dVar, formatThriftType(mapType.keyType), formatThriftType(mapType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s.Keys) {", indent(depth), formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s[%s];", indent(depth + 1), formatNativeType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyToThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyToThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.Add(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
    }

    private void genCopyFromThrift(PrintWriter writer, int depth, AnnotationProcessor.ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s =  (%s)ThriftUtil.EnumConvert( Nullable.GetUnderlyingType( typeof( %s ) ), %s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), formatNativeType(type), sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
        else if (type instanceof ApiFloatType) {
            writer.println(String.format("%s%s%s = (float) ((double) %s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
        else if (type instanceof ApiClassType) {

            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s%s = ThriftUtil.UnflattenEsObject(new %s(%s));", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type, true, true),
                        sVar));
            }
            else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = ThriftUtil.UnflattenEsObjectRO(new %s(%s));", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type, true, true),
                        sVar));
            }
            else {
                writer.println(String.format("%s// %s", indent(depth), type.qualifiedName));
                writer.println(String.format("%s%s%s = new %s(%s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
            }

        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new List<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(listType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s) {", indent(depth), formatThriftType(listType.entryType), tValVar, sVar));
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new Thrift.Collections.THashSet<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(setType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s) {", indent(depth), formatThriftType(setType.entryType), tValVar, sVar));
            genCopyFromThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));

        }
        else if (type instanceof AnnotationProcessor.ApiArrayType) {
            AnnotationProcessor.ApiArrayType arrayType = (AnnotationProcessor.ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new %s[%s.Count];", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(arrayType.componentType), sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.Count; %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyFromThrift(writer, depth + 1, arrayType.componentType, String.format("%s[%s]", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof AnnotationProcessor.ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new Dictionary<%s,%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(mapType.keyType),
                    formatNativeType(mapType.entryType)));
            writer.println(String.format("%sforeach (%s %s in %s.Keys) {", indent(depth), formatThriftType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s[%s];", indent(depth + 1), formatThriftType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyFromThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyFromThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.Add(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
    }

    private void genCopyToOriginal(PrintWriter writer, int depth, AnnotationProcessor.ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s = %s.valueOf(%s.name());", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(type, false), sVar));
        }
        else if (type instanceof ApiClassType) {

            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            }
            else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            }
            else {
                writer.println(String.format("%s// %s", indent(depth), type.qualifiedName));
                writer.println(String.format("%s%s%s = new %s();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(type, false)));
                writer.println(String.format("%s%s.toOriginal(%s);", indent(depth), sVar, dVar));
            }

        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new List<%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(listType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(listType.entryType), tValVar, sVar));
            genCopyToOriginal(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new Thrift.Collections.THashSet<%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar,
                    formatNativeType(setType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(setType.entryType, false), tValVar, sVar));
            genCopyToOriginal(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof AnnotationProcessor.ApiArrayType) {
            AnnotationProcessor.ApiArrayType arrayType = (AnnotationProcessor.ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new %s[%s.length];", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(arrayType.componentType, false),
                    sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.length; %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyToOriginal(writer, depth + 1, arrayType.componentType, String.format("%s[%s]", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof AnnotationProcessor.ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new Dictionary<%s,%s>();", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(mapType.keyType, false),
                    formatNativeType(mapType.entryType, false)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s.[%s];", indent(depth + 1), formatNativeType(mapType.entryType), tValVar, sVar, tKeyVar));
            genCopyToOriginal(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyToOriginal(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.Add(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }

    }

    private void genCopyFromOriginal(PrintWriter writer, int depth, AnnotationProcessor.ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            writer.println(String.format("%s%s%s = %s.valueOf(%s.name());", indent(depth), declare ? formatNativeType(type, false) + " " : "", dVar, formatNativeType(type), sVar));
        }
        else if (type instanceof ApiClassType) {
            if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            }
            else if (type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
            }
            else {
                writer.println(String.format("%s// %s", indent(depth), type.qualifiedName));
                writer.println(String.format("%s%s%s = new %s(%s);", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(type), sVar));
            }

        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new List<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(listType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(listType.entryType, false), tValVar, sVar));
            genCopyFromOriginal(writer, depth + 1, listType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("tValVar_%d_", depth);
            String listDestVar = String.format("listDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new Thrift.Collections.THashSet<%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(setType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s) {", indent(depth), formatNativeType(setType.entryType, false), tValVar, sVar));
            genCopyFromOriginal(writer, depth + 1, setType.entryType, tValVar, listDestVar, true);
            writer.println(String.format("%s%s.Add(%s);", indent(depth + 1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            String iVar = String.format("i_%d_", depth);
            String arrDestVar = String.format("arrDestVar_%d_", depth);

            writer.println(String.format("%s%s%s = new %s[%s.length];", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(arrayType.componentType), sVar));
            writer.println(String.format("%sfor (int %s = 0; %s < %s.length; %s++) {", indent(depth), iVar, iVar, sVar, iVar));
            genCopyFromOriginal(writer, depth + 1, arrayType.componentType, String.format("%s[%s]", sVar, iVar), arrDestVar, true);
            writer.println(String.format("%s%s[%s] = %s;", indent(depth + 1), dVar, iVar, arrDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("tKeyVar_%d_", depth);
            String tValVar = String.format("tValVar_%d_", depth);
            String keyVar = String.format("keyVar_%d_", depth);
            String valVar = String.format("valVar_%d_", depth);
            writer.println(String.format("%s%s%s = new Dictionary<%s,%s>();", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, formatNativeType(mapType.keyType),
                    formatNativeType(mapType.entryType)));
            writer.println(String.format("%sfor (%s %s : %s.keySet()) {", indent(depth), formatNativeType(mapType.keyType), tKeyVar, sVar));
            writer.println(String.format("%s%s %s = %s[%s]);", indent(depth + 1), formatNativeType(mapType.entryType, false), tValVar, sVar, tKeyVar));
            genCopyFromOriginal(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true);
            genCopyFromOriginal(writer, depth + 1, mapType.entryType, tValVar, valVar, true);
            writer.println(String.format("%s%s.Add(%s, %s);", indent(depth + 1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            writer.println(String.format("%s%s%s = %s;", indent(depth), declare ? formatNativeType(type) + " " : "", dVar, sVar));
        }
    }

    private String formatNativeType(ApiType type, boolean usePrefix, boolean ignoreMappings) throws GeneratorException {
        if (nativeTypes.containsKey(type.getClass())) {
            return nativeTypes.get(type.getClass());
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("Dictionary<%s, %s>", formatNativeType(mapType.keyType, usePrefix, ignoreMappings), formatNativeType(mapType.entryType, usePrefix, ignoreMappings));
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("List<%s>", formatNativeType(listType.entryType, usePrefix, ignoreMappings));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("Thrift.Collections.THashSet<%s>", formatNativeType(setType.entryType, usePrefix, ignoreMappings));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("%s[]", formatNativeType(arrayType.componentType, usePrefix, ignoreMappings));
        }
        else if (type instanceof AnnotationProcessor.ApiEnumType) {
            return String.format("%s?", (usePrefix ? prefix : "") + type.simpleName);
        }
        else if (type instanceof ApiDeclaredType) {
            if (!ignoreMappings && type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                return "EsObject";
            }
            else if (!ignoreMappings && type.qualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                return "EsObjectRO";
            }
            else if (!ignoreMappings && type.qualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                return "double";
            }
            return String.format("%s", (usePrefix ? prefix : "") + type.simpleName);
        }
        else {
            throw new GeneratorException(String.format("Invalid C# type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }

    private String formatNativeType(ApiType type, boolean usePrefix) throws GeneratorException {
        return formatNativeType(type, usePrefix, false);
    }

    private String formatNativeType(ApiType type) throws GeneratorException {
        return formatNativeType(type, true);
    }

    private String formatThriftType(ApiType type) throws GeneratorException {
        if (thriftTypes.containsKey(type.getClass())) {
            return thriftTypes.get(type.getClass());
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("Dictionary<%s, %s>", formatThriftType(mapType.keyType), formatThriftType(mapType.entryType));
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("List<%s>", formatThriftType(listType.entryType));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("List<%s>", formatThriftType(arrayType.componentType));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("Thrift.Collections.THashSet<%s>", formatThriftType(setType.entryType));
        }
        else if (type instanceof ApiDeclaredType) {
            return String.format("Thrift%s", type.simpleName);
        }
        else {
            throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
        }
    }

    private String formatJavaTypeInitializer(ApiType type) throws GeneratorException {
        if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("new Dictionary<%s, %s>()", formatNativeType(mapType.keyType), formatNativeType(mapType.entryType));
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("new List<%s>()", formatNativeType(listType.entryType));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("new Thrift.Collections.THashSet<%s>()", formatNativeType(setType.entryType));
        }
        else {
            return null;
        }
    }

    private String propertyName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    private void collectIncludes(ApiType type, Map<String, AnnotationProcessor.ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo field : ((ApiClassType) type).fields) {
                collectIncludes(field.type, declaredTypes, includes);
            }
        }
        else if (type instanceof ApiMapType) {
            collectIncludes(((ApiMapType) type).keyType, declaredTypes, includes);
            collectIncludes(((ApiMapType) type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiListType) {
            collectIncludes(((ApiListType) type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiSetType) {
            collectIncludes(((ApiSetType) type).entryType, declaredTypes, includes);
        }
        else if (type instanceof ApiArrayType) {
            collectIncludes(((ApiArrayType) type).componentType, declaredTypes, includes);
        }
        else if (type instanceof ApiEnumType) {
            includes.add(type);
        }
    }

}
