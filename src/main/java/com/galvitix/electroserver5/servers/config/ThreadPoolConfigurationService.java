/*
 * Reads worker and scheduler pool sizes from the ThreadPool child of the document's root element
 * into a new ThreadPoolConfiguration. Each call creates its own XPath evaluator, and all three
 * values go through getInteger, which requires the element to exist with numeric text. Otherwise a
 * NullPointerException or NumberFormatException escapes unchanged, and checked XPath errors are
 * wrapped in RuntimeException.
 */
package com.galvitix.electroserver5.servers.config;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ThreadPoolConfigurationService {

    public ThreadPoolConfiguration buildThreadPoolConfiguration(Document document) {
        ThreadPoolConfiguration c = new ThreadPoolConfiguration();
        try {
            XPathFactory factory = XPathFactory.newInstance();
            XPath x = factory.newXPath();

            // If there is no ThreadPool element, threadingNode is null and the first getInteger
            // call fails.
            Node threadingNode = (Node) x.evaluate("ThreadPool", document.getDocumentElement(), XPathConstants.NODE);

            c.setWorkerCorePoolSize(getInteger(x, "WorkerCorePoolSize", threadingNode));
            c.setWorkerMaximumPoolSize(getInteger(x, "WorkerMaximumPoolSize", threadingNode));
            c.setSchedulerCorePoolSize(getInteger(x, "SchedulerCorePoolSize", threadingNode));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return c;
    }

    /**
     * Text with spaces, such as "8 ", makes Integer.valueOf throw NumberFormatException; the
     * result is unboxed to int.
     */
    private static int getInteger(XPath x, String xpathE, Node node) throws XPathExpressionException {
        Node n = (Node) x.evaluate(xpathE, node, XPathConstants.NODE);
        String s = n.getFirstChild().getNodeValue();
        return Integer.valueOf(s);
    }
}
