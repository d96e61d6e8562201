/*
 * Pairs one plugin id with one variable XML id. The pair can be filled through the two-argument
 * constructor or through setters after the empty constructor.
 */
package com.galvitix.electroserver5.servers.domain;

public class PluginToVariableAssociation {
	
	private int pluginId;
	private int variableXmlId;

	public PluginToVariableAssociation(int pluginId, int variableXmlId) {
		this.pluginId = pluginId;
		this.variableXmlId = variableXmlId;
	}

	/**
	 * Leaves both ids at zero until the setters run.
	 */
	public PluginToVariableAssociation() {
	}

	public int getPluginId() {
		return pluginId;
	}

	public void setPluginId(int pluginId) {
		this.pluginId = pluginId;
	}

	public int getVariableXmlId() {
		return variableXmlId;
	}

	public void setVariableXmlId(int variableXmlId) {
		this.variableXmlId = variableXmlId;
	}
}
