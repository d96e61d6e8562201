package com.galvitix.electroserver5.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class provides tools for dealing with ActionScript interfaces and their
 * implementations within ActionScript extensions.
 */
public class ActionScriptExtensionTools  {

    private final static Logger logger = LoggerFactory.getLogger(ActionScriptExtensionTools.class);


    public final static String INTERROGATE_FUNCTION = "\nfunction getMethodByName(name) { return this[name]; }\n";


    /**
     * This method looks over the provided possibleInterfaces list and attempts
     * to find all the methods that the created extension doesn't currently have
     * implemented. It then generates an empty stub for each missing method.
     *
     * The principle interface is checked first, by asking the engine for each
     * of its methods by name. All methods must be implemented in this
     * interface.
     *
     * @param engine the current script engine instance
     * @param invoker the engine cast as an Invocable interface
     * @param principleInterface the interface whose methods must all be implemented
     * @param possibleInterfaces a list of available interfaces for us to check
     * against. The principle interface is inserted at its head.
     * @param implementedInterfaces an empty list that will be filled up with the
     * interfaces we've found methods for.
     * @param scriptIn the extension code
     * @return the stub code for unimplemented methods, followed by the package imports
     */
    public static String fleshOutInterfaceMethods(ScriptEngine engine,
                                                  Invocable invoker,
                                                  Class principleInterface,
                                                  List<Class> possibleInterfaces,
                                                  List<Class> implementedInterfaces,
                                                  String scriptIn) {
        StringBuilder additionalInterfaceCode = new StringBuilder();

        String script = null;


        /*
         * Loop over each interface we have. If a method is already found,
         * we're good. If it's not, then a stub for it is added to a
         * StringBuilder.
         */

        possibleInterfaces.add(0, principleInterface);

        try {
            script = scriptIn + INTERROGATE_FUNCTION;

            logger.debug("about to evaluate the script");
            engine.eval(script);

            // if we make it here, we know that this script is valid.
            StringBuilder additionalCode = new StringBuilder();

            for (int i = 0; i < possibleInterfaces.size(); i++) {
                Class currentInterface = possibleInterfaces.get(i);
                logger.debug("current interface: {}", currentInterface.getSimpleName());
                additionalInterfaceCode.setLength(0);

                // get all methods
                Method[] methods = currentInterface.getMethods();
                boolean anyMethodsImplemented = false;

                boolean isPrincipleInterface = false;
                if (i == 0) {
                    isPrincipleInterface = true;
                }

                // 2. interogate for the method name
                for (int j = 0; j < methods.length; j++) {
                    Method method = methods[j];
                    String methodName = method.getName();
                    Object out = invoker.invokeFunction("getMethodByName", methodName);

                    if (out != null) {
                        // the method is implemented, and we are golden
                        anyMethodsImplemented = true;
                        logger.debug("Method {} is implemented", method.getName());
                    } else {
                        logger.debug("Method {} is NOT implemented", method.getName());

                        if (isPrincipleInterface) {
                            throw new RuntimeException("Method '" + method.getName() + "' is not implemented and is required for '" + principleInterface + "'");
                        } else {

                            // second, we have a method that is not implemented, so we should build a new string and embed it
                            boolean returnsData = false;
                            if (method.getReturnType() != null) {
                                returnsData = true;
                            }

                            // do it!
                            additionalInterfaceCode.append("\nfunction " + methodName + "() { \n");
                            if (returnsData) {
                                additionalInterfaceCode.append("\treturn null;\n");
                            }
                            additionalInterfaceCode.append("}\n");
                        }
                    }
                }

                if (anyMethodsImplemented) {
                    // we are marking an interface to be implemented if at least one of it's methods is implemented.
                    additionalCode.append(additionalInterfaceCode);
                    logger.debug("appending code: {}", additionalInterfaceCode);
                    implementedInterfaces.add(currentInterface);
                }
            }
            additionalInterfaceCode = additionalCode;

        } catch (Exception e) {

            // runtime exceptions are rethrown as they are
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }

            // obtain the debugging information
            String extraInfo = generateDebuggingInformation(script, e);
            if (extraInfo != null) {
                logger.error(extraInfo);
            }

            throw new RuntimeException(e);
        }

        // append all the imports; Nashorn defines importPackage only once its compatibility script is loaded
        additionalInterfaceCode.append("\nload(\"nashorn:mozilla_compat.js\");");
        additionalInterfaceCode.append("\nimportPackage(com.galvitix.electroserver5.extensions);");
        additionalInterfaceCode.append("\nimportPackage(com.galvitix.electroserver5.extensions.api);");
        additionalInterfaceCode.append("\nimportPackage(com.galvitix.electroserver5.extensions.api.value);");
        additionalInterfaceCode.append("\nimportPackage(com.galvitix.electroserver5.enumerations);");
        additionalInterfaceCode.append("\nimportPackage(com.galvitix.electroserver5.messages);");
        additionalInterfaceCode.append("\nimportPackage(java.util);");

        return additionalInterfaceCode.toString();
    }

    /**
     * This method generates human readable Rhino exception messages, if need
     * be.
     */
    public static String generateDebuggingInformation(String script, Exception e) {
        String out = null;

        List<Throwable> exceptionList = new ArrayList<Throwable>();
        exceptionList.add(e);
        Throwable cause = e;
        while ((cause = cause.getCause()) != null) {
            exceptionList.add(cause);
        }

        for (int i = exceptionList.size() - 1; i >= 0; i--) {
            Throwable current = exceptionList.get(i);
            if (current instanceof ScriptException) {
                /**
                 * lets turn rhino syntax into an easier to understand error message
                 */
                String message = current.getMessage();
                String searchString = "line number ";
                int start = message.indexOf(searchString);
                if (start > -1) {
                    start += searchString.length();
                    int end = message.indexOf(" ", start);

                    // this may be the last word in the string!
                    if (end == -1) {
                        end = message.length();
                    }

                    // parse out the row
                    int lineNumber = Integer.parseInt(message.substring(start, end));
                    String[] lines = script.split("\n");

                    int startRow = lineNumber - 3;
                    if (startRow < 0) {
                        startRow = 0;
                    }
                    int endRow = lineNumber + 3;
                    if (endRow > lines.length) {
                        endRow = lines.length;
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append("Error occured in line number ");
                    builder.append(lineNumber);
                    builder.append(":\n");

                    for (int j = startRow; j < endRow; j++) {
                        builder.append(j);
                        builder.append(") ");
                        builder.append(lines[j]);
                        builder.append("\n");
                    }

                    out = builder.toString();
                    break;
                }

            }
        }

        return out;
    }
}
