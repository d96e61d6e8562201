/*
 * Hook for creating a NameValuePair and filling it from an XML node with XPath.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.entities.NameValuePair;

import javax.xml.xpath.XPath;

import org.w3c.dom.Node;

public interface NameValuePairProcessor {
    public NameValuePair createInstance();
    public void process(NameValuePair pair, Node xmlNode, XPath xPath);
}
