/*
 * Builds a cross-domain policy response: when the configuration enables a custom file, the
 * response carries that file's contents; otherwise it carries only the port of the given address,
 * e.g. 843 for an address on port 843.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.messages.client.response.ClientCrossDomainPolicyResponseMessage;
import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;

import java.net.InetSocketAddress;

public class CrossDomainMessageFactory {

	public static ClientCrossDomainPolicyResponseMessage create(
			PolicyFileConfiguration policyFileConfiguration,
			InetSocketAddress address) {
		ClientCrossDomainPolicyResponseMessage response = new ClientCrossDomainPolicyResponseMessage();
		if(policyFileConfiguration.isCustomFileEnabled()) {
			response.setCustomFileEnabled(true);
			response.setCustomFileContents(policyFileConfiguration.getCustomFileContents());
		} else {
			response.setPort(address.getPort());
		}
		return response;
	}
	
}
