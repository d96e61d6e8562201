/*
 * Holds an id and raw XML text and converts that text into an EsObject on demand. It parses the
 * text, uses XPath to find the first Variables element anywhere in the document, and passes that
 * node to XmlHelper.parseVariables.
 */
package com.galvitix.electroserver5.servers.domain;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.servers.config.XmlHelper;

import java.io.Serializable;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class VariableXml implements Serializable {
	
	private int variableXmlId;
	private String variableData;
	
	public String getVariableData() {
		return variableData;
	}
	
	public void setVariableData(String variableXml) {
		this.variableData = variableXml;
	}
	
	public int getVariableXmlId() {
		return variableXmlId;
	}
	
	public void setVariableXmlId(int variableXmlId) {
		this.variableXmlId = variableXmlId;
	}
	
	public EsObject getEsObject(){
		try {
			final Document document = XmlHelper.parseString(getVariableData());
			final XPath xpath = XPathFactory.newInstance().newXPath();
			final Node variablesNode = (Node)xpath.evaluate("//Variables", document, XPathConstants.NODE);
			return XmlHelper.parseVariables(variablesNode, xpath);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
