package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.EventApi;

/**
 * All event handlers need to implement this so the Api objects can be injected into them.
 *
 */
public interface EventHandler {
   /**
     * The <code>setApi</code> method is implemented so the API instance
     * can be injected into the event handler.
     * @param api - The instance of the EventApi injected into the event handler
     * 
     * @see EventApi
     */
    public void setApi(EventApi api);
    
    /**
     * The base classes here return null before setApi has injected an api.
     */
    public EventApi getApi();
}
