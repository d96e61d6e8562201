/*
 * Carries the list of game type names that answers the game-types request. It converts between
 * ClientGetGameTypesResponseMessage, this class and ThriftGetGameTypesResponse along the same
 * codecWrite and codecRead path as the other wrappers. Each conversion builds a new ArrayList and
 * copies the names into it one by one, so the source and target lists are separate objects that
 * share only their String elements.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetGameTypesResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetGameTypesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * The response from a <a href="EsGetGameTypesRequest.html">GetGameTypesRequest</a>.
 */
public class EsGetGameTypesResponse extends EsResponse {
    
    /**
     * Starts as an empty list with the flag already true, so a fresh response sends an empty list
     * instead of leaving the field unset.
     */
    private List<String> gameTypes_ = new ArrayList<String>();
    private boolean gameTypes_set_ = true;
    
    public EsGetGameTypesResponse() {
        setMessageType(EsMessageType.GetGameTypesResponse);
    }
    
    public EsGetGameTypesResponse(TBase base) {
        this.fromThrift(base);
    }

    public EsGetGameTypesResponse(ClientGetGameTypesResponseMessage message) {
        this.fromOriginal(message);
    }
    
    public ThriftGetGameTypesResponse toThrift() {
        ThriftGetGameTypesResponse thrift = new ThriftGetGameTypesResponse();
        
        // Example: with ["a","b"], a new two-element list is built, and adding "c" to
        // getGameTypes() afterwards does not change the Thrift struct.
        if (gameTypes_set_ && gameTypes_ != null) {
            List<String> gameTypes = new ArrayList<String>();
            for (String gameTypesItem : getGameTypes()) {
                String gameTypesItemCopy = gameTypesItem;
                gameTypes.add(gameTypesItemCopy);
            }
            thrift.setGameTypes(gameTypes);
        }
        
        return thrift;
    }
    
    public ThriftGetGameTypesResponse newThrift() {
        ThriftGetGameTypesResponse thrift = new ThriftGetGameTypesResponse();
        return thrift;
    }
    
    /**
     * If the struct lacks the list or holds null, the current list is kept, which by default is
     * the initial empty one.
     */
    public void fromThrift(TBase base) {
        ThriftGetGameTypesResponse thrift = (ThriftGetGameTypesResponse)base;
        
        if (thrift.isSetGameTypes() && thrift.getGameTypes() != null) {
            gameTypes_ = new ArrayList<String>();
            for (String gameTypesItem : thrift.getGameTypes()) {
                String gameTypesItemCopy = gameTypesItem;
                gameTypes_.add(gameTypesItemCopy);
            }
            gameTypes_set_ = true;
        }
        
    }
    
    public void toOriginal(ClientGetGameTypesResponseMessage original) {

        if (gameTypes_set_ && gameTypes_ != null) {
            List<String> gameTypes = new ArrayList<String>();
            for (String gameTypesItem : getGameTypes()) {
                String gameTypesItemCopy = gameTypesItem;
                gameTypes.add(gameTypesItemCopy);
            }
            original.setGameTypes(gameTypes);
        }
        
    }
    
    public void fromOriginal(ClientGetGameTypesResponseMessage message) {

        // A null list on the message leaves the initial empty list in place, still flagged as set.
        if (message.getGameTypes() != null) {
            gameTypes_ = new ArrayList<String>();
            for (String gameTypesItem : message.getGameTypes()) {
                String gameTypesItemCopy = gameTypesItem;
                gameTypes_.add(gameTypesItemCopy);
            }
            gameTypes_set_ = true;
        }
        
    }
    
    /**
     * A list of all Game Types the ES Server has registered.
     * 
     * @return GameTypes
     */
    public List<String> getGameTypes() {
        // Returns the stored list itself, so callers can change it in place.
        return gameTypes_;
    }
    
    /**
     * Stores the caller's list without copying it; passing null sets the flag, but toThrift and
     * toOriginal then skip the field.
     */
    public void setGameTypes(List<String> gameTypes) {
        gameTypes_ = gameTypes;
        gameTypes_set_ = true;
    }

    public static void codecWrite(MessageWriter w, Message m) {
        ClientGetGameTypesResponseMessage message = (ClientGetGameTypesResponseMessage) m;
        EsGetGameTypesResponse thrift = new EsGetGameTypesResponse(message);
        w.write(thrift);
    }

    public static ClientGetGameTypesResponseMessage codecRead(MessageReader r) {
        ClientGetGameTypesResponseMessage message = new ClientGetGameTypesResponseMessage();
        EsGetGameTypesResponse thrift = new EsGetGameTypesResponse(r.nextThrift(ThriftGetGameTypesResponse.class));
        thrift.toOriginal(message);
        return message;
    }
}
