/*
 * Reads ProcessorThreadCount and UseExecutorFilter from a threading element into a new
 * ThreadingConfiguration and hands it to the given configuration. Both elements must exist with
 * text, and any exception is thrown to the caller unwrapped.
 */
package com.galvitix.electroserver5.servers.config;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;

public class ThreadingConfigurationService {

    public void parseThreadingConfiguration(ConfigurationBase configuration, Node threadingNode, XPath x) throws Exception {
        ThreadingConfiguration threadConfig = new ThreadingConfiguration();

        Node n = (Node) x.evaluate("ProcessorThreadCount", threadingNode, XPathConstants.NODE);
        int procThreadCount = Integer.parseInt(n.getFirstChild().getNodeValue());
        threadConfig.setProcessorThreadCount(procThreadCount);
        n = (Node) x.evaluate("UseExecutorFilter", threadingNode, XPathConstants.NODE);
        // Boolean.parseBoolean gives true only for "true" in any case; "yes" or a typo gives false
        // silently, whereas a bad count above throws.
        boolean useExecutorFilter = Boolean.parseBoolean(n.getFirstChild().getNodeValue());
        threadConfig.setUseExecutorFilter(useExecutorFilter);

        configuration.setThreadingConfiguration(threadConfig);

    }
}
