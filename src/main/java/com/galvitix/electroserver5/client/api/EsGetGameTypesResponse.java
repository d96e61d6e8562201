/*
 * Holds a list of game type strings for a GetGameTypesResponse message and moves it to and from
 * ThriftGetGameTypesResponse. The list starts empty with its flag already raised, so even a fresh
 * response serializes an empty list. Both directions copy the list element by element into a new
 * ArrayList.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsResponse;
import com.galvitix.electroserver5.thrift.ThriftGetGameTypesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class EsGetGameTypesResponse extends EsResponse {

    /**
     * The list starts empty and gameTypes_set_ starts true, so toThrift always sends a list unless
     * setGameTypes(null) is called.
     */
    private List<String> gameTypes_ = new ArrayList<String>();
    private boolean gameTypes_set_ = true;

    public EsGetGameTypesResponse() {
        setMessageType(EsMessageType.GetGameTypesResponse);
    }

    public EsGetGameTypesResponse(TBase t) {
        fromThrift(t);
    }

    public ThriftGetGameTypesResponse toThrift() {
        ThriftGetGameTypesResponse t_ = new ThriftGetGameTypesResponse();
        // serialize this property if it has been set
        if (gameTypes_set_ && (this.gameTypes_ == null)) {
        } else if (gameTypes_set_) {
            // Copying into a new list means later changes to this object's list do not reach a
            // Thrift object that was already built.
            List<String> gameTypes_ = new ArrayList<String>();
            for (String listSrc : getGameTypes()) {
                String listDest = listSrc;
                gameTypes_.add(listDest);
            }
            t_.setGameTypes(gameTypes_);
        }
        return t_;
    }

    public ThriftGetGameTypesResponse newThrift() {
        ThriftGetGameTypesResponse t_ = new ThriftGetGameTypesResponse();
        return t_;
    }

    public void fromThrift(TBase t_) {
        ThriftGetGameTypesResponse t = (ThriftGetGameTypesResponse) t_;

        if (t.isSetGameTypes() && (t.getGameTypes() == null)) {
            //allow null
        } else if (t.isSetGameTypes()) {
            gameTypes_ = new ArrayList<String>();
            for (String listSrc : t.getGameTypes()) {
                String listDest = listSrc;
                gameTypes_.add(listDest);
            }
            gameTypes_set_ = true;
        }

    }

    /**
     * Returns the stored list itself, and setGameTypes keeps the caller's list as given, so edits
     * made through either reference change what the next toThrift sends.
     */
    public List<String> getGameTypes() {
        return this.gameTypes_;
    }

    public void setGameTypes(List<String> v) {
        this.gameTypes_ = v;
        this.gameTypes_set_ = true;
    }

}
