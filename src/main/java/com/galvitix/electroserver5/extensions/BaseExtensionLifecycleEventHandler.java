package com.galvitix.electroserver5.extensions;

/**
 * The base class for the extension lifecycle addon implementers. Using this class is
 * helpful when you don't want to implement every interface method.
 *
 */
public class BaseExtensionLifecycleEventHandler extends BaseEvent implements ExtensionLifecycleEventHandler {
    
}
