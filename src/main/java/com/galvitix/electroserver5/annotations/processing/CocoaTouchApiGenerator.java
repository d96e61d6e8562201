package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField.ApiFieldVisibility;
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

public class CocoaTouchApiGenerator implements Generator {

    private static HashSet<Class> primitiveTypes = new HashSet<Class>();
    private static String prefix;


    static {
        primitiveTypes.add(ApiBooleanType.class);
        primitiveTypes.add(ApiByteType.class);
        primitiveTypes.add(ApiDoubleType.class);
        primitiveTypes.add(ApiFloatType.class);
        primitiveTypes.add(ApiIntType.class);
        primitiveTypes.add(ApiLongType.class);
        primitiveTypes.add(ApiShortType.class);
        primitiveTypes.add(ApiEnumType.class);

        prefix = "Es";
    }


    public void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums, Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException {
        try {
            FileObject file = null;
            IndentWriter writer = null;

            {
                // PREFIXApi.h
                /*
                 * This file imports all generated header files
                 */
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "cocoatouch.client", String.format("%sApi.h", prefix), (Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());
                writer = new IndentWriter(file.openWriter());
                generateFileHeader(writer);

                writer.println("#import <EsUtility.h>");
                Iterator<ApiDeclaredType> importIterator = declaredTypes.values().iterator();
                while (importIterator.hasNext()) {
                    ApiDeclaredType declaredType = importIterator.next();
                    writer.println("#import <%s%s.h>", prefix, declaredType.simpleName);
                }

                writer.close();
            }


            /*
            * Utility
            */
            {
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "cocoatouch.client", String.format("%sUtility.h", prefix), (Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());
                writer = new IndentWriter(file.openWriter());
                generateFileHeader(writer);
                writer.println("#import <Foundation/Foundation.h>");
                writer.println();
                writer.println();
                writer.println("@interface %sUtility : NSObject {", prefix);
                writer.println("}");
                writer.println();
                writer.println("+ (NSDictionary*) messageTypeToApiClass;");
                writer.println("+ (NSDictionary*) messageTypeToMessageTypeIndicator;");
                writer.println("+ (NSString*) version;");
                writer.println();
                writer.println("@end");
                writer.close();
            }


            /*
 * Utility
 */
            {
                file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "cocoatouch.client", String.format("%sUtility.m", prefix), (Element[]) null);
                System.out.println("Generating: " + file.toUri().toString());
                writer = new IndentWriter(file.openWriter());
                generateFileHeader(writer);
                writer.println("#import <%sUtility.h>", prefix);

                Iterator<ApiDeclaredType> messageImportIterator = declaredTypes.values().iterator();
                while (messageImportIterator.hasNext()) {
                    ApiDeclaredType declaredType = messageImportIterator.next();
                    if (declaredType instanceof ApiMessageType) {
                        writer.println("#import <%s%s.h>", prefix, declaredType.simpleName);
                    }
                }

                writer.println();
                writer.println();
                writer.println("@implementation %sUtility", prefix);
                writer.println();

                writer.println("static NSMutableDictionary* _messageTypeToApiClass;");
                writer.println("static NSMutableDictionary* _messageTypeToMessageTypeIndicator;");
                writer.println();



                writer.println("+ (void) initialize {");
                writer.indentIn();

                writer.println("_messageTypeToApiClass = [[NSMutableDictionary alloc] init];");
                writer.println();

                {

                    Iterator<ApiDeclaredType> apiClassIterator = declaredTypes.values().iterator();
                    while (apiClassIterator.hasNext()) {
                        ApiDeclaredType declaredType = apiClassIterator.next();
                        if (declaredType instanceof ApiMessageType) {
                            ApiMessageType messageType = (ApiMessageType) declaredType;
                            for (MessageType msgType : messageType.messageTypes) {
                                writer.println("[_messageTypeToApiClass setObject:[%s%s class] forKey:[NSNumber numberWithInt:%d]];", prefix, messageType.simpleName, (short) msgType.getIndicator());
                            }
                        }
                    }
                }
                writer.println();

                writer.println("_messageTypeToMessageTypeIndicator = [[NSMutableDictionary alloc] init];");
                writer.println();

                {
                    Iterator<ApiDeclaredType> indicatorIterator = declaredTypes.values().iterator();
                    while (indicatorIterator.hasNext()) {
                        ApiDeclaredType declaredType = indicatorIterator.next();
                        if (declaredType instanceof ApiMessageType) {
                            ApiMessageType messageType = (ApiMessageType) declaredType;
                            for (MessageType msgType : messageType.messageTypes) {
                                writer.println("[_messageTypeToMessageTypeIndicator setObject:[NSNumber numberWithInt:%d] forKey:[NSNumber numberWithInt:%s%s_%s]];", (short) msgType.getIndicator(), prefix, "MessageType", msgType.name());
                            }
                        }
                    }
                }
                writer.indentOut();
                writer.println("}");
                writer.println();

                writer.println("+ (NSDictionary*) messageTypeToApiClass {");
                writer.indentIn();
                writer.println("return _messageTypeToApiClass;");
                writer.indentOut();
                writer.println("}");

                writer.println();
                writer.println();
                writer.println("+ (NSDictionary*) messageTypeToMessageTypeIndicator {");
                writer.indentIn();
                writer.println("return _messageTypeToMessageTypeIndicator;");
                writer.indentOut();
                writer.println("}");

                writer.println();
                writer.println();
                writer.println("+ (NSString*) version {");
                writer.indentIn();
                writer.println(String.format("return @\"%s\";", "5.4.0"));
                writer.indentOut();
                writer.println("}");

                writer.println();

                writer.println("@end");


                writer.close();
            }

            // Generate header and implementation files for each declared type
            Iterator<ApiDeclaredType> typeIterator = declaredTypes.values().iterator();
            while (typeIterator.hasNext()) {
                ApiDeclaredType declaredType = typeIterator.next();


                //
                // <SimpleName>.h
                //
                {
                    file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "cocoatouch.client", String.format("%s%s.h", prefix, declaredType.simpleName), (Element[]) null);
                    System.out.println("Generating: " + file.toUri().toString());
                    writer = new IndentWriter(file.openWriter());
                    generateFileHeader(writer);

                    if (declaredType instanceof ApiEnumType) {
                        ApiEnumType enumType = (ApiEnumType) declaredType;
                        if (enumType.description != null) {
                            writer.println("/**");
                            writer.println(" * %s", enumType.description);
                            if (enumType.examples.containsKey("cocoa-touch")) {
                                writer.println(" * ");
                                writer.println(" * %s", enumType.examples.get("cocoa-touch"));
                            } else if (enumType.examples.containsKey("default")) {
                                writer.println(" * ");
                                writer.println(" * %s", enumType.examples.get("default"));
                            }
                            writer.println(" */");
                        }
                        writer.println("enum %s%s {", prefix, enumType.simpleName);
                        writer.indentIn();
                        int enumCounter = 1;
                        for (String constant : enumType.constants) {
                            writer.println("%s%s_%s = %s,", prefix, enumType.simpleName, constant, (enumCounter++));
                        }
                        writer.indentOut();
                        writer.println("};");
                        writer.println();
                        writer.println("@interface %s%sConstants : NSObject {", prefix, enumType.simpleName);
                        writer.println("}");
                        writer.println("@end");
                    } else if (declaredType instanceof ApiClassType) {
                        ApiClassType classType = (ApiClassType) declaredType;
                        TreeSet<ApiType> includes = new TreeSet<ApiType>();
                        collectIncludes(classType, declaredTypes, includes);
                        writer.println("#import <EsMessage.h>");
                        writer.println("#import <EsMessageType.h>");
                        writer.println("#import <EsRequest.h>");
                        writer.println("#import <EsResponse.h>");
                        writer.println("#import <EsEvent.h>");
                        writer.println("#import <EsEntity.h>");
                        writer.println("#import <EsObject.h>");
                        writer.println("#import <Thrift%s.h>", classType.simpleName);
                        for (ApiType include : includes) {
                            if (include.equals(declaredType)) {
                                // Skip self imports
                                continue;
                            }
                            writer.println("#import <%s%s.h>", prefix, include.simpleName);
                            writer.println("#import <Thrift%s.h>", include.simpleName);
                        }
                        writer.println();

                        if (classType.description != null) {
                            writer.println("/**");
                            writer.println(" * %s", classType.description);
                            if (classType.examples.containsKey("cocoa-touch")) {
                                writer.println(" * ");
                                writer.println(" * %s", classType.examples.get("cocoa-touch"));
                            } else if (classType.examples.containsKey("default")) {
                                writer.println(" * ");
                                writer.println(" * %s", classType.examples.get("default"));
                            }
                            writer.println(" */");
                        }
                        if (classType instanceof ApiRequestType) {
                            writer.println("@interface %s%s : EsRequest {", prefix, classType.simpleName);
                        } else if (classType instanceof ApiResponseType) {
                            writer.println("@interface %s%s : EsResponse {", prefix, classType.simpleName);
                        } else if (classType instanceof ApiEventType) {
                            writer.println("@interface %s%s : EsEvent {", prefix, classType.simpleName);
                        } else {
                            writer.println("@interface %s%s : EsEntity {", prefix, classType.simpleName);
                        }
                        writer.println("@private");
                        writer.indentIn();
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            writer.println("BOOL %s_set_;", field.name);
                            writer.println("%s %s_;", formatNativeType(field.type, true, false), field.name);
                        }
                        writer.indentOut();
                        writer.println("}");

                        writer.println();

                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            if (field.description != null) {
                                writer.println("/**");
                                writer.println(" * %s", field.description);
                                if (field.examples.containsKey("cocoa-touch")) {
                                    writer.println(" * ");
                                    writer.println(" * %s", field.examples.get("cocoa-touch"));
                                } else if (field.examples.containsKey("default")) {
                                    writer.println(" * ");
                                    writer.println(" * %s", field.examples.get("default"));
                                }
                                writer.println(" */");
                            }
                            if (primitiveTypes.contains(field.type.getClass())) {
                                writer.println("@property(nonatomic) %s %s;", formatNativeType(field.type, true, false), field.name);
                            } else {
                                writer.println("@property(retain,nonatomic) %s %s;", formatNativeType(field.type, true, false), field.name);
                            }
                        }

                        writer.println();

                        writer.println("- (id) init;");
                        writer.println("- (id) initWithThriftObject: (id) thriftObject;");
                        writer.println("- (void) fromThrift: (id) thriftObject;");
                        writer.println("- (Thrift%s*) toThrift;", classType.simpleName);
                        writer.println("- (id) newThrift;");

                        writer.println("@end");

                    }


