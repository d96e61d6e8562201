/*
 * Represents a plugin message event made of a plugin name, routing data for destination and
 * origin, two boolean markers and an EsObject payload. Every value is paired with a set flag so
 * the object can tell an untouched field from one holding a default such as false or 0. toThrift
 * and fromThrift translate between this form and ThriftPluginMessageEvent, moving only flagged
 * values. The payload goes through ThriftUtil's flatten and unflatten helpers.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginMessageEvent;

import org.apache.thrift.TBase;

public class EsPluginMessageEvent extends EsEvent {
    private String pluginName_;
    private boolean pluginName_set_;
    private boolean sentToRoom_;
    private boolean sentToRoom_set_;
    private int destinationZoneId_;
    private boolean destinationZoneId_set_;
    private int destinationRoomId_;
    private boolean destinationRoomId_set_;
    private boolean roomLevelPlugin_;
    private boolean roomLevelPlugin_set_;
    private int originZoneId_;
    private boolean originZoneId_set_;
    private int originRoomId_;
    private boolean originRoomId_set_;
    private EsObject parameters_;
    private boolean parameters_set_;

    /**
     * Tags the event as PluginMessageEvent through the inherited setMessageType; the TBase
     * constructor below only runs fromThrift.
     */
    public EsPluginMessageEvent() {
    	setMessageType(EsMessageType.PluginMessageEvent);
    }

    /**
     * The argument must be a ThriftPluginMessageEvent, otherwise the cast in fromThrift throws
     * ClassCastException.
     */
    public EsPluginMessageEvent(TBase t) {
        fromThrift(t);
    }
    
    
    /**
     * Booleans and ints are copied whenever their flag is up, so setSentToRoom(false) yields an
     * explicitly set false in the struct, while an untouched sentToRoom leaves that field unset.
     * Example: after setPluginName("chat") and setDestinationRoomId(3), only pluginName and
     * destinationRoomId are set on the result.
     */
    public ThriftPluginMessageEvent toThrift() {
        ThriftPluginMessageEvent t_ = new ThriftPluginMessageEvent();
        
        if (pluginName_set_ && pluginName_ != null) {
        	String pluginName_ = getPluginName();
        	t_.setPluginName(pluginName_);
        }
        if (sentToRoom_set_) {
        	boolean sentToRoom_ = isSentToRoom();
        	t_.setSentToRoom(sentToRoom_);
        }
        if (destinationZoneId_set_) {
        	int destinationZoneId_ = getDestinationZoneId();
        	t_.setDestinationZoneId(destinationZoneId_);
        }
        if (destinationRoomId_set_) {
        	int destinationRoomId_ = getDestinationRoomId();
        	t_.setDestinationRoomId(destinationRoomId_);
        }
        if (roomLevelPlugin_set_) {
        	boolean roomLevelPlugin_ = isRoomLevelPlugin();
        	t_.setRoomLevelPlugin(roomLevelPlugin_);
        }
        if (originZoneId_set_) {
        	int originZoneId_ = getOriginZoneId();
        	t_.setOriginZoneId(originZoneId_);
        }
        if (originRoomId_set_) {
        	int originRoomId_ = getOriginRoomId();
        	t_.setOriginRoomId(originRoomId_);
        }
        // The payload is skipped if setParameters(null) was called, even though its flag is true.
        if (parameters_set_ && parameters_ != null) {
        	ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(getParameters()).toThrift();
        	t_.setParameters(parameters_);
        }
        return t_;
    }

    /**
     * Returns an empty struct whatever this object holds, unlike toThrift.
     */
    public ThriftPluginMessageEvent newThrift() {
        ThriftPluginMessageEvent t_ = new ThriftPluginMessageEvent();
        return t_;
    }

    /**
     * Fields the struct does not report as set keep this object's current value and flag, so
     * calling it on a populated instance merges rather than replaces.
     */
    public void fromThrift(TBase t_) {
        ThriftPluginMessageEvent t = (ThriftPluginMessageEvent)t_;
        
        if (t.isSetPluginName() && t.getPluginName() != null) {
        	pluginName_ = t.getPluginName();
        	pluginName_set_ = true;
        }
        // Boolean fields use the Thrift isX accessor form and need no null check because they are
        // primitives.
        if (t.isSetSentToRoom()) {
        	sentToRoom_ = t.isSentToRoom();
        	sentToRoom_set_ = true;
        }
        if (t.isSetDestinationZoneId()) {
        	destinationZoneId_ = t.getDestinationZoneId();
        	destinationZoneId_set_ = true;
        }
        if (t.isSetDestinationRoomId()) {
        	destinationRoomId_ = t.getDestinationRoomId();
        	destinationRoomId_set_ = true;
        }
        if (t.isSetRoomLevelPlugin()) {
        	roomLevelPlugin_ = t.isRoomLevelPlugin();
        	roomLevelPlugin_set_ = true;
        }
        if (t.isSetOriginZoneId()) {
        	originZoneId_ = t.getOriginZoneId();
        	originZoneId_set_ = true;
        }
        if (t.isSetOriginRoomId()) {
        	originRoomId_ = t.getOriginRoomId();
        	originRoomId_set_ = true;
        }
        if (t.isSetParameters() && t.getParameters() != null) {
        	parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
        	parameters_set_ = true;
        }
    }
    
        public String getPluginName() {
    		return pluginName_;
        }
        
        public void setPluginName(String v) {
    		pluginName_ = v;
    		pluginName_set_ = true;
        }
        
        
        /**
         * Returns false both when never set and when set to false; only the private flag tells
         * these apart, and toThrift consults it.
         */
        public boolean isSentToRoom() {
    		return sentToRoom_;
        }
        
        public void setSentToRoom(boolean v) {
    		sentToRoom_ = v;
    		sentToRoom_set_ = true;
        }
        
        
        public int getDestinationZoneId() {
    		return destinationZoneId_;
        }
        
        public void setDestinationZoneId(int v) {
    		destinationZoneId_ = v;
    		destinationZoneId_set_ = true;
        }
        
        
        public int getDestinationRoomId() {
    		return destinationRoomId_;
        }
        
        public void setDestinationRoomId(int v) {
    		destinationRoomId_ = v;
    		destinationRoomId_set_ = true;
        }
        
        
        public boolean isRoomLevelPlugin() {
    		return roomLevelPlugin_;
        }
        
        public void setRoomLevelPlugin(boolean v) {
    		roomLevelPlugin_ = v;
    		roomLevelPlugin_set_ = true;
        }
        
        
        public int getOriginZoneId() {
    		return originZoneId_;
        }
        
        public void setOriginZoneId(int v) {
    		originZoneId_ = v;
    		originZoneId_set_ = true;
        }
        
        
        public int getOriginRoomId() {
    		return originRoomId_;
        }
        
        public void setOriginRoomId(int v) {
    		originRoomId_ = v;
    		originRoomId_set_ = true;
        }
        
        
        public EsObject getParameters() {
    		return parameters_;
        }
        
        public void setParameters(EsObject v) {
    		parameters_ = v;
    		parameters_set_ = true;
        }
        
        
        
}
