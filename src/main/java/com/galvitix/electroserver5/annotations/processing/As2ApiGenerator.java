package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField.ApiFieldVisibility;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.*;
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
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class As2ApiGenerator implements Generator {

    private static Map<Class,String> nativeTypes = new HashMap<Class,String>();
    private static Map<Class,String> thriftTypes;
    private static HashSet<String> reservedWords;
    
    static {
        nativeTypes.put(ApiBooleanType.class, "Boolean");
        nativeTypes.put(ApiByteType.class, "Number");
        nativeTypes.put(ApiDoubleType.class, "Number");
        nativeTypes.put(ApiFloatType.class, "Number");
        nativeTypes.put(ApiIntType.class, "Number");
        nativeTypes.put(ApiLongType.class, "Number");
        nativeTypes.put(ApiShortType.class, "Number");
        nativeTypes.put(ApiStringType.class, "String");
        nativeTypes.put(ApiBigIntegerType.class, "Number");
        nativeTypes.put(ApiMapType.class, "Object"); 
        nativeTypes.put(ApiListType.class, "Array");
        nativeTypes.put(ApiArrayType.class, "Array");
        nativeTypes.put(ApiSetType.class, "Set");
        
        thriftTypes = new HashMap<Class,String>();
        thriftTypes.put(ApiBooleanType.class, "Boolean");
        thriftTypes.put(ApiByteType.class, "Number");
        thriftTypes.put(ApiDoubleType.class, "Number");
        thriftTypes.put(ApiFloatType.class, "Number");
        thriftTypes.put(ApiIntType.class, "Number");
        thriftTypes.put(ApiLongType.class, "Number");
        thriftTypes.put(ApiShortType.class, "Number");
        thriftTypes.put(ApiStringType.class, "String");
        thriftTypes.put(ApiBigIntegerType.class, "String");
        thriftTypes.put(ApiMapType.class, "Object"); 
        thriftTypes.put(ApiListType.class, "Array");
        thriftTypes.put(ApiArrayType.class, "Array");
        thriftTypes.put(ApiSetType.class, "Set");
    
        reservedWords = new HashSet<String>();
        reservedWords.add("String");
        reservedWords.add("Number");
    } 

    private static String prefix = "";
    private static String basePackage = "com.galvitix.electroserver5.api";

    private int varSeq = 1;
    
    public void generate(
        ProcessingEnvironment env,
        Filer filer,
        Map<String,ApiDeclaredType> declaredTypes,
        Map<String,ApiEnumType> enums,
        Map<String,ApiEntityType> entities,
        Map<String,ApiMessageType> messages) throws GeneratorException {

        PrintWriter writer = null;
        try { 
            FileObject file = null;
        
            file = filer.createResource(
                StandardLocation.SOURCE_OUTPUT, 
                "as2.client." + basePackage,
                "EsUtility.as", 
                (Element[])null);
            
            System.out.println("Generating: " + file.toUri().toString());
            writer = new PrintWriter (file.openWriter());
            generateFileHeader(writer);
            
            writer.println(String.format("%simport %s.%s;", indent(0), basePackage, prefix + "MessageType"));
            writer.println();

            writer.println(String.format("%sclass %s.%s {", indent(0), basePackage, "EsUtility"));
            
            writer.println(String.format("%spublic static var VERSION:String = \"%s\";", indent(1), "5.4.0"));
            writer.println(String.format("%spublic static var messageTypeToApiClass:Object = new Object();", indent(1)));
            writer.println(String.format("%spublic static var messageTypeIndicatorToMessageType:Object = new Object();", indent(1)));
            writer.println(String.format("%spublic static var messageTypeToMessageTypeIndicator:Object = new Object();", indent(1)));
            writer.println(String.format("%spublic static function initialize():Void {", indent(1)));
                for (MessageType m : MessageType.values()) {
                    writer.println(String.format("%smessageTypeIndicatorToMessageType[%d] = %s.%s;", indent(2), (short) m.getIndicator(), prefix + "MessageType", m.name()));
                    writer.println(String.format("%smessageTypeToMessageTypeIndicator[%s.%s] = %d;", indent(2), prefix + "MessageType", m.name(), (short) m.getIndicator()));
                }
                for (Iterator i = declaredTypes.values().iterator(); i.hasNext(); ) {
                    ApiDeclaredType declaredType = (ApiDeclaredType)i.next();
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = (ApiMessageType)declaredType;
                        for (MessageType m : messageType.messageTypes) {
                            writer.println(String.format("%smessageTypeToApiClass[%s.%s] = %s;", indent(2), prefix + "MessageType", m.name(), basePackage + "." + prefix + messageType.simpleName));
                        }
                    }
                }
                writer.println(String.format("%s}", indent(1)));
                writer.println();
            writer.println(String.format("%s}", indent(0)));
            writer.println();

            writer.close();
                
            for (Iterator i = declaredTypes.values().iterator(); i.hasNext(); ) {
                ApiDeclaredType declaredType = (ApiDeclaredType)i.next();
                
                file = filer.createResource(
                    StandardLocation.SOURCE_OUTPUT, 
                    "as2.client." + basePackage,
                    prefix + declaredType.simpleName + ".as", 
                    (Element[])null);
                
                System.out.println("Generating: " + file.toUri().toString());
                writer = new PrintWriter (file.openWriter());
                generateFileHeader(writer);
                
                if (declaredType instanceof ApiEnumType) {
                    ApiEnumType enumType = (ApiEnumType)declaredType;
                
                    writer.println(String.format("%sclass %s.%s {", indent(1), basePackage, prefix + declaredType.simpleName));
                    
                    for (String constant : enumType.constants) {
                        writer.println(String.format("%spublic static var %s:%s = new %s('%s');", indent(2), defangReserved(constant), prefix + declaredType.simpleName, prefix + declaredType.simpleName, constant));
                    }
                    writer.println();
                    writer.println(String.format("%sprivate static var NAMES_TO_VALUES:Object = initNamesToValues();", indent(2)));
                    writer.println(String.format("%sprivate static function initNamesToValues():Object {", indent(2)));
                    writer.println(String.format("%svar namesToValues:Object = new Object()", indent(3)));
                    for (String constant : enumType.constants) {
                        writer.println(String.format("%snamesToValues[%s.name] = %s;", indent(3), defangReserved(constant), defangReserved(constant)));
                    }
                    writer.println(String.format("%sreturn namesToValues;", indent(3)));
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
                    
                    writer.println(String.format("%spublic static function valueOf(s:String):%s {", indent(2), prefix + declaredType.simpleName));
                    writer.println(String.format("%sreturn NAMES_TO_VALUES[s];", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    writer.println(String.format("%spublic function toString():String {", indent(2)));
                    writer.println(String.format("%sreturn _name;", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();
                    
                    writer.println(String.format("%s}", indent(1)));
                }
                else if (declaredType instanceof ApiClassType) {
                    ApiClassType classType = (ApiClassType)declaredType;
                
                    TreeSet<ApiType> includes = new TreeSet<ApiType>();
                    collectIncludes(classType, declaredTypes, includes);

                    writer.println(String.format("%simport %s.*;", indent(1), basePackage));
                    writer.println(String.format("%simport org.apache.thrift.Set;", indent(1)));
                    writer.println(String.format("%simport org.apache.thrift.TBase;", indent(1)));
                    writer.println(String.format("%simport %s.Thrift%s;", indent(1), "com.galvitix.electroserver5.thrift", declaredType.simpleName));
                    for (ApiType include : includes) {
                        if (include.equals(declaredType)) continue;
                        writer.println(String.format("%simport %s.%s%s;", indent(1), basePackage, prefix,include.simpleName));
                        writer.println(String.format("%simport %s.Thrift%s;", indent(1), "com.galvitix.electroserver5.thrift", include.simpleName));
                    }
                    writer.println();

                    if (declaredType instanceof ApiRequestType) {
                        writer.println(String.format("%sclass %s.%s%s extends EsRequest {", indent(1), basePackage, prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiResponseType) {
                        writer.println(String.format("%sclass %s.%s%s extends EsResponse {", indent(1), basePackage, prefix, declaredType.simpleName));
                    }
                    else if (declaredType instanceof ApiEventType) {
                        writer.println(String.format("%sclass %s.%s%s extends EsEvent {", indent(1), basePackage, prefix, declaredType.simpleName));
                    }
                    else {
                        writer.println(String.format("%sclass %s.%s%s extends EsEntity {", indent(1), basePackage, prefix, declaredType.simpleName));
                    }
                    
                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) continue;
                        if (field.type instanceof ApiListType || field.type instanceof ApiMapType || field.type instanceof ApiSetType) {
                            writer.println(String.format("%sprivate var _%s:%s = new %s;", indent(2), field.name, formatNativeType(field.type), formatNativeType(field.type)));
                            writer.println(String.format("%sprivate var _%s_set:Boolean = true;", indent(2), field.name));
                        }
                        else {
                            writer.println(String.format("%sprivate var _%s:%s;", indent(2), field.name, formatNativeType(field.type)));
                            writer.println(String.format("%sprivate var _%s_set:Boolean;", indent(2), field.name));
                        }
                    }
                    writer.println();
                    
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = (ApiMessageType)declaredType;
                        MessageType[] messageTypes = messageType.messageTypes;
                        writer.println(String.format("%spublic function %s(m:%s, t:TBase) {", indent(2), prefix + declaredType.simpleName, prefix + "MessageType", messageTypes[0].name()));
                        writer.println(String.format("%ssuper(m == null ? '%s' : m.name);", indent(3), messageTypes[0].name(), prefix + declaredType.simpleName));
                        writer.println(String.format("%sif (m != null) {", indent(3)));
                            writer.println(String.format("%smessageType = m;", indent(4)));
                        writer.println(String.format("%s}", indent(3)));
                        writer.println(String.format("%selse {", indent(3)));
                            writer.println(String.format("%smessageType = %s.%s;", indent(4), prefix + "MessageType", messageTypes[0].name()));
                        writer.println(String.format("%s}", indent(3)));
                    }
                    else {
                        writer.println(String.format("%spublic function %s(t:TBase) {", indent(2), prefix + declaredType.simpleName));
                    }
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) continue;
                            if (field.def != null) {
                                writer.println(String.format("%s_%s = %s;", indent(3), field.name, formatDefault(field)));
                            }
                        }
                        writer.println(String.format("%sif (t != null) {", indent(3)));
                        writer.println(String.format("%sfromThrift(t);", indent(4)));
                        writer.println(String.format("%s}", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();
                    
                    writer.println(String.format("%spublic function toThrift():TBase {", indent(2)));
                    writer.println(String.format("%svar t_:Thrift%s = new Thrift%s();", indent(3), declaredType.simpleName, declaredType.simpleName));

                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) continue;
                        if ((field.type instanceof ApiIntType) || 
                            (field.type instanceof ApiByteType) ||
                            (field.type instanceof ApiShortType) ||
                            (field.type instanceof ApiDoubleType) ||
                            (field.type instanceof ApiFloatType) ||
                            (field.type instanceof ApiBooleanType) ||
                            ((field.type instanceof ApiClassType) && ((ApiClassType)field.type).originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number"))
                            ) {
                            writer.println(String.format("%sif (_%s_set) {", indent(3), field.name, field.name));
                        }
                        else {
                            writer.println(String.format("%sif (_%s_set && %s != null) {", indent(3), field.name, field.name));
                        }
                        genCopyToThrift(writer, 4, field.type, String.format("%s", field.name), String.format("%s_", field.name), true);
                        writer.println(String.format("%st_.%s = %s_;", indent(4), field.name, field.name));
                        writer.println(String.format("%s}", indent(3)));
                    }
                    writer.println(String.format("%sreturn t_;", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();
                    
                    writer.println(String.format("%spublic function newThrift():TBase {", indent(2)));
                    writer.println(String.format("%sreturn new Thrift%s();", indent(3), declaredType.simpleName));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();
                    
                    varSeq = 1;
                    writer.println(String.format("%spublic function fromThrift(t_:TBase):Void {", indent(2)));
                    writer.println(String.format("%svar t:Thrift%s = Thrift%s(t_);", indent(3), declaredType.simpleName, declaredType.simpleName));

                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) continue;
                        if ((field.type instanceof ApiEnumType) || 
                            (field.type instanceof ApiIntType) || 
                            (field.type instanceof ApiByteType) || 
                            (field.type instanceof ApiShortType) || 
                            (field.type instanceof ApiFloatType) || 
                            (field.type instanceof ApiDoubleType) || 
                            (field.type instanceof ApiBooleanType) 
                        ) {
                            writer.println(String.format("%sif (t.isSet%s()) {;", indent(3), propertyName(field), field.name));
                        }
                        else {
                            writer.println(String.format("%sif (t.isSet%s() && t.%s != null) {;", indent(3), propertyName(field), field.name)); 
                        }
                        genCopyFromThrift(writer, 4, field.type, String.format("t.%s", field.name), String.format("%s", field.name), false);
                        writer.println(String.format("%s}", indent(3)));
                    }
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();
                    
                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiFieldVisibility.Public) continue;
                        writer.println(String.format("%spublic function get %s():%s {", indent(2), field.name, formatNativeType(field.type)));
                            writer.println(String.format("%sreturn this._%s;", indent(3), field.name));
                        writer.println(String.format("%s}", indent(2)));
                        writer.println();
                        
                        writer.println(String.format("%spublic function set %s(v:%s):Void {", indent(2), field.name, formatNativeType(field.type)));
                            writer.println(String.format("%sthis._%s = v;", indent(3), field.name));
                            writer.println(String.format("%sthis._%s_set = true;", indent(3), field.name));
                        writer.println(String.format("%s}", indent(2)));
                        writer.println();
                    }

                    writer.println(String.format("%spublic function toString():String {", indent(2)));
                        writer.println(String.format("%sreturn toThrift().toString();", indent(3)));
                    writer.println(String.format("%s}", indent(2)));
                    writer.println();

                    writer.println(String.format("%s}", indent(1)));
                    writer.println();
                }

                writer.close();
            }
        } catch (IOException e) {
            throw new GeneratorException(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private String propertyName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    private String formatDefault(ApiFieldInfo field) throws GeneratorException {
        if (field.type instanceof ApiJavaPrimitiveType) {
            return field.def;
        }
        else if (field.type instanceof ApiStringType) {
            return String.format("\"%s\"", field.def);
        }
        throw new GeneratorException("Unable to format default for field type " + field.type);
    }

    private String defangReserved(String s) {
        if (reservedWords.contains(s)) {
            return "Es" + s;
        }
        return s;

    }
    
    private void generateFileHeader(PrintWriter writer) {
        writer.println("/**");
        writer.println("* Autogenerated by JavaApiGenerator");
        writer.println("*");
        writer.println("* DO NOT EDIT");
        writer.println("*/");
        writer.println("");
        writer.println();
    }
    
    private String indent(int depth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; ++i) {
            sb.append('\t');
        }
        return sb.toString();
    }
    
    private void genCopyToThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%svar %s:Number;", indent(depth), dVar));
            }
            writer.println(String.format("%s%s = Thrift%s.NAMES_TO_VALUES[%s.name];", indent(depth), dVar, type.simpleName, sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = %s.toString(10);", indent(depth), dVar, sVar));
        }
        else if (type instanceof ApiClassType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {                    
                writer.println(String.format("%s%s = ThriftFlattenedEsObject(ThriftUtil.flattenEsObject(%s).toThrift());", indent(depth), dVar, sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftFlattenedEsObjectRO(ThriftUtil.flattenEsObjectRO(%s).toThrift());", indent(depth), dVar, sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                writer.println(String.format("%s%s = new ThriftEsNumber();", indent(depth), dVar));
                writer.println(String.format("%s%s.value = %s;", indent(depth), dVar, sVar));
            }
            else {
                writer.println(String.format("%s%s = Thrift%s(%s.toThrift());", indent(depth), dVar, type.simpleName, sVar));
            }
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.length; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatNativeType(listType.entryType), sVar, iVar));
                genCopyToThrift(writer, depth+1, listType.entryType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.push(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType listType = (ApiSetType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = new Set;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.size; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s.toArray()[%s];", indent(depth+1), tValVar, formatNativeType(listType.entryType), sVar, iVar));
                genCopyToThrift(writer, depth+1, listType.entryType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.add(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiMapType) {    
            ApiMapType mapType = (ApiMapType)type;
            
            String tKeyVar = String.format("tKeyVar_%d_", varSeq++);
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String keyVar = String.format("keyVar_%d_", varSeq++);
            String valVar = String.format("valVar_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:Object;", indent(depth), dVar));
            }
            writer.println(String.format("%s%s = new Object;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s:%s in %s) {", indent(depth), tKeyVar, formatNativeType(mapType.keyType), sVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatNativeType(mapType.entryType), sVar, tKeyVar));
                genCopyToThrift(writer, depth+1, mapType.keyType, tKeyVar, keyVar, true);
                genCopyToThrift(writer, depth+1, mapType.entryType, tValVar, valVar, true);
                writer.println(String.format("%s%s[%s] = %s;", indent(depth+1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType listType = (ApiArrayType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatThriftType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.length; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatNativeType(listType.componentType), sVar, iVar));
                genCopyToThrift(writer, depth+1, listType.componentType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.push(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = %s;", indent(depth), dVar, sVar));
        }
    }

    private void genCopyFromThrift(PrintWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare) throws GeneratorException {
        if (type instanceof ApiEnumType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = %s.valueOf(Thrift%s.VALUES_TO_NAMES[%s]);", indent(depth), dVar, formatNativeType(type), type.simpleName, sVar));
        }
        else if (type instanceof ApiBigIntegerType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type), sVar));
            }
            writer.println(String.format("%s%s = new %s(%s);", indent(depth), dVar, formatNativeType(type), sVar));
        }
        else if (type instanceof ApiClassType) {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {                    
                writer.println(String.format("%s%s = ThriftUtil.unflattenEsObject(new %s(%s));", indent(depth), dVar, formatNativeType(type, true, true), sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println(String.format("%s%s = ThriftUtil.unflattenEsObjectRO(new %s(%s));", indent(depth), dVar, formatNativeType(type, true, true), sVar));
            }
            else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                writer.println(String.format("%s%s = %s.value;", indent(depth), dVar, sVar));
            }
            else {
                writer.println(String.format("%s%s = new %s(%s);", indent(depth), dVar, formatNativeType(type), sVar));
            }
        }
        else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.length; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatThriftType(listType.entryType), sVar, iVar));
                genCopyFromThrift(writer, depth+1, listType.entryType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.push(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiSetType) {
            ApiSetType listType = (ApiSetType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Set;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.size; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s.toArray()[%s];", indent(depth+1), tValVar, formatThriftType(listType.entryType), sVar, iVar));
                genCopyFromThrift(writer, depth+1, listType.entryType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.add(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiArrayType) {
            ApiArrayType listType = (ApiArrayType)type;
            
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String listDestVar = String.format("listDestVar_%d_", varSeq++);
            String iVar = String.format("i_%d_", varSeq++);
            String countVar = String.format("count_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type)));
            }
            writer.println(String.format("%s%s = new Array;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s = 0, %s = %s.length; %s < %s; %s++) {", indent(depth), iVar, countVar, sVar, iVar, countVar, iVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatThriftType(listType.componentType), sVar, iVar));
                genCopyFromThrift(writer, depth+1, listType.componentType, tValVar, listDestVar, true);
                writer.println(String.format("%s%s.push(%s);", indent(depth+1), dVar, listDestVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType)type;
            
            String tKeyVar = String.format("tKeyVar_%d_", varSeq++);
            String tValVar = String.format("tValVar_%d_", varSeq++);
            String keyVar = String.format("keyVar_%d_", varSeq++);
            String valVar = String.format("valVar_%d_", varSeq++);
            
            if (declare) {
                writer.println(String.format("%svar %s:Object;", indent(depth), dVar));
            }
            writer.println(String.format("%s%s = new Object;", indent(depth), dVar));
            writer.println(String.format("%sfor (var %s:%s in %s) {", indent(depth), tKeyVar, formatThriftType(mapType.keyType), sVar));
                writer.println(String.format("%svar %s:%s = %s[%s];", indent(depth+1), tValVar, formatThriftType(mapType.entryType), sVar, tKeyVar));
                genCopyFromThrift(writer, depth+1, mapType.keyType, tKeyVar, keyVar, true);
                genCopyFromThrift(writer, depth+1, mapType.entryType, tValVar, valVar, true);
                writer.println(String.format("%s%s[%s] = %s;", indent(depth+1), dVar, keyVar, valVar));
            writer.println(String.format("%s}", indent(depth)));
        }
        else {
            if (declare) {
                writer.println(String.format("%svar %s:%s;", indent(depth), dVar, formatNativeType(type), sVar));
            }
            writer.println(String.format("%s%s = %s;", indent(depth), dVar, sVar));
        }
    }
    
    private String formatNativeType(ApiType type, boolean usePrefix, boolean ignoreMappings) throws GeneratorException {
        if (nativeTypes.containsKey(type.getClass())) {
            return nativeTypes.get(type.getClass());
        }
        else if (type instanceof ApiDeclaredType) {
            if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                return "EsObject";
            }
            else if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                return "EsObjectRO";
            }
            else if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.extensions.api.value.Number")) {
                return "Number";
            }
            else {
                return String.format("%s", (usePrefix ? prefix : "") + type.simpleName);                
            }
        }
        throw new GeneratorException(String.format("Invalid Api type %s(%s)", type.toString(), type.getClass().getSimpleName()));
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
        else if (type instanceof ApiDeclaredType) {
            return String.format("Thrift%s", type.simpleName);
        }
        throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
    }
    
    private void collectIncludes(ApiType type, Map<String,ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo field : ((ApiClassType)type).fields) {
                collectIncludes(field.type, declaredTypes, includes);
            }
        }
        else if (type instanceof ApiMapType) {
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
            includes.add(type);
        }
    }
}
