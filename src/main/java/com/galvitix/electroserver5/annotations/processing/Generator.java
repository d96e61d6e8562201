/*
 * Defines one code generation step. An implementation receives the processing environment, the
 * Filer, and the API types in four string-keyed maps: all declared types, enums, entities and
 * messages. It writes its output through the Filer and reports failure as GeneratorException.
 */
package com.galvitix.electroserver5.annotations.processing;

import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiDeclaredType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEntityType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiEnumType;
import com.galvitix.electroserver5.annotations.processing.AnnotationProcessor.ApiMessageType;

import java.util.Map;

import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;

public interface Generator {

    void generate(ProcessingEnvironment env, Filer filer, Map<String, ApiDeclaredType> declaredTypes, Map<String, ApiEnumType> enums, Map<String, ApiEntityType> entities, Map<String, ApiMessageType> messages) throws GeneratorException;
}
