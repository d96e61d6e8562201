/*
 * Holds one EsObject value alongside what PluginApiResponse carries; it stays null until setValue
 * is called.
 */
package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.extensions.api.value.EsObject;

public class UserServerVariableResponse extends PluginApiResponse {

	private EsObject value;
	
	public EsObject getValue() {
		return value;
	}
	
	public void setValue(EsObject value) {
		this.value = value;
	}
	
}
