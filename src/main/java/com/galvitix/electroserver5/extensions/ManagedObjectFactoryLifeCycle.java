package com.galvitix.electroserver5.extensions;

/**
 *
 * A life cycle interface specifically for managed object factories. This
 * interface being implemented allows you to initialze and destroy managed
 * object factories seperately without having to create an extension to handle
 * it.
 *
 */
public interface ManagedObjectFactoryLifeCycle extends ExtensionLifeCycle
{
}
