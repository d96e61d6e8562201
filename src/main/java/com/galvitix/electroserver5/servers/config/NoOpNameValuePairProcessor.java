/*
 * Processor that creates a plain NameValuePair and leaves it unchanged when asked to process an
 * XML node.
 */
package com.galvitix.electroserver5.servers.config;

import com.galvitix.electroserver5.entities.NameValuePair;

import javax.xml.xpath.XPath;

import org.w3c.dom.Node;

public class NoOpNameValuePairProcessor implements NameValuePairProcessor {

    @Override
    public NameValuePair createInstance() {
        return new NameValuePair();
    }

    @Override
    public void process(NameValuePair pair, Node xmlNode, XPath xPath) {}
}
