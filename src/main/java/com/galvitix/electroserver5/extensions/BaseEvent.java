/*
 * Gives event handlers empty init and destroy hooks and stores the injected EventApi; getApi
 * returns null until setApi has been called.
 */
package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.EventApi;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;

public class BaseEvent implements EventHandler, EventHandlerLifeCycle{
    private EventApi api;
    
    public void init(EsObjectRO initParams) {
        // do nothing
    }
    
    public void destroy(){
        // do nothing we are a base class
    }
    
    public EventApi getApi(){
        return api;
    }
    
    public void setApi(EventApi api){
        this.api = api;
    }
}