                    writer.close();
                }


                //
                // <SimpleName>.m
                //
                {
                    file = filer.createResource(StandardLocation.SOURCE_OUTPUT, "cocoatouch.client", String.format("%s%s.m", prefix, declaredType.simpleName), (Element[]) null);
                    System.out.println("Generating: " + file.toUri().toString());
                    writer = new IndentWriter(file.openWriter());
                    try {
                    generateFileHeader(writer);

                    if (declaredType instanceof ApiEnumType) {
                        ApiEnumType enumType = (ApiEnumType) declaredType;
                        writer.println("#import <%s%s.h>", prefix, enumType.simpleName);
                        writer.println();
                        writer.println("@implementation %s%sConstants", prefix, enumType.simpleName);
                        writer.println("@end");
                    } else if (declaredType instanceof ApiClassType) {
                        ApiClassType classType = (ApiClassType) declaredType;
                        writer.println("#import <%s%s.h>", prefix, classType.simpleName);
                        writer.println("#import <EsThriftUtil.h>");
                        writer.println();
                        writer.println("@implementation %s%s", prefix, classType.simpleName);
                        writer.println();

                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            writer.println("@synthesize %s = %s_;", field.name, field.name);
                        }
                        writer.println();
                        writer.println("- (id) initWithThriftObject: (id) thriftObject {");
                        writer.indentIn();
                        writer.println("if ((self = [super init])) {");
                        writer.indentIn();
                        if (classType instanceof ApiMessageType) {
                            ApiMessageType messageType = (ApiMessageType) classType;
                            writer.println("self.messageType = EsMessageType_%s;", messageType.messageTypes[0].name());
                        }

                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            if (field.def != null) {
                                writer.println("self.%s = %s;", field.name, formatDefault(field));
                            } else if (field.type instanceof ApiListType) {
                                writer.println("self.%s = [NSMutableArray array];", field.name);
                            } else if (field.type instanceof ApiSetType) {
                                writer.println("self.%s = [NSMutableSet set];", field.name);
                            } else if (field.type instanceof ApiMapType) {
                                writer.println("self.%s = [NSMutableDictionary dictionary];", field.name);
                            } else if (field.type instanceof ApiArrayType) {
                                writer.println("self.%s = [NSMutableArray array];", field.name);
                            }
                        }

                        writer.println("if (thriftObject != nil) {");
                        writer.indentIn();
                        writer.println("[self fromThrift: thriftObject];");
                        writer.indentOut();
                        writer.println("}");

                        writer.indentOut();
                        writer.println("}");
                        writer.println("return self;");
                        writer.indentOut();
                        writer.println("}");


                        writer.println();

                        writer.println("- (id) init {");
                        writer.indentIn();
                        writer.println("return [self initWithThriftObject: nil];");
                        writer.indentOut();
                        writer.println("}");

                        writer.println();


                        writer.println("- (void) fromThrift: (id) thriftObject {");
                        writer.indentIn();
                        if (classType.fields.size() > 0) {
                            writer.println("Thrift%s* t = (Thrift%s*) thriftObject;", classType.simpleName, classType.simpleName);

                            for (ApiFieldInfo field : classType.fields) {
                                if (field.visibility != ApiFieldVisibility.Public) {
                                    continue;
                                }
                                if (primitiveTypes.contains(field.type.getClass())) {
                                    writer.println("if ([t %sIsSet]) {", field.name, field.name);
                                } else {
                                    writer.println("if ([t %sIsSet] && t.%s != nil) {", field.name, field.name, field.name);
                                }
                                writer.indentIn();
                                genCopyFromThrift(writer, 0, field.type, String.format("t.%s", field.name), String.format("self.%s", field.name), false, false);
                                writer.indentOut();
                                writer.println("}");
                            }
                        }
                        writer.indentOut();
                        writer.println("}");

                        writer.println();

                        writer.println("- (Thrift%s*) toThrift {", classType.simpleName);
                        writer.indentIn();
                        writer.println("Thrift%s* _t = [[[Thrift%s alloc] init] autorelease];;", classType.simpleName, classType.simpleName);

                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            if (primitiveTypes.contains(field.type.getClass())) {
                                writer.println("if (%s_set_) {", field.name);
                            } else {
                                writer.println("if (%s_set_ && %s_ != nil) {", field.name, field.name);
                            }
                            writer.indentIn();
                            genCopyToThrift(writer, 0, field.type, String.format("self.%s", field.name), String.format("_%s", field.name), true, false);
                            writer.println("_t.%s = _%s;", field.name, field.name);
                            writer.indentOut();
                            writer.println("}");
                        }

                        writer.println("return _t;");
                        writer.indentOut();
                        writer.println("}");

                        writer.println();

                        writer.println("- (id) newThrift {");
                        writer.indentIn();
                        writer.println("return [[Thrift%s alloc] init];", classType.simpleName);
                        writer.indentOut();
                        writer.println("}");

                        writer.println();

                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            writer.println("- (void) set%s: (%s) %s {", propertyName(field), formatNativeType(field.type, true, false), field.name);
                            writer.indentIn();
                            if (primitiveTypes.contains(field.type.getClass())) {
                                writer.println("%s_ = %s;", field.name, field.name);
                                writer.println("%s_set_ = true;", field.name);
                            } else {
                                writer.println("[%s retain];", field.name);
                                writer.println("[%s_ release];", field.name);
                                writer.println("%s_ = %s;", field.name, field.name);
                                writer.println("%s_set_ = true;", field.name);
                            }
                            writer.indentOut();
                            writer.println("}");
                            writer.println();
                        }

                        writer.println("- (void) dealloc {");
                        writer.indentIn();
                        for (ApiFieldInfo field : classType.fields) {
                            if (field.visibility != ApiFieldVisibility.Public) {
                                continue;
                            }
                            if (!primitiveTypes.contains(field.type.getClass())) {
                                writer.println("self.%s = nil;", field.name);
                            }
                        }
                        writer.println("[super dealloc];");
                        writer.indentOut();
                        writer.println("}");

                        writer.println();
                        writer.println("@end");
                    }

                    } finally {
                        writer.close();
                    }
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
            return String.format("@\"%s\"", field.def);
        } else {
            throw new GeneratorException("Unable to format default for field type " + field.type);
        }
    }

    private void generateFileHeader(IndentWriter writer) {
        writer.println("//");
        writer.println("//  Autogenerated by CocoaTouchApiGenerator");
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
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println("%s = [[EsThriftUtil flattenEsObject:%s] toThrift];", dVar, sVar);
            } else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println("%s = [[EsThriftUtil flattenEsObjectRO:%s] toThrift];", dVar, sVar);
            } else {
                writer.println("%s = [%s toThrift];", dVar, sVar);
            }
        } else if (type instanceof ApiListType) {
            if (declare) {
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableArray alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatNativeType(listType.entryType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyToThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiSetType) {
            if (declare) {
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableSet alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatNativeType(setType.entryType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyToThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiMapType) {
            if (declare) {
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String tValVar = String.format("_tValVar_%d", depth);
            String keyVar = String.format("_keyVar_%d", depth);
            String valVar = String.format("_valVar_%d", depth);
            writer.println("%s = [[[NSMutableDictionary alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatNativeType(mapType.keyType, true, true), tKeyVar, sVar);
            writer.indentIn();
            writer.println("%s %s = [%s objectForKey:%s];", formatNativeType(mapType.entryType, true, true), tValVar, sVar, tKeyVar);
            genCopyToThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true, true);
            genCopyToThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true, true);
            writer.println("[%s setObject:%s forKey:%s];", dVar, valVar, keyVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiArrayType) {
            if (declare) {
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableArray alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatNativeType(arrayType.componentType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyToThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else {
            if (declare) {
                writer.println("%s %s;", formatThriftType(type, declare, boxPrimitives), dVar);
            }
            writer.println("%s = %s;", dVar, sVar);
        }
    }

    private void genCopyFromThrift(IndentWriter writer, int depth, ApiType type, String sVar, String dVar, boolean declare, boolean boxPrimitives) throws GeneratorException {
        if (type instanceof ApiClassType) {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                writer.println("%s = [EsThriftUtil unflattenEsObject:[[[%s%s alloc] initWithThriftObject:%s] autorelease]];", dVar, prefix, type.simpleName, sVar);
            } else if (type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                writer.println("%s = [EsThriftUtil unflattenEsObjectRO:[[[%s%s alloc] initWithThriftObject:%s] autorelease]];", dVar, prefix, type.simpleName, sVar);
            } else {
                writer.println("%s = [[[%s%s alloc] initWithThriftObject:%s] autorelease];", dVar, prefix, type.simpleName, sVar);
            }
        } else if (type instanceof ApiListType) {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            ApiListType listType = (ApiListType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableArray alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatThriftType(listType.entryType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyFromThrift(writer, depth + 1, listType.entryType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiSetType) {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            ApiSetType setType = (ApiSetType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableSet alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatThriftType(setType.entryType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyFromThrift(writer, depth + 1, setType.entryType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiMapType) {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            ApiMapType mapType = (ApiMapType) type;
            String tKeyVar = String.format("_tKeyVar_%d", depth);
            String tValVar = String.format("_tValVar_%d", depth);
            String keyVar = String.format("_keyVar_%d", depth);
            String valVar = String.format("_valVar_%d", depth);
            writer.println("%s = [[[NSMutableDictionary alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatThriftType(mapType.keyType, true, true), tKeyVar, sVar);
            writer.indentIn();
            writer.println("%s %s = [%s objectForKey:%s];", formatThriftType(mapType.entryType, true, true), tValVar, sVar, tKeyVar);
            genCopyFromThrift(writer, depth + 1, mapType.keyType, tKeyVar, keyVar, true, true);
            genCopyFromThrift(writer, depth + 1, mapType.entryType, tValVar, valVar, true, true);
            writer.println("[%s setObject:%s forKey:%s];", dVar, valVar, keyVar);
            writer.indentOut();
            writer.println("}");
        } else if (type instanceof ApiArrayType) {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            ApiArrayType arrayType = (ApiArrayType) type;
            String tValVar = String.format("_tValVar_%d", depth);
            String listDestVar = String.format("_listDestVar_%d", depth);
            writer.println("%s = [[[NSMutableArray alloc] init] autorelease];", dVar);
            writer.println("for (%s %s in %s) {", formatThriftType(arrayType.componentType, true, true), tValVar, sVar);
            writer.indentIn();
            genCopyFromThrift(writer, depth + 1, arrayType.componentType, tValVar, listDestVar, true, true);
            writer.println("[%s addObject: %s];", dVar, listDestVar);
            writer.indentOut();
            writer.println("}");
        } else {
            if (declare) {
                writer.println("%s %s;", formatNativeType(type, declare, boxPrimitives), dVar);
            }
            writer.println("%s = %s;", dVar, sVar);
        }
    }


    private String formatNativeType(ApiType type, boolean declare, boolean boxPrimitives) throws GeneratorException {
        boolean usePrefix = true;
        boolean ignoreMappings = false;
        if (type instanceof ApiBooleanType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "BOOL";
        } else if (type instanceof ApiByteType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "uint8_t";
        } else if (type instanceof ApiDoubleType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "double";
        } else if (type instanceof ApiFloatType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "float";
        } else if (type instanceof ApiIntType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int32_t";
        } else if (type instanceof ApiLongType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int64_t";
        } else if (type instanceof ApiShortType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int16_t";
        } else if (type instanceof ApiEnumType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int";
        } else if (type instanceof ApiStringType) {
            return "NSString" + (declare ? "*" : "");
        } else if (type instanceof ApiBigIntegerType) {
            return "NSString" + (declare ? "*" : "");
        } else if (type instanceof ApiMapType) {
            return "NSMutableDictionary" + (declare ? "*" : "");
        } else if (type instanceof ApiListType) {
            return "NSMutableArray" + (declare ? "*" : "");
        } else if (type instanceof ApiArrayType) {
            return "NSMutableArray" + (declare ? "*" : "");
        } else if (type instanceof ApiSetType) {
            return "NSMutableSet" + (declare ? "*" : "");
        } else if (type instanceof ApiDeclaredType) {
            if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObject")) {
                return "EsObject" + (declare ? "*" : "");
            } else if (!ignoreMappings && type.originalQualifiedName.equals("com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO")) {
                return "EsObject" + (declare ? "*" : "");
            } else {
                return String.format("%s%s%s", usePrefix ? prefix : "", type.simpleName, declare ? "*" : "");
            }
        }
        throw new GeneratorException(String.format("Invalid Api type %s(%s)", type.toString(), type.getClass().getSimpleName()));
    }


    private String formatThriftType(ApiType type, boolean declare, boolean boxPrimitives) throws GeneratorException {
        if (type instanceof ApiBooleanType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "BOOL";
        } else if (type instanceof ApiByteType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "uint8_t";
        } else if (type instanceof ApiDoubleType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "double";
        } else if (type instanceof ApiFloatType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "float";
        } else if (type instanceof ApiIntType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int32_t";
        } else if (type instanceof ApiLongType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int64_t";
        } else if (type instanceof ApiShortType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int16_t";
        } else if (type instanceof ApiEnumType) {
            return boxPrimitives ? "NSNumber" + (declare ? "*" : "") : "int";
        } else if (type instanceof ApiStringType) {
            return "NSString" + (declare ? "*" : "");
        } else if (type instanceof ApiBigIntegerType) {
            return "NSString" + (declare ? "*" : "");
        } else if (type instanceof ApiMapType) {
            return "NSMutableDictionary" + (declare ? "*" : "");
        } else if (type instanceof ApiListType) {
            return "NSMutableArray" + (declare ? "*" : "");
        } else if (type instanceof ApiArrayType) {
            return "NSMutableArray" + (declare ? "*" : "");
        } else if (type instanceof ApiSetType) {
            return "NSMutableSet" + (declare ? "*" : "");
        } else if (type instanceof ApiDeclaredType) {
            return String.format("Thrift%s%s", type.simpleName, declare ? "*" : "");
        }
        throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
    }

    private void collectIncludes(ApiType type, Map<String, ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo field : ((ApiClassType) type).fields) {
                collectIncludes(field.type, declaredTypes, includes);
            }
        } else if (type instanceof ApiMapType) {
            collectIncludes(((ApiMapType) type).keyType, declaredTypes, includes);
            collectIncludes(((ApiMapType) type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiListType) {
            collectIncludes(((ApiListType) type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiSetType) {
            collectIncludes(((ApiSetType) type).entryType, declaredTypes, includes);
        } else if (type instanceof ApiArrayType) {
            collectIncludes(((ApiArrayType) type).componentType, declaredTypes, includes);
        } else if (type instanceof ApiEnumType) {
            includes.add(type);
        }
    }
}
