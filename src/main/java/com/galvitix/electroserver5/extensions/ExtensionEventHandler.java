package com.galvitix.electroserver5.extensions;

/**
 * Extensions are concrete in what abilities they have to respond to server-level
 * events. Multiple instances of this interface can be registered to each extension.
 *
 * 
 */
public interface ExtensionEventHandler extends EventHandler, ExtensionLifeCycle{
}
