/*
 * Describes a request to a named plugin, addressed by zone and room ids, with an optional session
 * key and EsObject parameters. Each value is paired with a set flag. toThrift and fromThrift move
 * only flagged values between this object and ThriftPluginRequest, flattening or unflattening the
 * parameters through ThriftUtil.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginRequest;

import org.apache.thrift.TBase;

public class EsPluginRequest extends EsRequest {
    private String pluginName_;
    private boolean pluginName_set_;
    /**
     * zoneId and roomId start at -1 with their flags already true, so toThrift always writes them
     * even if never set; a request with only setPluginName("p") yields zoneId -1 and roomId -1
     * alongside the name, while sessionKey stays unset.
     */
    private int zoneId_ = -1;
    private boolean zoneId_set_ = true;
    private int roomId_ = -1;
    private boolean roomId_set_ = true;
    private int sessionKey_;
    private boolean sessionKey_set_;
    private EsObject parameters_;
    private boolean parameters_set_;

    /**
     * Tags the request as PluginRequest through the inherited setMessageType.
     */
    public EsPluginRequest() {
    	setMessageType(EsMessageType.PluginRequest);
    }

    public EsPluginRequest(TBase t) {
        fromThrift(t);
    }
    
    
    /**
     * sessionKey is written only after setSessionKey or fromThrift has raised its flag; a value of
     * 0 is then sent as a real value.
     */
    public ThriftPluginRequest toThrift() {
        ThriftPluginRequest t_ = new ThriftPluginRequest();
        
        if (pluginName_set_ && pluginName_ != null) {
        	String pluginName_ = getPluginName();
        	t_.setPluginName(pluginName_);
        }
        if (zoneId_set_) {
        	int zoneId_ = getZoneId();
        	t_.setZoneId(zoneId_);
        }
        if (roomId_set_) {
        	int roomId_ = getRoomId();
        	t_.setRoomId(roomId_);
        }
        if (sessionKey_set_) {
        	int sessionKey_ = getSessionKey();
        	t_.setSessionKey(sessionKey_);
        }
        if (parameters_set_ && parameters_ != null) {
        	ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(getParameters()).toThrift();
        	t_.setParameters(parameters_);
        }
        return t_;
    }

    public ThriftPluginRequest newThrift() {
        ThriftPluginRequest t_ = new ThriftPluginRequest();
        return t_;
    }

    /**
     * If the struct lacks zoneId or roomId, the -1 defaults remain and still count as set for the
     * next toThrift.
     */
    public void fromThrift(TBase t_) {
        ThriftPluginRequest t = (ThriftPluginRequest)t_;
        
        if (t.isSetPluginName() && t.getPluginName() != null) {
        	pluginName_ = t.getPluginName();
        	pluginName_set_ = true;
        }
        if (t.isSetZoneId()) {
        	zoneId_ = t.getZoneId();
        	zoneId_set_ = true;
        }
        if (t.isSetRoomId()) {
        	roomId_ = t.getRoomId();
        	roomId_set_ = true;
        }
        if (t.isSetSessionKey()) {
        	sessionKey_ = t.getSessionKey();
        	sessionKey_set_ = true;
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
        
        
        public int getZoneId() {
    		return zoneId_;
        }
        
        public void setZoneId(int v) {
    		zoneId_ = v;
    		zoneId_set_ = true;
        }
        
        
        public int getRoomId() {
    		return roomId_;
        }
        
        public void setRoomId(int v) {
    		roomId_ = v;
    		roomId_set_ = true;
        }
        
        
        public int getSessionKey() {
    		return sessionKey_;
        }
        
        public void setSessionKey(int v) {
    		sessionKey_ = v;
    		sessionKey_set_ = true;
        }
        
        
        public EsObject getParameters() {
    		return parameters_;
        }
        
        public void setParameters(EsObject v) {
    		parameters_ = v;
    		parameters_set_ = true;
        }
        
        
        
}
