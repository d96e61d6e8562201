/*
 * Holds whether a custom policy file is enabled and its text. Only the flag is set at
 * construction, and the contents stay null until setCustomFileContents is called.
 */
package com.galvitix.electroserver5.servers.config;

public class PolicyFileConfiguration {
    
    private boolean customFileEnabled;
    private String customFileContents;

    public PolicyFileConfiguration(boolean customFileEnabled) {
        this.setCustomFileEnabled(customFileEnabled);
    }

    public boolean isCustomFileEnabled() {
        return customFileEnabled;
    }

    public void setCustomFileEnabled(boolean customFileEnabled) {
        this.customFileEnabled = customFileEnabled;
    }

    public String getCustomFileContents() {
        return customFileContents;
    }

    public void setCustomFileContents(String customFileContents) {
        this.customFileContents = customFileContents;
    }
}
