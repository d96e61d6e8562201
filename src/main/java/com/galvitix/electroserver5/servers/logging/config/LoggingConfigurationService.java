/*
 * Returns a new LoggingConfiguration without reading anything from the given document; any
 * exception from creating the XPath evaluator is rethrown wrapped in RuntimeException.
 */
package com.galvitix.electroserver5.servers.logging.config;

import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class LoggingConfigurationService {

    public LoggingConfiguration buildLoggingConfiguration(Document document) {
        LoggingConfiguration c = new LoggingConfiguration();
        try {
            XPathFactory factory = XPathFactory.newInstance();
            factory.newXPath();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return c;
    }
}
