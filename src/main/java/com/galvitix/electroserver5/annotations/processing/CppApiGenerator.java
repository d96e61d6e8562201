package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.ApiField.ApiFieldVisibility;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.*;
import com.galvitix.electroserver5.protocol.MessageType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

public class CppApiGenerator implements Generator {

	private static final String prefix = "Es";
	private static final String packageName = "cpp.client";
	private static final String FlattenedEsObject_QualifiedName = "com.galvitix.electroserver5.api.helper.FlattenedEsObject";
	private static final String FlattenedEsObjectRO_QualifiedName = "com.galvitix.electroserver5.api.helper.FlattenedEsObjectRO";
	
	private static Map<Class, String> thriftTypes = new HashMap<Class, String>();
	static {
		thriftTypes.put(ApiBooleanType.class, "bool");
		thriftTypes.put(ApiByteType.class, "int8_t");
		thriftTypes.put(ApiDoubleType.class, "double");
		thriftTypes.put(ApiFloatType.class, "float");
		thriftTypes.put(ApiIntType.class, "int32_t");
		thriftTypes.put(ApiLongType.class, "int64_t");
		thriftTypes.put(ApiShortType.class, "int16_t");
		thriftTypes.put(ApiStringType.class, "std::string");
		thriftTypes.put(ApiBigIntegerType.class, "std::string"); 
	}
	
