package com.galvitix.electroserver5.extensions;

/**
 * All event handlers need to allow life cycle interface because this way we
 * all have the same life cycle methods.
 *
 */
public interface EventHandlerLifeCycle extends ExtensionLifeCycle{
}
