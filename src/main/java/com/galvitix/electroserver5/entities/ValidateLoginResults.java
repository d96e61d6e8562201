/*
 * Login results that also carry a RegistryClient, which stays null until setRegistryClient is
 * called.
 */
package com.galvitix.electroserver5.entities;

public class ValidateLoginResults extends AbstractLoginResults {
   
    private RegistryClient registryClient;
    
    public void setRegistryClient(RegistryClient registryClient) {
        this.registryClient = registryClient;
    }
    
    public RegistryClient getRegistryClient() {
        return registryClient;
    }
}