	public void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums, Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException {
		List<ApiMessageType> declaredMessageTypes = new ArrayList<ApiMessageType>();

		for (ApiType declaredType : declaredTypes.values()) {
			if (!(declaredType instanceof ApiMessageType)) {
				continue;
			}

			declaredMessageTypes.add((ApiMessageType) declaredType);
		}
		
		  IndentWriter writer = null;
		  try {
			  FileObject file = null;
			  
			  // generate EsApi.h
			  file = filer.createResource(StandardLocation.SOURCE_OUTPUT, packageName, "EsApi.h", (Element[]) null);
			  System.out.println("Generating: " + file.toUri().toString());
			  writer = new IndentWriter(file.openWriter());
			  
			  generateFileHeader(writer);
			  
			  startHeaderFile(file, writer);
			  
			  writer.println("#include \"EsUtility.h\"");
				for (ApiType declaredType : declaredTypes.values()) {
					writer.println("#include \"%s%s.h\"", prefix, declaredType.simpleName);
				}
				writer.println("#include \"core/connection/%sEngine.h\"", prefix);
			  
			  endHeaderFile(file, writer);
			  
			  writer.close();
			  
				// generate EsUtility.h
				file = filer.createResource(StandardLocation.SOURCE_OUTPUT, packageName, "EsUtility.h", (Element[]) null);
				System.out.println("Generating: " + file.toUri().toString());
				writer = new IndentWriter(file.openWriter());

				generateFileHeader(writer);

				startHeaderFile(file, writer);
				
				writer.println("#include <map>");
				writer.println("#include <string>");
				writer.println("#include \"EsMessageType.h\"");
				writer.println("#include \"EsErrorType.h\"");
				writer.println("#include \"core/api/EsRequest.h\"");
				writer.println();
				writer.println("class EsUtility {");
				writer.println("public:");
				writer.indentIn();
				writer.println("static const char* VERSION;");
				writer.println("static %sMessage *newApiClassFromMessageType(%sMessageType messageType);",prefix,prefix);
				writer.println("static const std::map<%sMessageType, short> messageTypeToMessageTypeIndicator;", prefix);
				writer.println("static const std::map<short, %sMessageType> messageTypeIndicatorToMessageType;", prefix);
				writer.println("static const char* getClassNameFromMessageType(%sMessageType messageType);", prefix, prefix);
				writer.println("static const char* getNameFromErrorType(%sErrorType errorType);", prefix, prefix);
				
				writer.indentOut();
				writer.println("};");
				
				endHeaderFile(file, writer);

				writer.close();

				// generate EsUtility.cpp
				file = filer.createResource(StandardLocation.SOURCE_OUTPUT, packageName, "EsUtility.cpp", (Element[]) null);
				System.out.println("Generating: " + file.toUri().toString());
				writer = new IndentWriter(file.openWriter());
				
				generateFileHeader(writer);

				writer.println("#include <map>");
				writer.println("#include \"EsUtility.h\"");
				writer.println("#include \"EsApi.h\"");
				writer.println();
				writer.println("const char* EsUtility::VERSION = \"%s\";", "5.4.0");
				
				writer.println();
				writer.println("%sMessage *EsUtility::newApiClassFromMessageType(%sMessageType type) {", prefix,prefix);
				writer.indentIn();
				writer.println("switch (type) {");
				writer.indentIn();

				for (ApiMessageType messageType : declaredMessageTypes) {
					for (MessageType m : messageType.messageTypes) {
						writer.println("case %sMessageType_%s:", prefix, m.name());
						writer.indentIn();
						writer.println("return new %s%s();", prefix, messageType.simpleName);
						writer.indentOut();
					}
				}
				
				writer.println("default:");
				writer.indentIn();
				writer.println("return 0;");
				writer.indentOut();

				writer.indentOut();
				writer.println("}");
				
				writer.indentOut();
				writer.println("}");
				
				writer.println();
				writer.println();
				writer.println("const char* EsUtility::getClassNameFromMessageType(%sMessageType type) {", prefix, prefix);
				writer.indentIn();
				writer.println("switch (type) {");
				writer.indentIn();

				for (ApiMessageType messageType : declaredMessageTypes) {
					for (MessageType m : messageType.messageTypes) {
						writer.println("case %sMessageType_%s:", prefix, m.name());
						writer.indentIn();
						writer.println("return \"%s%s\";", prefix, messageType.simpleName);
						writer.indentOut();
					}
				}

				writer.println("default:");
				writer.indentIn();
				writer.println("return \"Error\";");
				writer.indentOut();

				writer.indentOut();
				writer.println("}");
				 
				writer.indentOut();
				writer.println("}");
				
				writer.println();
				writer.println("const char* EsUtility::getNameFromErrorType(%sErrorType errorType){", prefix, prefix);
				writer.indentIn();
				writer.println("switch (errorType) {");
				writer.indentIn();

				// we create method to convert from Error type to string
				for (ApiType declaredType : declaredTypes.values()) {
					if (declaredType.simpleName.equals("ErrorType") && declaredType instanceof ApiEnumType ) {
						ApiEnumType enumType = (ApiEnumType) declaredType;
						for (String constant : enumType.constants) {
							writer.println("case %sErrorType_%s:", prefix, constant);
							writer.indentIn();
							writer.println("return \"%s\";",constant);
							writer.indentOut();
						}
					}
				}
				
				writer.println("default:");
				writer.indentIn();
				writer.println("return \"Error\";");
				writer.indentOut();

				writer.indentOut();
				writer.println("}");
				 
				writer.indentOut();
				writer.println("}");
				
				writer.println();
				writer.println("std::map<EsMessageType, short> initialize_messageTypeToMessageTypeIndicator() {");
				writer.indentIn();
				writer.println("std::map<EsMessageType, short> map;");
				
				for (MessageType messageType : MessageType.values()) {
					writer.println("map[%sMessageType_%s] = %d;", prefix, messageType.name(), (short) messageType.getIndicator());
				}
				writer.println();
				writer.println("return map;");
				writer.indentOut();
				writer.println("}");
				
				writer.println();
				writer.println("std::map<short, EsMessageType> initialize_messageTypeIndicatorToMessageType() {");
				writer.indentIn();
				writer.println("std::map<short, EsMessageType> map;");
				for (MessageType messageType : MessageType.values()) {
					writer.println("map[%d] = %sMessageType_%s;", (short) messageType.getIndicator(), prefix, messageType.name());
				}
				writer.println();
				writer.println("return map;");
				writer.indentOut();
				writer.println("}");
				
				writer.println();
				writer.println();
				writer.println("const std::map<EsMessageType, short> EsUtility::messageTypeToMessageTypeIndicator = initialize_messageTypeToMessageTypeIndicator();");
				writer.println("const std::map<short, EsMessageType> EsUtility::messageTypeIndicatorToMessageType = initialize_messageTypeIndicatorToMessageType();");
				
				writer.close();
				
				// generate header file and cpp for each class and enum
				for (ApiType declaredType : declaredTypes.values()) {
					// generate C++ header file
					file = filer.createResource(StandardLocation.SOURCE_OUTPUT, packageName, prefix + declaredType.simpleName + ".h", (Element[]) null);
					System.out.println("Generating: " + file.toUri().toString());
					writer = new IndentWriter(file.openWriter());

					generateFileHeader(writer);

					startHeaderFile(file, writer);

					if (declaredType instanceof ApiEnumType) {
						ApiEnumType enumType = (ApiEnumType) declaredType;
						
						addDocumentation(enumType, writer);
						writer.println("enum %s%s {", prefix, enumType.simpleName);
						writer.indentIn();
						
						int enumCounter = 1;
						for (String constant : enumType.constants) {
							writer.println("%s%s_%s = %s,", prefix, enumType.simpleName, constant,enumCounter++);
						}
						writer.indentOut();
						writer.println("};");
						writer.println();
					} else if (declaredType instanceof ApiClassType) {
						ApiClassType classType = (ApiClassType) declaredType;
						TreeSet<ApiType> includes = new TreeSet();
						collectIncludes(classType, declaredTypes, includes);

						writer.println("#include \"EsMessageType.h\"");
						writer.println("#include \"core/api/EsRequest.h\"");
						writer.println("#include \"core/api/EsResponse.h\"");
						writer.println("#include \"core/api/EsEntity.h\"");
						writer.println("#include \"core/api/EsEvent.h\"");
						writer.println("#include \"core/api/EsObject.h\"");
						
						writer.println("#include \"Thrift%s_types.h\"", classType.simpleName);
						// include thrift header file and esApi header file for each property type
						for (ApiType include : includes) {
							if (include.equals(declaredType)) {
								continue;
							}
							writer.println("#include \"%s%s.h\"", prefix, include.simpleName);
							writer.println("#include \"Thrift%s_types.h\"", include.simpleName);
						}
						
						
						writer.println();
						// add documentation
						addDocumentation(classType, writer);

						// declare the class with its base class
						if (classType instanceof ApiRequestType) {
							writer.println("class %s%s : public EsRequest {", prefix, classType.simpleName);
						} else if (classType instanceof ApiResponseType) {
							writer.println("class %s%s : public EsResponse {", prefix, classType.simpleName);
						} else if (classType instanceof ApiEventType) {
							writer.println("class %s%s : public EsEvent {", prefix, classType.simpleName);
						} else {
							writer.println("class %s%s : public EsEntity {", prefix, classType.simpleName);
						}
						writer.println("public:");
						writer.indentIn();

						List<ApiFieldInfo> visibleFields = new ArrayList();
						
						for (ApiFieldInfo info : classType.fields) {
							if (info.visibility == ApiFieldVisibility.Public) {
								visibleFields.add(info);
							}
						}
						
						String variableInitialization = "";						
						if (visibleFields.size() > 0) {
							variableInitialization += " : ";
							for (int i = 0; i < visibleFields.size() - 1; i++) {
								variableInitialization += String.format("%s_set(false), ", visibleFields.get(i).name);
							}
							variableInitialization += String.format("%s_set(false)", visibleFields.get(visibleFields.size() - 1).name);
						}
						
						// add constructor
						writer.println("%s%s()%s{", prefix, classType.simpleName, variableInitialization);
						writer.println();
						if (declaredType instanceof ApiMessageType) {
							ApiMessageType messageType = (ApiMessageType) declaredType;
							MessageType[] messageTypes = messageType.messageTypes;

							writer.println("\tsetMessageType(%s_%s);", "EsMessageType", messageTypes[0].name());
						}
						writer.println("}");
						writer.println();
						writer.println("%s%s(const apache::thrift::TBase* t);", prefix,classType.simpleName);
						writer.println("~%s%s() {}", prefix,classType.simpleName);
						writer.println();
						writer.println("void fromThrift(const apache::thrift::TBase* t);");
						writer.println("apache::thrift::TBase* toThrift() const;");
						writer.println("apache::thrift::TBase* newThrift() const;");
						writer.println();

						if (declaredType instanceof ApiMessageType) {
							ApiMessageType messageType = (ApiMessageType) declaredType;
							MessageType[] messageTypes = messageType.messageTypes;

							writer.println("static const EsMessageType MessageType = %s_%s;", "EsMessageType", messageTypes[0].name());
							writer.println();
						}

						// add setter/getter for each property
						for (ApiFieldInfo field : visibleFields) {
							addDocumentation(field, writer);

							writer.println("void set%s%s(%s %s);", 
									field.name.substring(0, 1).toUpperCase(), 
									field.name.substring(1), 
									formatNativeType(field.type), 
									field.name);

							writer.println("%s %s%s%s();",
									formatNativeType(field.type),
									field.type instanceof ApiBooleanType ? "is" : "get", 
									field.name.substring(0, 1).toUpperCase(), 
									field.name.substring(1));

							writer.println();
						}

						writer.indentOut();
						writer.println("private:");
						writer.indentIn();
						
						for (ApiFieldInfo field : visibleFields) {
							writer.println("bool %s_set;", field.name);
							writer.println("%s %s;", formatNativeType(field.type), field.name);
							writer.println();
						}
						
						writer.indentOut();
						writer.println("};");
					}

					endHeaderFile(file, writer);

					writer.close();
					
					// generate cpp
					file = filer.createResource(StandardLocation.SOURCE_OUTPUT, packageName, prefix + declaredType.simpleName + ".cpp", (Element[]) null);
					System.out.println("Generating: " + file.toUri().toString());
					writer = new IndentWriter(file.openWriter());

					generateFileHeader(writer);
					writer.println("#include \"%s%s.h\"", prefix, declaredType.simpleName);
					writer.println("#include \"Thrift%s_constants.h\"", declaredType.simpleName);
					writer.println("#include \"Thrift%s_types.h\"", declaredType.simpleName);
					
					if (declaredType instanceof ApiClassType) {
						ApiClassType classType = (ApiClassType) declaredType;
						
						writer.println("#include \"core/api/EsThriftUtil.h\"");
						writer.println();
						writer.println("%s%s::%s%s(const apache::thrift::TBase* t) {",prefix,declaredType.simpleName,prefix,declaredType.simpleName);
						writer.indentIn();
						writer.println("fromThrift(t);");
						writer.indentOut();
						writer.println("}");
						
						writer.println();
						writer.println("apache::thrift::TBase* %s%s::newThrift() const {",prefix,declaredType.simpleName);
						writer.indentIn();
						writer.println("return new Thrift%s();", declaredType.simpleName);
						writer.indentOut();
						writer.println("}");
						
						// from thrift
						writer.println();
						writer.println("void %s%s::fromThrift(const apache::thrift::TBase* t) {", prefix, declaredType.simpleName);
						writer.indentIn();
						writer.println("const Thrift%s* tt = dynamic_cast<const Thrift%s*>(t);", declaredType.simpleName, declaredType.simpleName);
						writer.println("if (!tt) {");
						writer.indentIn();
						writer.println("return;");
						writer.indentOut();
						writer.println("}");
						writer.println();
						
						for (ApiFieldInfo field : classType.fields) {
							if (field.visibility != ApiFieldVisibility.Public) {
								continue;
							}
							
							writer.println("%s_set = tt->__isset.%s;", field.name, field.name);
							writer.println("if (%s_set) {", field.name);
							writer.indentIn();
							genCopyFromThrift(field.type, String.format("tt->%s", field.name), field.name, writer);

							writer.indentOut();
							writer.println("}");
							writer.println();
						}

						writer.indentOut();
						writer.println("}");
						
						// to thrift
						writer.println();
						writer.println("apache::thrift::TBase* %s%s::toThrift() const {", prefix, declaredType.simpleName);
						writer.indentIn();
						writer.println("Thrift%s* tbase = new Thrift%s();", declaredType.simpleName, declaredType.simpleName);
						writer.println();
						for (ApiFieldInfo field : classType.fields) {
							if (field.visibility != ApiFieldVisibility.Public) {
								continue;
							}
							
							writer.println("if (%s_set) {", field.name);
							writer.indentIn();
							writer.println("tbase->__isset.%s = true;", field.name);
							genCopyToThrift(field.type, field.name, String.format("tbase->%s", field.name), writer);
							
							writer.indentOut();
							writer.println("}");
							writer.println();
						}
						
						writer.println("return tbase;");
						writer.indentOut();
						writer.println("}");
						
						writer.println();
						for (ApiFieldInfo field : classType.fields) {
							if (field.visibility != ApiFieldVisibility.Public) {
								continue;
							}
							writer.println("%s %s%s::%s%s%s() {", 
									formatNativeType(field.type), 
									prefix, classType.simpleName,
									field.type instanceof ApiBooleanType ? "is" : "get", 
									field.name.substring(0, 1).toUpperCase(), 
									field.name.substring(1));
							
							writer.indentIn();
							writer.println("return %s;", field.name);
							writer.indentOut();
							writer.println("}");
							writer.println();
							
							writer.println("void %s%s::set%s%s(%s %s) {", 
									prefix, classType.simpleName,
									field.name.substring(0, 1).toUpperCase(), 
									field.name.substring(1), 
									formatNativeType(field.type), 
									field.name);
							writer.indentIn();
							
							writer.println("%s_set = true;", field.name);
							if (field.type instanceof ApiListType) {
								ApiListType listType = (ApiListType) field.type;
								writer.println("this->%s = std::vector<%s>(%s);", field.name, formatNativeType(listType.entryType), field.name);
							} else if (field.type instanceof ApiArrayType) {
								ApiArrayType arrayType = (ApiArrayType) field.type;
								writer.println("this->%s = std::vector<%s>(%s);", field.name, formatNativeType(arrayType.componentType), field.name);
							} else if (field.type instanceof ApiSetType) {
								ApiSetType setType = (ApiSetType) field.type;
								writer.println("this->%s = std::set<%s>(%s);", field.name, formatNativeType(setType.entryType), field.name);
							} else if (field.type instanceof ApiMapType) {
								ApiMapType mapType = (ApiMapType) field.type;
								writer.println("this->%s = std::map<%s, %s>(%s);", field.name, formatNativeType(mapType.keyType), formatNativeType(mapType.entryType), field.name);
							} else {
								writer.println("this->%s = %s;", field.name, field.name);
							}
							
							writer.indentOut();
							writer.println("}");
							writer.println();
						}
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
	
	private void generateFileHeader(IndentWriter writer) {
		writer.println("/*");
		writer.println(" *  Autogenerated by CppApiGenerator");
		writer.println(" *");
		writer.println(" *  DO NOT EDIT UNLESS YOU ARE SURE THAT YOU KNOW WHAT YOU ARE DOING");
		writer.println(" */");
		writer.println();
	}
	
	private String capsName(FileObject file) {
		String baseName = file.toUri().getPath();
		int lastSeparator = baseName.lastIndexOf("/");
		if (lastSeparator != -1 && lastSeparator != (baseName.length() - 1)) {
			baseName = baseName.substring(lastSeparator + 1).toUpperCase().trim();
		}
		return baseName.replaceAll("\\.", "_");

	}
	
	private void startHeaderFile(FileObject file, IndentWriter writer) {
		String name = capsName(file);
		writer.println("#ifndef _%s_", name);
		writer.println("#define _%s_", name);
		writer.println();
	}
	
	private void endHeaderFile(FileObject file, IndentWriter writer) {
		writer.println();
		writer.println("#endif // _%s_",capsName(file));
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
	
	private String formatNativeType(ApiType type) throws GeneratorException {
		if (type instanceof ApiBooleanType) {
			return "bool";
		} else if (type instanceof ApiByteType) {
			return "uint8_t";
		} else if (type instanceof ApiShortType) {
			return "int16_t";
		} else if (type instanceof ApiIntType) {
			return "int32_t";
		} else if (type instanceof ApiLongType) {
			return "int64_t";
		}  else if (type instanceof ApiBigIntegerType) {
			return "std::string";
		}  else if (type instanceof ApiFloatType) {
			return "float";
		} else if (type instanceof ApiDoubleType) {
			return "double";
		} else if (type instanceof ApiStringType) {
			return "std::string";
		} else if (type instanceof ApiMapType) {
			ApiMapType mapType = (ApiMapType) type;
			return String.format("std::map<%s, %s> ", formatNativeType(mapType.keyType), formatNativeType(mapType.entryType));
		} else if (type instanceof ApiListType) {
			ApiListType listType = (ApiListType) type;
			return String.format("std::vector<%s> ", formatNativeType(listType.entryType));
		} else if (type instanceof ApiArrayType) {
			ApiArrayType arrayType = (ApiArrayType) type;
			return String.format("std::vector<%s> ", formatNativeType(arrayType.componentType));
		} else if (type instanceof ApiSetType) {
			ApiSetType setType = (ApiSetType) type;
			return String.format("std::set<%s> ", formatNativeType(setType.entryType));
		} else if (type instanceof ApiDeclaredType) {
			if (type.originalQualifiedName.equals(FlattenedEsObject_QualifiedName)) {
				return "EsObjectPtr";
			} else if (type.originalQualifiedName.equals(FlattenedEsObjectRO_QualifiedName)) {
				return "EsObjectROPtr";
			}
			return String.format("%s%s",prefix,type.simpleName);
		}
		
		throw new GeneratorException(String.format("Invalid Api type %s(%s)", type.toString(), type.getClass().getSimpleName()));
	}
	
	private String formatThriftType(ApiType type) throws GeneratorException {
		if (thriftTypes.containsKey(type.getClass())) {
			return thriftTypes.get(type.getClass());
		} else if (type instanceof ApiMapType) {
			ApiMapType mapType = (ApiMapType) type;
			return String.format("std::map<%s, %s> ", formatThriftType(mapType.keyType), formatThriftType(mapType.entryType));
		} else if (type instanceof ApiListType) {
			ApiListType listType = (ApiListType) type;
			return String.format("std::vector<%s> ", formatThriftType(listType.entryType));
		} else if (type instanceof ApiArrayType) {
			ApiArrayType arrayType = (ApiArrayType) type;
			return String.format("std::vector<%s> ", formatThriftType(arrayType.componentType));
		} else if (type instanceof ApiSetType) {
			ApiSetType setType = (ApiSetType) type;
			return String.format("std::set<%s> ", formatThriftType(setType.entryType));
		} else if (type instanceof ApiDeclaredType) {
			return String.format("Thrift%s", type.simpleName);
		}
		
		throw new GeneratorException(String.format("Invalid Thrift type %s(%s)", type.toString(), type.getClass().getSimpleName()));	
	}
	
	void addDocumentation(ApiDeclaredType declaredType, IndentWriter writer) {
		addDocumentation(declaredType.description, declaredType.examples, writer);
	}

	void addDocumentation(ApiFieldInfo field, IndentWriter writer) {
		addDocumentation(field.description, field.examples, writer);
	}

	void addDocumentation(String description, Map<String, String> examples, IndentWriter writer) {
		if (null == description) {
			return;
		}

		writer.println("/**");
		StringTokenizer descriptionTokens = new StringTokenizer(description, "\n");
		while (descriptionTokens.hasMoreTokens()) {
			writer.println(" * %s", descriptionTokens.nextToken());
		}

		String exampleStr = null;
		if (examples.containsKey("cpp")) {
			exampleStr = examples.get("cpp");
		} else if (examples.containsKey("default")) {
			exampleStr = examples.get("default");
		}

		if (null != exampleStr) {
			writer.println(" * ");
			StringTokenizer exampleTokens = new StringTokenizer(exampleStr, "\n");
			while (exampleTokens.hasMoreTokens()) {
				writer.println(" * %s", exampleTokens.nextToken());
			}
		}

		writer.println(" */");
	}
	
	void genCopyFromThrift(ApiType type,String sVar,String dVar, IndentWriter writer) throws GeneratorException {
		genCopyFromThrift(type, sVar, dVar, writer,0);
	}
	
	void genCopyFromThrift(ApiType type,String sVar,String dVar, IndentWriter writer,int depth) throws GeneratorException {
		if (type instanceof ApiClassType) {
			if (type.qualifiedName.equals(FlattenedEsObject_QualifiedName)) {
				writer.println("EsFlattenedEsObject temp(&%s);", sVar);
				writer.println("%s = EsThriftUtil::unflattenEsObject(temp);", dVar);
			} else if (type.qualifiedName.equals(FlattenedEsObjectRO_QualifiedName)) {
				writer.println("EsFlattenedEsObjectRO temp(&%s);", sVar);
				writer.println("%s = EsThriftUtil::unflattenEsObjectRO(temp);", dVar);
			} else {
				writer.println("%s.fromThrift(&%s);", dVar, sVar);
			}
			
		} else if (type instanceof ApiListType) {
			ApiListType listType = (ApiListType) type;
			
			String itVar = String.format("it%d", depth);
			String listDestVar = String.format("dest%d",depth);
			
			writer.println("%s = std::vector<%s>();", dVar, formatNativeType(listType.entryType));
			
			writer.println("for (std::vector<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatThriftType(listType.entryType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			writer.println("%s %s;",formatNativeType(listType.entryType),listDestVar);
			
			genCopyFromThrift(listType.entryType, String.format("(*%s)", itVar), listDestVar, writer,depth+1);
			writer.println("%s.push_back(%s);",dVar,listDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiSetType) {
			ApiSetType setType = (ApiSetType) type;
			
			String itVar = String.format("it%d", depth);
			String setDestVar = String.format("dest%d",depth);

			writer.println("%s = std::set<%s>();", dVar, formatNativeType(setType.entryType));
			
			writer.println("for (std::set<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatThriftType(setType.entryType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			writer.println("%s %s;",formatNativeType(setType.entryType),setDestVar);

			genCopyFromThrift(setType.entryType, String.format("(*%s)", itVar), setDestVar, writer,depth+1);
			writer.println("%s.insert(%s);",dVar,setDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiArrayType) {
			ApiArrayType arrayType = (ApiArrayType) type;
			
			String itVar = String.format("it%d", depth);
			String arrDestVar = String.format("dest%d",depth);
			
			writer.println("%s = std::vector<%s>();", dVar, formatNativeType(arrayType.componentType));
			
			writer.println("for (std::vector<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatThriftType(arrayType.componentType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			writer.println("%s %s;",formatNativeType(arrayType.componentType),arrDestVar);

			genCopyFromThrift(arrayType.componentType, String.format("(*%s)", itVar), arrDestVar, writer,depth+1);
			writer.println("%s.push_back(%s);",dVar,arrDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiMapType) {
			ApiMapType mapType = (ApiMapType) type;
			
			String itVar = String.format("it%d", depth);
			String keyDestVar = String.format("key%d", depth);
			String entryDestVar = String.format("entry%d", depth);
			
			writer.println("%s = std::map<%s, %s>();", dVar, formatNativeType(mapType.keyType), formatNativeType(mapType.entryType));
			
			writer.println("for (std::map<%s, %s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", 
					formatThriftType(mapType.keyType), formatThriftType(mapType.entryType), itVar, sVar, itVar, sVar, itVar);
			
			writer.indentIn();
			writer.println("%s %s;",formatNativeType(mapType.keyType),keyDestVar);
			writer.println("%s %s;",formatNativeType(mapType.entryType),entryDestVar);
			genCopyFromThrift(mapType.keyType, String.format("%s->first", itVar), keyDestVar, writer,depth+1);
			genCopyFromThrift(mapType.entryType, String.format("%s->second", itVar), entryDestVar, writer,depth+1);
			
			writer.println("%s[%s] = %s;",dVar,keyDestVar,entryDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiEnumType) {
			ApiEnumType enumType = (ApiEnumType) type;

			// convert the Thrift enum into the prefixed enum
			
			writer.println("switch (%s) {", sVar);
			writer.indentIn();
			for (String enumValue : enumType.constants) {
				writer.println("case Thrift%s::%s:", type.simpleName, enumValue);
				writer.indentIn();
				writer.println("%s = %s%s_%s;", dVar, prefix, type.simpleName, enumValue);
				writer.println("break;");
				writer.indentOut();
			}
			writer.indentOut();
			writer.println("}");

		} else {
			writer.println("%s = %s;", dVar, sVar);
		}
	}
	
	void genCopyToThrift(ApiType type,String sVar,String dVar, IndentWriter writer) throws GeneratorException {
		genCopyToThrift(type, sVar, dVar, writer,0);
	}
	
	void genCopyToThrift(ApiType type,String sVar,String dVar, IndentWriter writer, int depth) throws GeneratorException {
		if (type instanceof ApiClassType) {
			if (type.qualifiedName.equals(FlattenedEsObject_QualifiedName)) {
				writer.println("%s = *std::unique_ptr<ThriftFlattenedEsObject>(static_cast<ThriftFlattenedEsObject*>(EsThriftUtil::flattenEsObject(%s)->toThrift()));", dVar, sVar);
			} else if (type.qualifiedName.equals(FlattenedEsObjectRO_QualifiedName)) {
				writer.println("%s = *std::unique_ptr<ThriftFlattenedEsObjectRO>(static_cast<ThriftFlattenedEsObjectRO*>(EsThriftUtil::flattenEsObjectRO(%s)->toThrift()));", dVar, sVar);
			} else {
				writer.println("%s = Thrift%s(*std::unique_ptr<Thrift%s>(dynamic_cast<Thrift%s*>(%s.toThrift())));", dVar, type.simpleName, type.simpleName, type.simpleName, sVar);
			}
		} else if (type instanceof ApiListType) {
			ApiListType listType = (ApiListType) type;
			
			String itVar = String.format("it%d", depth);
			String listDestVar = String.format("dest%d",depth);

			writer.println("for (std::vector<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatNativeType(listType.entryType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			writer.println("%s %s;",formatThriftType(listType.entryType),listDestVar);
			
			genCopyToThrift(listType.entryType, String.format("(*%s)", itVar), listDestVar, writer,depth+1);
			writer.println("%s.push_back(%s);",dVar,listDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiSetType) {
			ApiSetType setType = (ApiSetType) type;
			
			String itVar = String.format("it%d", depth);
			String setDestVar = String.format("dest%d",depth);
			
			writer.println("for (std::set<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatNativeType(setType.entryType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			writer.println("%s %s;",formatThriftType(setType.entryType),setDestVar);
			
			genCopyToThrift(setType.entryType, String.format("(*%s)", itVar), setDestVar, writer,depth+1);
			writer.println("%s.insert(%s);",dVar,setDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiArrayType) {
			ApiArrayType arrayType = (ApiArrayType) type;
			
			String itVar = String.format("it%d", depth);
			String arrDestVar = String.format("dest%d",depth);

			writer.println("for (std::vector<%s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", formatNativeType(arrayType.componentType), itVar, sVar, itVar, sVar, itVar);
			writer.indentIn();
			
			writer.println("%s %s;",formatThriftType(arrayType.componentType),arrDestVar);
			genCopyToThrift(arrayType.componentType, String.format("(*%s)", itVar), arrDestVar, writer,depth+1);
			writer.println("%s.push_back(%s);",dVar,arrDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiMapType) {
			ApiMapType mapType = (ApiMapType) type;
			
			String itVar = String.format("it%d", depth);
			String keyDestVar = String.format("key%d", depth);
			String entryDestVar = String.format("entry%d", depth);
			
			writer.println("for (std::map<%s, %s>::const_iterator %s = %s.begin(); %s != %s.end(); ++%s) {", 
					formatNativeType(mapType.keyType), formatNativeType(mapType.entryType), itVar, sVar, itVar, sVar, itVar);
			
			writer.indentIn();
			writer.println("%s %s;",formatThriftType(mapType.keyType),keyDestVar);
			writer.println("%s %s;",formatThriftType(mapType.entryType),entryDestVar);

			genCopyToThrift(mapType.keyType, String.format("%s->first", itVar), keyDestVar, writer,depth+1);
			genCopyToThrift(mapType.entryType, String.format("%s->second", itVar), entryDestVar, writer,depth+1);
			
			writer.println("%s[%s] = %s;",dVar,keyDestVar,entryDestVar);
			
			writer.indentOut();
			writer.println("}");
		} else if (type instanceof ApiEnumType) {
			// convert from the prefixed enum to the Thrift enum
			ApiEnumType enumType = (ApiEnumType) type;
			
			writer.println("switch (%s) {", sVar);
			writer.indentIn();
			for (String enumValue : enumType.constants) {
				writer.println("case %s%s_%s:", prefix, type.simpleName, enumValue);
				writer.indentIn();
				writer.println("%s = Thrift%s::%s;", dVar, type.simpleName, enumValue);
				writer.println("break;");
				writer.indentOut();
			}
			writer.indentOut();
			writer.println("}");
		} else {
			writer.println("%s = %s;", dVar, sVar);
		}
		
		
	}
}
