/*
 * Builds an in-memory model of annotated enum, entity, request, response and event classes and
 * passes it to a fixed list of code generators. Each processing round first registers every
 * annotated class in declaredTypes, then fills in enum constants and annotated fields, using
 * getType to turn each field's Java type into an ApiType. If the jelPath option is set,
 * descriptions and examples from that XML file are then attached to matching types and fields. Any
 * error is reported through the Messager and ends the round before the remaining steps run. The
 * nested Api* classes form the model the generators read.
 */
package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiEntity;
import com.galvitix.electroserver5.annotations.ApiEnum;
import com.galvitix.electroserver5.annotations.ApiEvent;
import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiRequest;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.protocol.MessageType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The wildcard matches every annotation in the annotations package, so the processor is offered
 * rounds containing any of them.
 */
@SupportedAnnotationTypes("com.galvitix.electroserver5.annotations.*")
@SupportedSourceVersion(SourceVersion.RELEASE_5)
public class AnnotationProcessor extends AbstractProcessor {

    /**
     * Handed to every generator so each can create its output files.
     */
    private Filer filer;
    /**
     * Filled once in init; generators run in this list order.
     */
    private List<Generator> generators;
    /**
     * Keyed by the annotated class's source qualified name, even when the annotation renames it,
     * because getType looks types up by the name javac reports. It is created in init, so entries
     * persist across rounds.
     */
    private Map<String, ApiDeclaredType> declaredTypes;
    /**
     * Consulted by getType before any lookup, so a field declared with a key type is modelled as
     * the mapped type instead.
     */
    private Map<String, String> remappedTypes;
    private HashMap<Short, ApiMessageType> messageTypetoMessage = new HashMap<Short, ApiMessageType>();
    /**
     * Null when the option is absent, which skips the documentation step in process.
     */
    private String jelPath;

