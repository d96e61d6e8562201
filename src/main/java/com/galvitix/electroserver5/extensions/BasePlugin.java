package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.PluginApi;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyRoomVariable;
import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;

/**
 * A class that implements the plugin interface. Extend
 * this class when you don't want to write all the method declarations
 * for the required interface.
 *
 */
public abstract class BasePlugin implements Plugin, PluginLifeCycle, PluginRequest, PluginInterop, RoomUserEvents, RoomVariableEvents{
    /**
     * Stays null until setApi is called.
     */
    private PluginApi api;
    
    public void init(EsObjectRO initParams) {
        // do nothing since we are the base class
    }

    /**
     * Forwards to the two-argument form and drops the context, so subclasses may override either
     * one. Overriding this form means the other is no longer reached through it.
     */
    public void request(String invokingUserName, EsObjectRO requestObject, RequestContext context) {
        request(invokingUserName, requestObject);
    }
    
    public void request(String invokingUserName, EsObjectRO requestObject) {
        // do nothing since we are the base class
    }

    /**
     * Default interop returns null, so there is no reply object unless a subclass builds one.
     */
    public EsObject interop(EsObjectRO requestObject){
        return null;
    }
    
    /**
     * The enter and public-message hooks default to OkAndContinue, so the action goes ahead.
     */
    public ChainAction userEnter(UserEnterContext context) {
        return ChainAction.OkAndContinue;
    }

    public void userDidEnter(String userName) {
        // do nothing since we are the base class
    }

    public ChainAction userSendPublicMessage(UserPublicMessageContext context) {
        return ChainAction.OkAndContinue;
    }

    public void userExit(String userName) {
        // do nothing since we are the base class
    }

    public void roomVariableCreated(String userName, ReadOnlyRoomVariable roomVariable) {
        // do nothing since we are the base class
    }

    public void roomVariableUpdated(String userName, ReadOnlyRoomVariable roomVariable, EsObjectRO prevValue) {
        // do nothing since we are the base class
    }

    public void roomVariableDeleted(String userName, ReadOnlyRoomVariable roomVariable) {
        // do nothing since we are the base class
    }

    public void destroy() {
        // do nothing since we are the base class
    }

    public void userKicked(String userName, String message) {
    }

    /**
     * The default ignores both message and duration.
     */
    public void userBanned(String userName, String message, int duration){
        
    }
    
    public PluginApi getApi(){
        return api;
    }
    
    public void setApi(PluginApi api){
        this.api = api;
    }
}
