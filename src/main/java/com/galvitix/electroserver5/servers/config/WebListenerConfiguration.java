/*
 * Listener settings that add an SSL flag, false unless set, to the host and port.
 */
package com.galvitix.electroserver5.servers.config;

public class WebListenerConfiguration extends ListenerConfiguration {
    boolean sslEnabled;

    public boolean isSslEnabled() {
        return sslEnabled;
    }
    
    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }
}
