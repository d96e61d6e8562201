/*
 * Holds a plugin type's numeric id and name, which stay zero and null until their setters are
 * called.
 */
package com.galvitix.electroserver5.servers.domain;

public class PluginType {
	
	private int pluginTypeId;
	private String pluginTypeName;

	public int getPluginTypeId() {
		return pluginTypeId;
	}

	public void setPluginTypeId(int pluginTypeId) {
		this.pluginTypeId = pluginTypeId;
	}

	public String getPluginTypeName() {
		return pluginTypeName;
	}

	public void setPluginTypeName(String pluginTypeName) {
		this.pluginTypeName = pluginTypeName;
	}
}
