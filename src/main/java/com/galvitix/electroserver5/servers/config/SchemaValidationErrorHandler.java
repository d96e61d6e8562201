package com.galvitix.electroserver5.servers.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Makes schema validation strict: warnings are logged, errors and fatal errors end the validation
 * by throwing the exception they report.
 */
public class SchemaValidationErrorHandler implements ErrorHandler {

    private static final Logger logger = LoggerFactory.getLogger(SchemaValidationErrorHandler.class);

    @Override
    public void warning(SAXParseException exception) throws SAXException {
        logger.warn("Schema validation warning at line {}: {}", exception.getLineNumber(), exception.getMessage());
    }

    @Override
    public void error(SAXParseException exception) throws SAXException {
        throw exception;
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        throw exception;
    }
}
