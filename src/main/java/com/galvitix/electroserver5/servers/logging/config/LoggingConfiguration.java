/*
 * Logging settings type that adds nothing to ConfigurationBase; its constructor does no work.
 */
package com.galvitix.electroserver5.servers.logging.config;

import com.galvitix.electroserver5.servers.config.ConfigurationBase;

public class LoggingConfiguration extends ConfigurationBase {
    
    public LoggingConfiguration() {
        
    }
        
}
