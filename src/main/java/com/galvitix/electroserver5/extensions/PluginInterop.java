/*
 * Single-method contract that takes a read-only EsObjectRO request and returns an EsObject as the
 * reply.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

public interface PluginInterop {
    public EsObject interop(EsObjectRO req);
}
