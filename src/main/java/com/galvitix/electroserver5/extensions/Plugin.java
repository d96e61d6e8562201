package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.PluginApi;

/**
 * An object that holds a reference to a plugin API.
 */
public interface Plugin {
    /**
     * Implementations keep the PluginApi passed here and hand it back from getApi.
     */
    public void setApi(PluginApi api);
    public PluginApi getApi();
}
