/*
 * Builds server configuration objects from XML. createRegistryConfiguration has XmlHelper parse a
 * file, then passes the Document to buildRegistryConfiguration. That method reads the node name
 * and every WebListener element with XPath and fills a RegistryConfiguration. For each listener,
 * ListenerConfigurationService reads the common fields and loadSslSettings then adds the SSL flag.
 * createGatewayConfiguration skips parsing and hands an already parsed Document to a new
 * GatewayConfigurationService. Checked failures become unchecked exceptions, so callers need no
 * throws clauses.
 */
package com.galvitix.electroserver5.factories;

import com.galvitix.electroserver5.entities.exceptions.ConfigurationException;
import com.galvitix.electroserver5.servers.config.ListenerConfigurationService;
import com.galvitix.electroserver5.servers.config.WebListenerConfiguration;
import com.galvitix.electroserver5.servers.config.XmlHelper;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfigurationService;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Sets up configuration classes based on the a configuration file.
 */
public class ConfigurationFactory {

    /**
     * Reads in the configuration file at the given path. 
     * @param configurationFile
     * @return
     */
    public static RegistryConfiguration createRegistryConfiguration(String configurationFile) {

        try {
            // The schema resource path and the flag are passed straight to XmlHelper. Parsing
            // finishes before any XPath lookup runs on the Document.
            Document document = XmlHelper.parseFile(configurationFile, "/Configuration.xsd", true);
            return buildRegistryConfiguration(document);
        } catch (SAXException ex) {
            // Parse, I/O and parser-setup failures each become a ConfigurationException that wraps
            // the original cause. Runtime exceptions thrown while building pass through unchanged.
            throw new ConfigurationException(ex);
        } catch (IOException ex) {
            throw new ConfigurationException(ex);
        } catch (ParserConfigurationException ex) {
            throw new ConfigurationException(ex);
        }

    }
    
    /**
     * Creates the gateway configuration given a parsed XML Document
     * @param configurationFile a parsed XML Document
     * @return
     */
    public static GatewayConfiguration createGatewayConfiguration(Document configurationFile) {
        // A new service instance is created on every call, so this factory keeps no gateway state
        // between builds.
        return new GatewayConfigurationService()
                .buildGatewayConfiguration(configurationFile);
    }

    /**
     * Fills a new RegistryConfiguration from a Document that is already parsed. It can be called
     * directly with a Document parsed elsewhere, without going through a file path.
     */
    public static RegistryConfiguration buildRegistryConfiguration(Document document) {

        RegistryConfiguration ret = new RegistryConfiguration();

        try {
            //*********************************************
            //Grab the XPath Factory and define the objects
            //we will use to read through the XML Document.
            //*********************************************
            XPathFactory factory = XPathFactory.newInstance();
            XPath xpath = factory.newXPath();

            //*************************
            //Grab the Node Name
            //*************************
            Node e = (Node) xpath.evaluate("/ElectroServerConfiguration/Name", document, XPathConstants.NODE);
            // The node name is the text of the Name element's first child, which is the element's
            // content.
            String name = e.getFirstChild().getNodeValue();
            ret.setNodeName(name);

           

            //********************************************
            //Grab all the Web Listeners and add them to the
            //configuration.
            //********************************************
            NodeList webListeners = (NodeList) xpath.evaluate("//WebListener", document, XPathConstants.NODESET);
            // "//WebListener" matches WebListener elements at any depth, in document order, so
            // listeners are added in the order they appear. With none, the configuration gets no
            // web listeners.
            for (int i = 0; i < webListeners.getLength(); i++) {
                e = webListeners.item(i);
                // The common listener fields are read into a fresh WebListenerConfiguration first.
                // SSL is applied to that same object before it is added.
                WebListenerConfiguration webListenerInfo = ListenerConfigurationService.getListener(e, xpath, new WebListenerConfiguration());
                loadSslSettings(webListenerInfo, e, xpath);
                ret.addWebListener(webListenerInfo);
            }


            return ret;


        } catch (RuntimeException re) {
            // Unchecked exceptions are rethrown as they are, keeping their type. Only checked
            // ones, such as XPath evaluation errors, are wrapped in a plain RuntimeException.
            throw re;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Sets the listener's SSL flag from an optional Ssl child element of the given WebListener
     * node.
     */
    private static void loadSslSettings(WebListenerConfiguration listenerConfiguration, Node webListenerNode, XPath xpath) {
        try {
            //*****************************************************
            //get the Ssl node of this web listener, if any
            //*****************************************************          
            Node e = (Node) xpath.evaluate("Ssl", webListenerNode, XPathConstants.NODE); 
            // The relative path "Ssl" is evaluated from this listener node, so only its own child
            // counts. With no such child, SSL is off.
            if (e == null) {
                listenerConfiguration.setSslEnabled(false);
            } else {
                NamedNodeMap attributes = e.getAttributes();            
                Node port = attributes.getNamedItem("enabled");
                String portAsString = port.getFirstChild().getNodeValue();           
                // Boolean.parseBoolean gives true only for "true" in any letter case. For example,
                // enabled="yes" or enabled="1" leaves SSL disabled.
                listenerConfiguration.setSslEnabled(Boolean.parseBoolean(portAsString));
            }
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
