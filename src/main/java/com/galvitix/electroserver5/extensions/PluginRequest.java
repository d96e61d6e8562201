/*
 * Contract for handling a request given its id, read-only parameters and a RequestContext.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

public interface PluginRequest {
    
    public void request(String requestId, EsObjectRO parameters, RequestContext context);
}
