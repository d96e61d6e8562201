/*
 * Marker interface that the lifecycle factory checks Java handler classes against.
 */
package com.galvitix.electroserver5.extensions;

public interface ExtensionLifecycleEventHandler extends EventHandler {

}
