/*
 * Writes one Thrift IDL file per declared API type, named Thrift plus the type's simple name, into
 * the thrift package of the annotation processor's source output. generate walks each value of
 * declaredTypes. It emits an enum body for enums and, for classes, include lines followed by a
 * struct body whose field types come from formatType. collectIncludes gathers the enums and
 * classes a struct reaches, transitively through fields and containers. formatType refers to those
 * types through the matching include prefix, so both depend on the ThriftX file naming used when
 * the files are created.
 */
package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.*;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class ThriftGenerator implements Generator {
    /**
     * Keyed by the exact runtime class of an ApiType, because formatType looks up type.getClass().
     * Both float and double become Thrift double, and big integers travel as strings.
     */
    private static Map<Class, String> thriftTypes = new HashMap<>();

    static {
        thriftTypes.put(ApiBooleanType.class, "bool");
        thriftTypes.put(ApiByteType.class, "byte");
        thriftTypes.put(ApiDoubleType.class, "double");
        thriftTypes.put(ApiFloatType.class, "double");
        thriftTypes.put(ApiIntType.class, "i32");
        thriftTypes.put(ApiLongType.class, "i64");
        thriftTypes.put(ApiShortType.class, "i16");
        thriftTypes.put(ApiStringType.class, "string");
        thriftTypes.put(ApiBigIntegerType.class, "string");


    }

    /**
     * Only declaredTypes is read here, and each of its values yields one file. Any IOException
     * from creating or opening a file ends the whole run, wrapped in GeneratorException.
     */
    public void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums, Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException {
        try {
            for (ApiDeclaredType apiType : declaredTypes.values()) {
                // Resources land under the thrift package of SOURCE_OUTPUT with no originating
                // elements. Asking the Filer for the same name twice in one run fails with an
                // IOException.
                FileObject fileObject = filer.createResource(StandardLocation.SOURCE_OUTPUT, "thrift", "Thrift" + apiType.simpleName + ".thrift", (Element[]) null);
                System.out.println("Generating: " + fileObject.toUri().toString());
                // PrintWriter records write failures instead of throwing, so only createResource
                // and openWriter errors reach the catch below. The finally block closes the writer
                // even if formatType throws GeneratorException.
                PrintWriter pw = new PrintWriter(fileObject.openWriter());
                try {

                // Every file declares the same namespace for the java, as3 and as2 generators, so
                // all structs and enums share one generated package.
                pw.println("namespace java com.galvitix.electroserver5.thrift");
                pw.println("namespace as3 com.galvitix.electroserver5.thrift");
                pw.println("namespace as2 com.galvitix.electroserver5.thrift");

                // A declared type that is neither enum nor class gets a file holding just the
                // namespace lines.
                if (apiType instanceof ApiEnumType) {
                    ApiEnumType enumType = (ApiEnumType) apiType;
                    pw.println("enum Thrift" + apiType.simpleName + " {");
                    // Enum values are numbered from 1 in the order of constants, so constants RED,
                    // GREEN produce RED = 1 and GREEN = 2. Reordering or inserting constants
                    // changes the numbers on the wire.
                    int c = 1;
                    for (String s : enumType.constants) {
                        pw.println(String.format("\t%s = %d", s, c++));
                    }
                    pw.println("}");
                    pw.println();
                } else if (apiType instanceof ApiClassType) {
                    ApiClassType classType = (ApiClassType) apiType;
                    // The TreeSet sorts the include lines by ApiType's natural ordering and drops
                    // duplicates by compareTo, so ApiType must be Comparable here.
                    TreeSet<ApiType> includes = new TreeSet<>();
                    collectIncludes(classType, declaredTypes, includes);
                    for(ApiType include:includes){
                        // collectIncludes adds the class itself first, so it is skipped to keep a
                        // file from including itself.
                        if(include.equals(apiType)){
                            continue;
                        }
                        pw.println(String.format("include \"Thrift%s.thrift\"",include.simpleName));
                    }
                    pw.println();
                    pw.println("struct Thrift" + apiType.simpleName + " {");
                    for (ApiFieldInfo fieldInfo : classType.fields) {
                        // A field with id 3, optional, of a list of strings named tags prints as a
                        // tab then 3: optional list<string> tags, with a trailing comma. A
                        // required field prints an empty string in that slot, giving two spaces
                        // before the type.
                        pw.println(String.format("\t%d: %s %s %s,",fieldInfo.fieldId,fieldInfo.optional ? "optional" : "", formatType(fieldInfo.type), fieldInfo.name));
                    }
                    pw.println("}");
                    pw.println();
                }

                } finally {
                    pw.close();
                }
            }
        } catch (IOException e) {
            throw new GeneratorException(e);
        }
    }

    /**
     * Maps an ApiType to a Thrift type string, looking up primitives first and recursing through
     * map, list, set and array element types; arrays become Thrift lists. For example, a map from
     * string to a list of class Foo yields map<string, list<ThriftFoo.ThriftFoo>>. Anything
     * matching no branch raises GeneratorException, which aborts generate.
     */
    private String formatType(ApiType type) throws GeneratorException {
        if (thriftTypes.containsKey(type.getClass())) {
            return thriftTypes.get(type.getClass());
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("map<%s, %s>", formatType(mapType.keyType), formatType(mapType.entryType));
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("list<%s>", formatType(listType.entryType));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("set<%s>", formatType(setType.entryType));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("list<%s>", formatType(arrayType.componentType));
        } else if (type instanceof ApiDeclaredType) {
            // Thrift names a type from an included file by that file's base name. Each declared
            // type X sits alone in ThriftX.thrift, so the prefix and the type name are the same.
            return String.format("Thrift%s.Thrift%s", type.simpleName, type.simpleName);
        }
        throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
    }

    private String formatTypeBreakdown(ApiType type, int depth) throws GeneratorException {
        if (thriftTypes.containsKey(type.getClass())) {
            if (type instanceof ApiBooleanType) {
                return String.format("1");
            } else if (type instanceof ApiByteType) {
                return String.format("1");
            } else if (type instanceof ApiDoubleType) {
                return String.format("8");
            } else if (type instanceof ApiFloatType) {
                return String.format("8");
            } else if (type instanceof ApiIntType) {
                return String.format("4");
            } else if (type instanceof ApiLongType) {
                return String.format("8");
            } else if (type instanceof ApiShortType) {
                return String.format("2");
            } else if (type instanceof ApiStringType) {
                return String.format("4 + string length");
            } else if (type instanceof ApiBigIntegerType) {
                return String.format("4 + length in base 10 digits");
            }
        } else if (type instanceof ApiMapType) {
            ApiMapType mapType = (ApiMapType) type;
            return String.format("map<%s, %s>", formatTypeBreakdown(mapType.keyType, depth + 1), formatTypeBreakdown(mapType.entryType, depth + 1));
        } else if (type instanceof ApiListType) {
            ApiListType listType = (ApiListType) type;
            return String.format("list<%s>", formatTypeBreakdown(listType.entryType, depth + 1));
        } else if (type instanceof ApiSetType) {
            ApiSetType setType = (ApiSetType) type;
            return String.format("set<%s>", formatTypeBreakdown(setType.entryType, depth + 1));
        } else if (type instanceof ApiArrayType) {
            ApiArrayType arrayType = (ApiArrayType) type;
            return String.format("list<%s>", formatTypeBreakdown(arrayType.componentType, depth + 1));
        } else if (type instanceof ApiClassType) {
            String s = String.format("%s\n", type.simpleName);
            ApiClassType classType = (ApiClassType) type;
            for (ApiFieldInfo fieldInfo : classType.fields) {
                s += String.format("  %-20s %s\n",fieldInfo.name,formatTypeBreakdown(fieldInfo.type,depth+1));
            }
            return s;
        } else if (type instanceof ApiDeclaredType) {
            String s = String.format("%s", type.simpleName);
            ApiDeclaredType apiType = (ApiDeclaredType) type;
            return s;
        }
        throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));
    }

    /**
     * Gathers into includes, depth first, every class reached through fields and containers, and
     * every enum. Primitives add nothing. A class is added before its fields are visited, and a
     * class already present is not visited again.
     */
    private void collectIncludes(ApiType type, Map<String, ApiDeclaredType> declaredTypes, Set<ApiType> includes) {
        if (type instanceof ApiClassType) {
            // add returns false for a class already collected, which stops the walk on
            // self-referencing or mutually referencing classes.
            if (!includes.add(type)) {
                return;
            }
            for (ApiFieldInfo fieldInfo : ((ApiClassType) type).fields) {
                collectIncludes(fieldInfo.type, declaredTypes, includes);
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
            // Enums have no fields to follow, so they are only added.
            includes.add(type);
        }
    }
}
