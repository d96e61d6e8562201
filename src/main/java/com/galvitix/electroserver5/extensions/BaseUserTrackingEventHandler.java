package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;

/**
 * This is the base class for the user tracking addon implementers written
 * in Java. Using this class is helpful when you don't want to implement every 
 * interface method.
 *
 */
public class BaseUserTrackingEventHandler extends BaseEvent implements UserTrackingEventHandler {

    /**
     * Empty defaults. Unlike the message hooks, these are void and return no ChainAction.
     */
    public void userDidJoinRoom(UserTrackingContext context){
        
    }
    
    public void userDidLeaveRoom(UserTrackingContext context){
        
    }
   
}
