/*
 * An event handler engine that also exposes the ExtensionEventHandler it wraps.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.ExtensionEventHandler;

public interface ExtensionEventHandlerEngine extends EventHandlerEngine {
    
    public ExtensionEventHandler getExtensionEventHandler();
    
}
