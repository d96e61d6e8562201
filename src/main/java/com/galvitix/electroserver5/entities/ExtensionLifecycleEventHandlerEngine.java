/*
 * An event handler engine that also exposes the ExtensionLifecycleEventHandler it wraps, which
 * ExtensionLifecycleEventHandlerBridge reads.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.ExtensionLifecycleEventHandler;

public interface ExtensionLifecycleEventHandlerEngine extends EventHandlerEngine {
    
    public ExtensionLifecycleEventHandler getExtensionLifecycleEventHandler();
    
}