    /**
     * Called once by the compiler before any process call; sets up the state that process and
     * getType share.
     */
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);
        filer = processingEnv.getFiler();
        generators = new ArrayList<Generator>();

        remappedTypes = new HashMap<String, String>();
        declaredTypes = new HashMap<String, ApiDeclaredType>();

        // The mapped helper names must themselves be registered in declaredTypes through an
        // annotation. Otherwise getType falls through every branch and throws for fields of the
        // original types.
        remappedTypes.put("com.galvitix.electroserver5.extensions.api.value.EsObjectRO", "com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO");
        remappedTypes.put("com.galvitix.electroserver5.extensions.api.value.EsObject", "com.galvitix.electroserver5.api.helper.FlattenedEsObject");

        generators.add(new ThriftGenerator());
        generators.add(new JavaApiGenerator());
        generators.add(new As3ApiGenerator());
        generators.add(new As2ApiGenerator());
        generators.add(new CsharpApiGenerator());
        generators.add(new CocoaTouchApiGenerator());
        generators.add(new JsApiGenerator());
        generators.add(new CppApiGenerator());

        // Reads a -A processor option, for example -AjelPath=docs.xml on the javac command line.
        jelPath = processingEnv.getOptions().get("jelPath");
    }

    /**
     * Runs once per compiler round in four steps: registration, field filling, optional
     * documentation, then generation. The order matters because getType can only resolve
     * references to classes already registered in the first step.
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // A round with none of the supported annotations, such as the final round, generates
        // nothing.
        if (annotations.size() == 0) {
            return false;
        }

        // generate the info for all of the declared types
        Map<String, ApiEnumType> enums = new HashMap<String, ApiEnumType>();
        Map<String, ApiEntityType> entities = new HashMap<String, ApiEntityType>();
        Map<String, ApiMessageType> messages = new HashMap<String, ApiMessageType>();

        // This first pass records only names and kinds, so a field can refer to any annotated
        // class regardless of which is declared or processed first. The cast assumes the
        // annotation sits on a type.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEnum.class)) {
            TypeElement te = (TypeElement) e;
            ApiEnum a = te.getAnnotation(ApiEnum.class);
            String qualifiedName = te.getQualifiedName().toString();
            String simpleName = te.getSimpleName().toString();
            // Example: class a.b.Foo annotated with name "Bar" gives qualifiedName a.b.Bar and
            // simpleName Bar, while the originals stay a.b.Foo and Foo. In the default package
            // lastIndexOf returns -1, so the prefix is empty and qualifiedName is just Bar.
            if (!a.name().equals("")) {
                simpleName = a.name();
                qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + simpleName;
            }
            // The key is the unrenamed name so that later lookups by element name and by
            // TypeMirror both find this entry.
            declaredTypes.put(te.getQualifiedName().toString(), new ApiEnumType(qualifiedName, simpleName, te.getQualifiedName().toString(), te.getSimpleName().toString()));
        }
        // Same registration pattern as the enum pass, producing an ApiEntityType.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEntity.class)) {
            TypeElement te = (TypeElement) e;
            ApiEntity a = te.getAnnotation(ApiEntity.class);
            String qualifiedName = te.getQualifiedName().toString();
            String simpleName = te.getSimpleName().toString();
            if (!a.name().equals("")) {
                simpleName = a.name();
                qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + simpleName;
            }
            declaredTypes.put(te.getQualifiedName().toString(), new ApiEntityType(qualifiedName, simpleName, te.getQualifiedName().toString(), te.getSimpleName().toString()));
        }
        // Same registration pattern, producing an ApiRequestType.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiRequest.class)) {
            TypeElement te = (TypeElement) e;
            ApiRequest a = te.getAnnotation(ApiRequest.class);
            String qualifiedName = te.getQualifiedName().toString();
            String simpleName = te.getSimpleName().toString();
            if (!a.name().equals("")) {
                simpleName = a.name();
                qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + simpleName;
            }
            declaredTypes.put(te.getQualifiedName().toString(), new ApiRequestType(qualifiedName, simpleName, te.getQualifiedName().toString(), te.getSimpleName().toString()));
        }
        // Same registration pattern, producing an ApiResponseType.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiResponse.class)) {
            TypeElement te = (TypeElement) e;
            ApiResponse a = te.getAnnotation(ApiResponse.class);
            String qualifiedName = te.getQualifiedName().toString();
            String simpleName = te.getSimpleName().toString();
            if (!a.name().equals("")) {
                simpleName = a.name();
                qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + simpleName;
            }
            declaredTypes.put(te.getQualifiedName().toString(), new ApiResponseType(qualifiedName, simpleName, te.getQualifiedName().toString(), te.getSimpleName().toString()));
        }
        // Same registration pattern, producing an ApiEventType.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEvent.class)) {
            TypeElement te = (TypeElement) e;
            ApiEvent a = te.getAnnotation(ApiEvent.class);
            String qualifiedName = te.getQualifiedName().toString();
            String simpleName = te.getSimpleName().toString();
            if (!a.name().equals("")) {
                simpleName = a.name();
                qualifiedName = qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + simpleName;
            }
            declaredTypes.put(te.getQualifiedName().toString(), new ApiEventType(qualifiedName, simpleName, te.getQualifiedName().toString(), te.getSimpleName().toString()));
        }

        // fill in all of the field info
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEnum.class)) {
            TypeElement te = (TypeElement) e;
            // Retrieves the entry the enum registration pass created under the same source name.
            ApiEnumType enumm = (ApiEnumType) declaredTypes.get(te.getQualifiedName().toString());
            for (Element ee : te.getEnclosedElements()) {
                // Enclosed elements also include fields, methods and constructors. Only constants
                // are kept, in the order getEnclosedElements returns them.
                if (ee.getKind() != ElementKind.ENUM_CONSTANT) {
                    continue;
                }
                enumm.constants.add(ee.getSimpleName().toString());
            }
        }

        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEntity.class)) {
            ApiEntity annotation = e.getAnnotation(ApiEntity.class);
            TypeElement te = (TypeElement) e;
            ApiEntityType entity = (ApiEntityType) declaredTypes.get(te.getQualifiedName().toString());
            // Copies the annotation's flag over the ApiClassType default of true.
            entity.generateServerHelpers = annotation.generateServerHelpers();

            // Only members carrying ApiField become model fields; everything else in the class is
            // ignored.
            for (Element ee : te.getEnclosedElements()) {
                ApiField a = ee.getAnnotation(ApiField.class);
                if (a == null) {
                    // skip it
                    continue;
                }

                TypeMirror tm = ee.asType();
                int fieldId;
                ApiType apiType;
                // A failure in getType is reported against the offending field, and the whole
                // round stops before documentation and generation. Fields already added to other
                // types stay in declaredTypes.
                try {
                    fieldId = a.fieldId();
                    apiType = getType(tm);
                } catch (Exception ex) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), ee);
                    return false;
                }

                // Entity fields always pass true for optional, so the annotation's optional value
                // is not read here and the constructor's check never fires for entities.
                ApiFieldInfo field = new ApiFieldInfo(apiType, ee.getSimpleName().toString(), fieldId, true, a.def(), a.visibility());
                entity.fields.add(field);
            }
        }

        // Requests copy both messageTypes and generateServerHelpers. Responses and events below
        // copy only messageTypes, so they keep the default of true.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiRequest.class)) {
            ApiRequest annotation = e.getAnnotation(ApiRequest.class);
            TypeElement te = (TypeElement) e;
            ApiMessageType message = (ApiMessageType) declaredTypes.get(te.getQualifiedName().toString());
            message.messageTypes = annotation.messageTypes();
            message.generateServerHelpers = annotation.generateServerHelpers();
            for (Element ee : te.getEnclosedElements()) {
                ApiField a = ee.getAnnotation(ApiField.class);
                if (a == null) {
                    // skip it
                    continue;
                }

                TypeMirror tm = ee.asType();
                ApiType apiType;
                try {
                    apiType = getType(tm);
                } catch (Exception ex) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), ee);
                    return false;
                }

                // Here optional comes from the annotation. If it is false, the ApiFieldInfo
                // constructor throws an Error outside the try block, and nothing in process
                // catches it.
                ApiFieldInfo field = new ApiFieldInfo(apiType, ee.getSimpleName().toString(), a.fieldId(), a.optional(), a.def(), a.visibility());
                message.fields.add(field);
            }
        }
        // Same field filling as for requests, for ApiResponse classes.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiResponse.class)) {
            ApiResponse annotation = e.getAnnotation(ApiResponse.class);
            TypeElement te = (TypeElement) e;
            ApiMessageType message = (ApiMessageType) declaredTypes.get(te.getQualifiedName().toString());
            message.messageTypes = annotation.messageTypes();
            for (Element ee : te.getEnclosedElements()) {
                ApiField a = ee.getAnnotation(ApiField.class);
                if (a == null) {
                    // skip it
                    continue;
                }

                TypeMirror tm = ee.asType();
                ApiType apiType;
                try {
                    apiType = getType(tm);
                } catch (Exception ex) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), ee);
                    return false;
                }

                ApiFieldInfo field = new ApiFieldInfo(apiType, ee.getSimpleName().toString(), a.fieldId(), a.optional(), a.def(), a.visibility());
                message.fields.add(field);
            }
        }
        // Same field filling as for requests, for ApiEvent classes.
        for (Element e : roundEnv.getElementsAnnotatedWith(ApiEvent.class)) {
            ApiEvent annotation = e.getAnnotation(ApiEvent.class);
            TypeElement te = (TypeElement) e;
            ApiMessageType message = (ApiMessageType) declaredTypes.get(te.getQualifiedName().toString());
            message.messageTypes = annotation.messageTypes();
            for (Element ee : te.getEnclosedElements()) {
                ApiField a = ee.getAnnotation(ApiField.class);
                if (a == null) {
                    // skip it
                    continue;
                }

                TypeMirror tm = ee.asType();
                ApiType apiType;
                try {
                    apiType = getType(tm);
                } catch (Exception ex) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), ee);
                    return false;
                }

                ApiFieldInfo field = new ApiFieldInfo(apiType, ee.getSimpleName().toString(), a.fieldId(), a.optional(), a.def(), a.visibility());
                message.fields.add(field);
            }
        }

        // Documentation is attached only after every type and field exists, so field lookups by
        // name can succeed.
        if (jelPath != null) {
            File jelFile = new File(jelPath);
            // A named but missing file is an error that stops the round before any generator runs.
            if (!jelFile.exists()) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "jelPath specified but file not found: " + jelPath);
                return false;
            }
            // Progress goes to standard output, not to the Messager.
            System.out.println("Processing client documentation...");
            try {
                // Set up our XML parsing
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // do not resolve external entities from the documentation file
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // Malformed XML throws here and is reported by the catch at the end of this block.
                Document doc = builder.parse(jelFile);

                XPathFactory xPathfactory = XPathFactory.newInstance();
                XPath xpath = xPathfactory.newXPath();

                // Go across all of the declared classes
                for (org.w3c.dom.Element classElement : xpathElements(doc, xpath, "//jelclass")) {
                    String fulltype = classElement.getAttribute("fulltype");
                    if (declaredTypes.containsKey(fulltype)) {
                        ApiDeclaredType declaredType = declaredTypes.get(fulltype);
                        String description;

                        // xpathString returns null for an absent or empty description, which
                        // leaves any earlier value in place.
                        if ((description = xpathString(classElement, xpath, "comment/description/text()")) != null) {
                            declaredType.description = description;
                        }

                        // Add all @example tags on this class
                        for (org.w3c.dom.Element attrElement : xpathElements(classElement, xpath, "comment/attribute")) {
                            String attrName = attrElement.getAttribute("name");
                            // Holds the text of the first description child, or null when it is
                            // missing or empty.
                            String attrDescription = xpathString(attrElement, xpath, "description");

                            // Lowercasing makes the match case-insensitive. For example,
                            // "@Example(Java, AS3)" becomes "@example(java, as3)" and the group
                            // "java, as3" splits into the keys "java" and " as3"; the leading
                            // space is kept because each part is not trimmed.
                            attrName = attrName.trim().toLowerCase();
                            if (attrName.startsWith("@example")) {
                                Matcher m = Pattern.compile("@example\\((.*)\\)").matcher(attrName);
                                if (m.matches()) {
                                    String languageList = m.group(1).trim();
                                    String[] languages = languageList.split(",");
                                    for (String language : languages) {
                                        // A later tag for the same language overwrites an earlier
                                        // one.
                                        declaredType.examples.put(language, attrDescription);
                                    }
                                } else {
                                    // Names such as "@example" with no parentheses, or any other
                                    // text that only starts with @example, store the example under
                                    // "default".
                                    declaredType.examples.put("default", attrDescription);
                                }
                            }
                        }

                        // Now get comments and examples for all of the fields on this class
                        if (declaredType instanceof ApiClassType) {
                            ApiClassType classType = (ApiClassType) declaredType;

                            // map fields for easy lookup
                            Map<String, ApiFieldInfo> fieldMap = new HashMap<String, ApiFieldInfo>();
                            for (ApiFieldInfo field : classType.fields) {
                                fieldMap.put(field.name, field);
                            }

                            for (org.w3c.dom.Element fieldElement : xpathElements(classElement, xpath, "fields/field")) {
                                String fieldName = fieldElement.getAttribute("name");

                                // Documented fields without an ApiField annotation are not in the
                                // map and are ignored.
                                if (fieldMap.containsKey(fieldName)) {
                                    ApiFieldInfo field = fieldMap.get(fieldName);

                                    // field description
                                    String fieldDescription = xpathString(fieldElement, xpath, "comment/description/text()");
                                    if (fieldDescription != null) {
                                        field.description = fieldDescription;
                                    }

                                    // field examples
                                    for (org.w3c.dom.Element attrElement : xpathElements(fieldElement, xpath, "comment/attribute")) {
                                        String attrName = attrElement.getAttribute("name");
                                        String attrDescription = xpathString(attrElement, xpath, "description");

                                        attrName = attrName.trim().toLowerCase();
                                        if (attrName.startsWith("@example")) {
                                            Matcher m = Pattern.compile("@example\\((.*)\\)").matcher(attrName);
                                            if (m.matches()) {
                                                String languageList = m.group(1).trim();
                                                String[] languages = languageList.split(",");
                                                for (String language : languages) {
                                                    field.examples.put(language, attrDescription);
                                                }
                                            } else {
                                                field.examples.put("default", attrDescription);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Covers parser setup, parsing and XPath errors alike; the round stops before
                // generation.
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.getMessage());
                return false;
            }
            System.out.println("Done.");
        }

        // Generators receive the shared declaredTypes map and run in list order. The first
        // GeneratorException stops the rest, although earlier generators have already run.
        for (Generator generator : generators) {
            try {
                generator.generate(processingEnv, filer, declaredTypes, enums, entities, messages);
            } catch (GeneratorException gex) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, gex.getMessage());
                return false;
            }
        }

        // Returning false on success as well leaves the annotations unclaimed, so other processors
        // may still handle them.
        return false;
    }

    /**
     * Compiles the expression on every call and evaluates it relative to the given node, either
     * the Document or an Element. Each result is cast to Element, so an expression selecting text
     * or attribute nodes would throw ClassCastException.
     */
    private List<org.w3c.dom.Element> xpathElements(Object doc, XPath xpath, String expression) throws Exception {
        XPathExpression expr = xpath.compile(expression);
        ArrayList<org.w3c.dom.Element> ret = new ArrayList<org.w3c.dom.Element>();
        NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
        for (int i = 0; i < nodes.getLength(); i++) {
            ret.add((org.w3c.dom.Element) nodes.item(i));
        }
        return ret;
    }

    /**
     * XPath string conversion yields the text of the first matching node in document order, or an
     * empty string when none matches. That empty string is mapped to null so callers can test for
     * absence.
     */
    private String xpathString(Object doc, XPath xpath, String expression) throws Exception {
        XPathExpression expr = xpath.compile(expression);
        String ret = (String) expr.evaluate(doc, XPathConstants.STRING);
        if ("".equals(ret)) {
            return null;
        }
        return ret;
    }

    /**
     * Recursively maps a field's Java type to the model. Example: Map<String, List<Foo>>, with Foo
     * registered, becomes ApiMapType(ApiStringType, ApiListType(Foo's registered entry)). Kinds
     * not listed, such as char, wildcards and type variables, fall through to the exception.
     */
    private ApiType getType(TypeMirror tm) throws Exception {
        if (tm.getKind() == TypeKind.DECLARED) {
            DeclaredType dt = (DeclaredType) tm;
            String declaredName = ((TypeElement) dt.asElement()).getQualifiedName().toString();

            // Remapping happens first, so the replacement name is what gets looked up.
            if (remappedTypes.containsKey(declaredName)) {
                declaredName = remappedTypes.get(declaredName);
            }

            // Registered classes win over the built-in names. The shared instance is returned, so
            // a type's later documentation is visible through every field that uses it.
            if (declaredTypes.containsKey(declaredName)) {
                return declaredTypes.get(declaredName);
            } else if (declaredName.equals("java.lang.String")) {
                return new ApiStringType();
            } else if (declaredName.equals("java.math.BigInteger")) {
                return new ApiBigIntegerType();
            } else if (declaredName.equals("java.util.List")) {
                List<? extends TypeMirror> args = dt.getTypeArguments();
                // With assertions off, a raw List has no type argument, and get(0) throws an
                // exception that the caller reports as an error.
                assert args.size() == 1;
                ApiType entryType = getType(args.get(0));
                return new ApiListType(entryType);
            } else if (declaredName.equals("java.util.Set")) {
                List<? extends TypeMirror> args = dt.getTypeArguments();
                assert args.size() == 1;
                ApiType entryType = getType(args.get(0));
                return new ApiSetType(entryType);
            } else if (declaredName.equals("java.util.Map")) {
                List<? extends TypeMirror> args = dt.getTypeArguments();
                assert args.size() == 2;
                ApiType keyType = getType(args.get(0));
                ApiType entryType = getType(args.get(1));
                return new ApiMapType(keyType, entryType);
            }
        } else if (tm.getKind() == TypeKind.ARRAY) {
            ArrayType at = (ArrayType) tm;
            ApiType entryType = getType(at.getComponentType());
            return new ApiArrayType(entryType);
        } else if (tm.getKind() == TypeKind.BOOLEAN) {
            return new ApiBooleanType();
        } else if (tm.getKind() == TypeKind.BYTE) {
            return new ApiByteType();
        } else if (tm.getKind() == TypeKind.DOUBLE) {
            return new ApiDoubleType();
        } else if (tm.getKind() == TypeKind.FLOAT) {
            return new ApiFloatType();
        } else if (tm.getKind() == TypeKind.INT) {
            return new ApiIntType();
        } else if (tm.getKind() == TypeKind.LONG) {
            return new ApiLongType();
        } else if (tm.getKind() == TypeKind.SHORT) {
            return new ApiShortType();
        }

        // The message names the type and its kind, for example "java.lang.Integer DECLARED".
        throw new Exception("Unable to locate valid type for: " + tm.toString() + " " + tm.getKind());
    }

    // //////////////////////////////////////////////
    // API DATA MODEL
    // //////////////////////////////////////////////

    public abstract class ApiType implements Comparable {

        /**
         * The output names, after any rename from the annotation; the two original fields keep the
         * source names.
         */
        String qualifiedName;
        String simpleName;
        String originalQualifiedName;
        String originalSimpleName;

        public ApiType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            this.qualifiedName = qualifiedName;
            this.simpleName = simpleName;
            this.originalQualifiedName = originalQualifiedName;
            this.originalSimpleName = originalSimpleName;
        }

        /**
         * Built-in types are never renamed, so the original names equal the output names.
         */
        public ApiType(String qualifiedName, String simpleName) {
            originalQualifiedName = this.qualifiedName = qualifiedName;
            originalSimpleName = this.simpleName = simpleName;
        }

        @Override
        public String toString() {
            return simpleName;
        }

        /**
         * Orders types by their output qualified name. The raw Comparable means comparing with a
         * non-ApiType throws ClassCastException.
         */
        public int compareTo(Object o) {
            return qualifiedName.compareTo(((ApiType) o).qualifiedName);
        }
    }

    public class ApiBigIntegerType extends ApiType {

        public ApiBigIntegerType() {
            super("java.math.BigInteger", "BigInteger");
        }
    }

    // java primitives

    public abstract class ApiJavaPrimitiveType extends ApiType {

        /**
         * Shared supertype for the primitive kinds, so one instanceof test covers all of them.
         */
        public ApiJavaPrimitiveType(String qualifiedName, String simpleName) {
            super(qualifiedName, simpleName);
        }
    }

    public class ApiBooleanType extends ApiJavaPrimitiveType {

        public ApiBooleanType() {
            super("boolean", "boolean");
        }
    }

    public class ApiByteType extends ApiJavaPrimitiveType {

        public ApiByteType() {
            super("byte", "byte");
        }
    }

    public class ApiDoubleType extends ApiJavaPrimitiveType {

        public ApiDoubleType() {
            super("double", "double");
        }
    }

    public class ApiFloatType extends ApiJavaPrimitiveType {

        public ApiFloatType() {
            super("float", "float");
        }
    }

    public class ApiIntType extends ApiJavaPrimitiveType {

        public ApiIntType() {
            super("int", "int");
        }
    }

    public class ApiLongType extends ApiJavaPrimitiveType {

        public ApiLongType() {
            super("long", "long");
        }
    }

    public class ApiShortType extends ApiJavaPrimitiveType {

        public ApiShortType() {
            super("short", "short");
        }
    }

    // reference types

    public class ApiStringType extends ApiType {

        public ApiStringType() {
            super("java.lang.String", "String");
        }
    }
    
    /**
     * toString includes the entry type, for example "Set<String>".
     */
    public class ApiSetType extends ApiType {

        ApiType entryType;

        public ApiSetType(ApiType entryType) {
            super("java.util.Set", "Set");
            this.entryType = entryType;
        }

        @Override
        public String toString() {
            return super.toString() + "<" + entryType.toString() + ">";
        }
    }

    /**
     * toString includes both type arguments, for example "Map<String, int>".
     */
    public class ApiMapType extends ApiType {

        ApiType keyType;
        ApiType entryType;

        public ApiMapType(ApiType keyType, ApiType entryType) {
            super("java.util.Map", "Map");
            this.keyType = keyType;
            this.entryType = entryType;
        }

        @Override
        public String toString() {
            return super.toString() + "<" + keyType.toString() + ", " + entryType.toString() + ">";
        }
    }

    /**
     * toString includes the entry type, for example "List<long>".
     */
    public class ApiListType extends ApiType {

        ApiType entryType;

        public ApiListType(ApiType entryType) {
            super("java.util.List", "List");
            this.entryType = entryType;
        }

        @Override
        public String toString() {
            return super.toString() + "<" + entryType.toString() + ">";
        }
    }

    public class ApiArrayType extends ApiType {

        ApiType componentType;

        public ApiArrayType(ApiType componentType) {
            // Every array shares the qualified name "array", so arrays compare equal to each other
            // in compareTo whatever their component type.
            super("array", "Array");
            this.componentType = componentType;
        }

        @Override
        public String toString() {
            return super.toString() + "<" + componentType.toString() + ">";
        }
    }

    // custom types

    public abstract class ApiDeclaredType extends ApiType {

        /**
         * Filled only by the jelPath documentation step; otherwise it stays null.
         */
        public String description;
        /**
         * Keyed by lowercased language name, or "default", with the example text as the value.
         */
        public Map<String, String> examples = new HashMap<String, String>();

        public ApiDeclaredType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public class ApiEnumType extends ApiDeclaredType {

        /**
         * Constant names, filled by the second pass in process.
         */
        List<String> constants = new ArrayList<String>();

        public ApiEnumType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public abstract class ApiClassType extends ApiDeclaredType {

        /**
         * Annotated fields in the order getEnclosedElements returned them.
         */
        public List<ApiFieldInfo> fields;
        public boolean generateServerHelpers = true;

        public ApiClassType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
            fields = new ArrayList<ApiFieldInfo>();
        }

        @Override
        public String toString() {
            // For example "Foo(2) [String name (optional), int id (optional)]".
            return super.toString() + "(" + fields.size() + ") " + fields.toString();
        }
    }

    public class ApiMessageType extends ApiClassType {

        /**
         * Null until the second pass copies it from the class's annotation.
         */
        MessageType[] messageTypes;

        public ApiMessageType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public class ApiRequestType extends ApiMessageType {

        public ApiRequestType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public class ApiResponseType extends ApiMessageType {

        public ApiResponseType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public class ApiEventType extends ApiMessageType {

        public ApiEventType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    public class ApiEntityType extends ApiClassType {

        public ApiEntityType(String qualifiedName, String simpleName, String originalQualifiedName, String originalSimpleName) {
            super(qualifiedName, simpleName, originalQualifiedName, originalSimpleName);
        }
    }

    /**
     * One annotated member of an entity or message, with documentation that the jelPath step may
     * fill in later.
     */
    public class ApiFieldInfo {

        public ApiType type;
        public String name;
        public int fieldId;
        public boolean optional;
        public String def;
        public ApiField.ApiFieldVisibility visibility;
        public String description;
        public Map<String, String> examples = new HashMap<String, String>();

        public ApiFieldInfo(ApiType type, String name, int fieldId, boolean optional, String def, ApiField.ApiFieldVisibility visibility) {
            this.type = type;
            this.name = name;
            this.fieldId = fieldId;
            this.optional = optional;
            // Constructing a field with optional false always throws an Error naming the type and
            // field, for example "optional set to false for int count". Every instance therefore
            // has optional true.
            if (!optional) throw new Error("optional set to false for " + type.qualifiedName + " " + name);
            // An empty default from the annotation is stored as null, so null means no default was
            // given.
            this.def = "".equals(def) ? null : def;
            this.visibility = visibility;
        }

        @Override
        public String toString() {
            // For example "String name (optional)".
            return String.format("%s %s (%s)", type.toString(), name, optional ? "optional" : "required");
        }
    }
}
