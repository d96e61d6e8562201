package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiArrayType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiBooleanType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiByteType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiClassType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDeclaredType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDoubleType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEntityType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEnumType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFieldInfo;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiFloatType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiIntType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiListType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiLongType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMapType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMessageType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiSetType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiShortType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiStringType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiType;
import com.galvitix.electroserver5.protocol.MessageType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class JsApiGenerator implements Generator {

    private static HashSet<Class> primitiveTypes = new HashSet<Class>();
    private static String prefix = "";

    static {
        primitiveTypes.add(ApiBooleanType.class);
        primitiveTypes.add(ApiByteType.class);
        primitiveTypes.add(ApiDoubleType.class);
        primitiveTypes.add(ApiFloatType.class);
        primitiveTypes.add(ApiIntType.class);
        primitiveTypes.add(ApiLongType.class);
        primitiveTypes.add(ApiShortType.class);
        primitiveTypes.add(ApiEnumType.class);
    }

    @Override
    public void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums, Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException {
        try {
            IndentWriter writer = null;
            FileObject file = null;
            
            file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "js.client", "EsUtility.js", (Element[]) null);
            System.out.println("Generating: " + file.toUri().toString());

            writer = new IndentWriter(file.openWriter());
            generateFileHeader(writer);

            writer.println("var EsUtility = {};");
            writer.println();
            writer.println("EsUtility.VERSION = \"%s\";", "5.4.0");
            writer.println("EsUtility.messageTypeToApiClass = {};");
            writer.println("EsUtility.messageTypeIndicatorToMessageType = {};");
            writer.println("EsUtility.messageTypeToMessageTypeIndicator = {};");
            writer.println();
            for(Iterator<ApiDeclaredType> typeIterator = declaredTypes.values().iterator(); typeIterator.hasNext();) {
                ApiDeclaredType declaredType = typeIterator.next();
                if (declaredType instanceof ApiMessageType) {
                    ApiMessageType messageType = (ApiMessageType) declaredType;
                    for(MessageType m : messageType.messageTypes) {
                        writer.println("EsUtility.messageTypeIndicatorToMessageType[%d] = %s.%s;", (short) m.getIndicator(), prefix+"MessageType", m.name());
                        writer.println("EsUtility.messageTypeToMessageTypeIndicator[%s.%s] = %d;", prefix+"MessageType", m.name(), (short) m.getIndicator());
                        writer.println("EsUtility.messageTypeToApiClass[%s.%s] = %s;", prefix+"MessageType", m.name(), prefix+messageType.simpleName);
                    }
                }
            }
            writer.close();

            for(Iterator<ApiDeclaredType> fileTypeIterator = declaredTypes.values().iterator(); fileTypeIterator.hasNext();) {
                ApiDeclaredType declaredType = fileTypeIterator.next();

                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "js.client", prefix+declaredType.simpleName + ".js", (Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());

                writer = new IndentWriter(file.openWriter());
                try {
                generateFileHeader(writer);

                if (declaredType instanceof ApiEnumType) {
                    ApiEnumType enumType = (ApiEnumType) declaredType;
                    if (enumType.description != null) {
                        writer.println("/**");
                        writer.println(" * %s", enumType.description);
                        if (enumType.examples.containsKey("js")) {
                            writer.println(" * ");
                            writer.println(" * %s", enumType.examples.get("js"));
                        } else if (enumType.examples.containsKey("default")) {
                            writer.println(" * ");
                            writer.println(" * %s", enumType.examples.get("default"));
                        }
                        writer.println(" */");
                    }
                    writer.println("var %s = {", prefix + enumType.simpleName);
                    writer.indentIn();
                    for (int i = 0; i < enumType.constants.size(); i++) {
                        writer.println("\"%s\" : %d%s", enumType.constants.get(i), (i + 1), ((i < enumType.constants.size() - 1) ? "," : ""));
                    }
                    writer.indentOut();
                    writer.println("};");
                    writer.println();
                } else if (declaredType instanceof ApiClassType) {
                    ApiClassType classType = (ApiClassType) declaredType;
                    if (declaredType instanceof ApiMessageType) {
                        ApiMessageType messageType = (ApiMessageType) declaredType;
                        MessageType[] messageTypes = messageType.messageTypes;
                        writer.println("var %s = function(messageType, thriftObject) {", prefix + classType.simpleName);
                        writer.indentIn();
                        writer.println("if (messageType) {");
                        writer.indentIn();
                        writer.println("this.messageType = messageType;");
                        writer.indentOut();
                        writer.println("}");
                        writer.println("else {");
                        writer.indentIn();
                        writer.println("this.messageType = %s.%s;", prefix + "MessageType", messageTypes[0].name());
                        writer.indentOut();
                        writer.println("}");
                    } else {
                        writer.println("var %s = function(thriftObject) {", prefix + classType.simpleName);
                        writer.indentIn();
                    }
                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }
                        if (field.def != null) {
                            writer.println("this.%s = %s;", field.name, formatDefault(field));
                        } else {
                            writer.println("this.%s = null;", field.name);
                        }
                    }
                    writer.println("if (thriftObject) {");
                    writer.indentIn();
                    writer.println("this.fromThrift(thriftObject);");
                    writer.indentOut();
                    writer.println("}");
                    writer.indentOut();
                    writer.println("};");
                    writer.println();

                    writer.println("%s.prototype = {", prefix + classType.simpleName);
                    writer.indentIn();

                    writer.println("fromThrift : function(thriftObject) {");
                    writer.indentIn();
                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }
                        writer.println("if (null != thriftObject.%s) {", field.name);
                        writer.indentIn();
                        genCopyFromThrift(writer, 0, field.type, String.format("thriftObject.%s", field.name), String.format("this.%s", field.name), false, false);
                        writer.indentOut();
                        writer.println("}");
                    }
                    writer.indentOut();
                    writer.println("},");
                    writer.println();

                    writer.println("toThrift : function() {");
                    writer.indentIn();
                    writer.println("var thriftObject = this.newThrift();");
                    for (ApiFieldInfo field : classType.fields) {
                        if (field.visibility != ApiField.ApiFieldVisibility.Public) {
                            continue;
                        }
                        writer.println("if (null != this.%s) {", field.name);
                        writer.indentIn();
                        genCopyToThrift(writer, 0, field.type, String.format("this.%s", field.name), String.format("thriftObject.%s", field.name), false, false);
                        writer.indentOut();
                        writer.println("}");
                    }
                    writer.println("return thriftObject;");
                    writer.indentOut();
                    writer.println("},");
                    writer.println();

                    writer.println("newThrift : function() {");
                    writer.indentIn();
                    writer.println("return new Thrift%s();", classType.simpleName);
                    writer.indentOut();
                    writer.println("}");
                    writer.println();

                    writer.indentOut();
                    writer.println("};");
                    writer.println();
                }
                } finally {
                    writer.close();
                }
            }

        } catch (IOException e) {
            throw new GeneratorException(e);
        }
    }

    private String propertyName(ApiFieldInfo field) {
        char[] c = field.name.toCharArray();
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }

    private String formatDefault(ApiFieldInfo field) throws GeneratorException {
        if (primitiveTypes.contains(field.type.getClass())) {
            return field.def;
        } else if (field.type instanceof ApiStringType) {
            return String.format("\"%s\"", field.def);
        } else {
            throw new GeneratorException("Unable to format default for field type " + field.type);
        }
    }

    private void generateFileHeader(IndentWriter writer) {
        writer.println("//");
        writer.println("//  Autogenerated by JsApiGenerator");
        writer.println("//");
        writer.println("//  DO NOT EDIT UNLESS YOU ARE SURE THAT YOU KNOW WHAT YOU ARE DOING");
        writer.println("//");
        writer.println();
        writer.println();
        writer.println();
    }

    private void genCopyToThrift(IndentWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare, boolean boxPrimitives) throws GeneratorException {
        if (type instanceof ApiClassType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println("%s = ElectroServer.ThriftUtil.flattenEsObject(%s).toThrift();", dVar, sVar);
            } else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println("%s = ElectroServer.ThriftUtil.flattenEsObjectRO(%s).toThrift();", dVar, sVar);
            } else {
                writer.println("%s = %s.toThrift();", dVar, sVar);
            }
        } else if (type instanceof ApiListType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyToThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiSetType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyToThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiMapType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String tValVar = String.format("_tValVar_%d", depth);
            String keyVar = String.format("_keyVar_%d", depth);
            String valVar = String.format("_valVar_%d", depth);

            writer.println("%s = {};", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyToThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true, true);
            genCopyToThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true, true);
            writer.println("%s[%s] = %s;", dVar, keyVar, valVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiArrayType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyToThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            writer.println("%s = %s;", dVar, sVar);
        }
    }

    private void genCopyFromThrift(IndentWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare, boolean boxPrimitives) throws GeneratorException {
        if (type instanceof ApiClassType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println("%s = ElectroServer.ThriftUtil.unflattenEsObject(new %s(%s));", dVar, prefix + type.simpleName, sVar);
            } else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println("%s = ElectroServer.ThriftUtil.unflattenEsObjectRO(new %s(%s));", dVar, prefix + type.simpleName, sVar);
            } else {
                writer.println("%s = new %s(%s);", dVar, prefix + type.simpleName, sVar);
            }
        } else if (type instanceof ApiListType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiSetType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyFromThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiMapType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiMapType mapType = (ApiMapType) type;

            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String tValVar = String.format("_tValVar_%d", depth);
            String keyVar = String.format("_keyVar_%d", depth);
            String valVar = String.format("_valVar_%d", depth);

            writer.println("%s = {};", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyFromThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true, true);
            genCopyFromThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true, true);
            writer.println("%s[%s] = %s;", dVar, keyVar, valVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiArrayType) {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);

            writer.println("%s = new Array();", dVar);
            writer.println("for (var %s in %s) {", tKeyVar, sVar);
            writer.indentIn();
            writer.println("var %s = %s[%s];", tValVar, sVar, tKeyVar);
            genCopyFromThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true, true);
            writer.println("%s.push(%s);", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else {
            if (declare) {
                writer.println("var %s;", dVar);
            }
            writer.println("%s = %s;", dVar, sVar);
        }
    }
}
