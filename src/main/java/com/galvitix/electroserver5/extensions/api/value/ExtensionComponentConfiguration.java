/*
 * Holds one extension component's extension name, component name and handle, along with its
 * variables and a server level. It is built either empty or from a Plugin record. The variables
 * object is created once per instance and never replaced. addVariables feeds into that same
 * object, and getVariables hands it out directly.
 */
package com.galvitix.electroserver5.extensions.api.value;

import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.VariableXml;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtensionComponentConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(ExtensionComponentConfiguration.class);
    
	private String extensionName;
	private String name;
	private String handle;
	private final EsObject variables;
	/**
	 * Stays -1 until setServerLevel is called; no constructor sets it.
	 */
	private int serverLevel = -1;

	public ExtensionComponentConfiguration(Plugin plugin) {
		this.extensionName = plugin.getExtensionName();
		this.name = plugin.getPluginName();
		this.handle = plugin.getPluginHandle();

		// build the variables from the plugin's xml, if any
		VariableXml variableXml = plugin.getVariableXml();
		
        EsObject variables = null;
        if (variableXml != null) {
            try {
                // A RuntimeException from the xml conversion is logged and replaced by an empty
                // EsObject, so one bad plugin entry does not stop construction.
                variables = variableXml.getEsObject();
            } catch (RuntimeException e) {
                logger.error("Invalid xml variables for extension {}'s {} component with name {}; xml is being disregarded", this.extensionName, this.handle, this.name);
                variables = new EsObject();
            }
        } else {
            variables = new EsObject();
        }
        this.variables = variables;
	}
	
	/**
	 * Leaves extension name, name and handle null until their setters run.
	 */
	public ExtensionComponentConfiguration() {
		this.variables = new EsObject();
	}

	public String getExtensionName() {
		return extensionName;
	}

	public void setExtensionName(String extensionName) {
		this.extensionName = extensionName;
	}

	public String getHandle() {
		return handle;
	}

	public void setHandle(String pluginHandle) {
		this.handle = pluginHandle;
	}

	public String getName() {
		return name;
	}

	public void setName(String pluginName) {
		this.name = pluginName;
	}

	/**
	 * Returns the held object itself, so changes made through it are seen by every later reader.
	 */
	public EsObject getVariables() {
		return variables;
	}

	public void addVariables(EsObject variables) {
		this.variables.addAll(variables);
	}
	
	public int getServerLevel() {
		return serverLevel;
	}

	public void setServerLevel(int serverLevel) {
		this.serverLevel = serverLevel;
	}
}
