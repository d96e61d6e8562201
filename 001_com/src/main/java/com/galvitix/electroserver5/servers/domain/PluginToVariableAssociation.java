package com.galvitix.electroserver5.servers.domain;

/**
 * Links a plugin id to a variable XML id. Both ids are plain ints and stay 0 until set.
 */
public class PluginToVariableAssociation {
	
	private int pluginId;
	private int variableXmlId;

	/**
	 * The second argument is stored as the variable XML id despite its name.
	 */
	public PluginToVariableAssociation(int pluginId, int variableSetId) {
		this.pluginId = pluginId;
		this.variableXmlId = variableSetId;
	}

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

	public void setVariableXmlId(int variableSetId) {
		this.variableXmlId = variableSetId;
	}
}
