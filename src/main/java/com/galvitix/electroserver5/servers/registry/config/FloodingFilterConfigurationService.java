/*
 * Reads flooding filter definitions and their server-wide defaults from XML.
 * getFloodingFilterConfiguration turns each FloodingFilter child into a
 * FloodingFilterConfiguration named by its id attribute. It sets each of the three numeric limits
 * only when the element exists and has content, so missing limits keep whatever the object starts
 * with. getDefaultConfiguration reads a default block in which the Filter child is required and
 * four other settings are optional and passed on as raw text. XPathExpressionException and runtime
 * parse errors propagate to the caller unwrapped.
 */
package com.galvitix.electroserver5.servers.registry.config;

import java.util.LinkedList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloodingFilterConfigurationService {

    public List<FloodingFilterConfiguration> getFloodingFilterConfiguration(Node node, XPath x) throws XPathExpressionException {
        List<FloodingFilterConfiguration> floodingFilterConfigs = new LinkedList<FloodingFilterConfiguration>();
        NodeList filterNodes = (NodeList) x.evaluate("FloodingFilter", node, XPathConstants.NODESET);
        int len = filterNodes.getLength();
        for (int i = 0; i < len; i++) {
            FloodingFilterConfiguration filterConfig = new FloodingFilterConfiguration();
            Node filterNode = filterNodes.item(i);
            // A missing id attribute evaluates to an empty string, which becomes the filter name.
            String id = x.evaluate("@id", filterNode);
            filterConfig.setName(id);

            // get max duplicate messages
            Node maxDuplicationMessagesNode = (Node) x.evaluate("MaxDuplicateMessages", filterNode, XPathConstants.NODE);
            // The hasChildNodes guard means an empty element like <MaxDuplicateMessages/> is
            // skipped instead of failing, but text such as "five" or " 5" still throws
            // NumberFormatException.
            if (maxDuplicationMessagesNode != null && maxDuplicationMessagesNode.hasChildNodes()) {
                filterConfig.setMaxDuplicateMessages(Integer.parseInt(maxDuplicationMessagesNode.getFirstChild().getNodeValue()));
            }
            // get sliding window duration
            Node slidingWindownNode = (Node) x.evaluate("SlidingWindowDuration", filterNode, XPathConstants.NODE);
            if (slidingWindownNode != null && slidingWindownNode.hasChildNodes()) {
                // The same guard applies: an absent or empty SlidingWindowDuration leaves the
                // duration unset.
                filterConfig.setSlidingWindowDuration(Integer.parseInt(slidingWindownNode.getFirstChild().getNodeValue()));
            }

            // get max messages per window
            Node maxMessagesPerWindowNode = (Node) x.evaluate("MaxMessagesInWindow", filterNode, XPathConstants.NODE);
            if (maxMessagesPerWindowNode != null && maxMessagesPerWindowNode.hasChildNodes()) {
                filterConfig.setMaxMessagesInWindow(Integer.parseInt(maxMessagesPerWindowNode.getFirstChild().getNodeValue()));
            }

            // Filters are appended in document order, and a node with no FloodingFilter children
            // gives an empty list.
            floodingFilterConfigs.add(filterConfig);
        }
        return floodingFilterConfigs;
    }

    public FloodingFilterDefaultConfiguration getDefaultConfiguration(Node node, XPath x) throws XPathExpressionException {
        FloodingFilterDefaultConfiguration defaultConfig = new FloodingFilterDefaultConfiguration();


        // get default status
        defaultConfig.setEnabled(x.evaluate("@enabled", node));
        // get default filter name
        Node filterNode = (Node) x.evaluate("Filter", node, XPathConstants.NODE);
        // Unlike the other settings, Filter has no null or content check, so a missing or empty
        // Filter element throws NullPointerException.
        defaultConfig.setFilterName(filterNode.getFirstChild().getNodeValue());
        // get default failures before kick
        Node failuresBeforeKickNode = (Node) x.evaluate("FailuresBeforeKick", node, XPathConstants.NODE);
        // get default kicks before ban
        Node kicksBeforeBan = (Node) x.evaluate("KicksBeforeBan", node, XPathConstants.NODE);
        // get default ban duration
        Node banDurationNode = (Node) x.evaluate("BanDuration", node, XPathConstants.NODE);
        // get reset failures after kick
        Node resetAfterKickNode = (Node) x.evaluate("ResetAfterKick", node, XPathConstants.NODE);

        // Each optional value is stored as its unparsed text, for example "3" for
        // <FailuresBeforeKick>3</FailuresBeforeKick>, and an empty or missing element leaves the
        // setting untouched.
        if (failuresBeforeKickNode != null && failuresBeforeKickNode.hasChildNodes()) {
            defaultConfig.setFailuresBeforeKick(failuresBeforeKickNode.getFirstChild().getNodeValue());
        }

        if (kicksBeforeBan != null && kicksBeforeBan.hasChildNodes()) {
            defaultConfig.setKicksBeforeBan(kicksBeforeBan.getFirstChild().getNodeValue());
        }

        if (banDurationNode != null && banDurationNode.hasChildNodes()) {
            defaultConfig.setBanDuration(banDurationNode.getFirstChild().getNodeValue());
        }

        if (resetAfterKickNode != null && resetAfterKickNode.hasChildNodes()) {
            defaultConfig.setResetAfterKick(resetAfterKickNode.getFirstChild().getNodeValue());
        }

        return defaultConfig;
    }
}
