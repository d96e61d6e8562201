/*
 * Splits one standalone configuration DOM into registry and gateway settings. Two XSLT stylesheets
 * loaded as resources each turn the same input document into a new empty DOM. ConfigurationFactory
 * then builds the typed configuration objects from those DOMs. Any failure on the way comes out as
 * one RuntimeException. writeXmlFile writes a DOM to a file unchanged.
 */
package com.galvitix.electroserver5.servers.standalone.config;

import com.galvitix.electroserver5.factories.ConfigurationFactory;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.utils.FileTools;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class StandaloneConfigurationService {

    public StandaloneConfiguration buildStandaloneConfiguration(Document document) {
        StandaloneConfiguration config = new StandaloneConfiguration();

        try {
            TransformerFactory tFactory = TransformerFactory.newInstance();

            Templates registryTemplate;
            Templates gatewayTemplate;
            // The stylesheet streams are closed once compiled into Templates, which no longer need
            // them to make transformers.
            try (InputStream registryXslt = FileTools.findInputStream("/RegistryConvertor.xslt");
                 InputStream gatewayXslt = FileTools.findInputStream("/GatewayConvertor.xslt")) {
                registryTemplate = tFactory.newTemplates(new StreamSource(registryXslt));
                gatewayTemplate = tFactory.newTemplates(new StreamSource(gatewayXslt));
            }

            Transformer registryTransformer = registryTemplate.newTransformer();
            Transformer gatewayTransformer = gatewayTemplate.newTransformer();
            // Both transforms only read the same input document; each writes into its own new
            // document.
            Source registrySource = new DOMSource(document);
            Source gatewaySource = new DOMSource(document);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document registryDocument = builder.newDocument();
            Document gatewayDocument = builder.newDocument();
            Result registryResult = new DOMResult(registryDocument);
            Result gatewayResult = new DOMResult(gatewayDocument);
            registryTransformer.transform(registrySource, registryResult);
            gatewayTransformer.transform(gatewaySource, gatewayResult);
            RegistryConfiguration registryConfig = ConfigurationFactory.buildRegistryConfiguration(registryDocument);
            config.setRegistryConfig(registryConfig);
            GatewayConfiguration gatewayConfig = ConfigurationFactory.createGatewayConfiguration(gatewayDocument);
            config.setGatewayConfig(gatewayConfig);
        } catch (Exception e) {
            throw new RuntimeException("Error attempting to process the Standalone Configuration", e);
        }
        return config;
    }

    /**
     * A transformer made with no stylesheet copies the DOM as is; any error is thrown to the
     * caller.
     */
    public static void writeXmlFile(Document doc, String filename) throws Exception {
        Source source = new DOMSource(doc);
        File file = new File(filename);
        Result result = new StreamResult(file);
        Transformer xformer = TransformerFactory.newInstance().newTransformer();
        xformer.transform(source, result);
    }
}
