/*
 * Plugin-specific form of ExtensionLifeCycle that declares no methods of its own.
 */
package com.galvitix.electroserver5.extensions;

public interface PluginLifeCycle extends ExtensionLifeCycle {
    
    
}
