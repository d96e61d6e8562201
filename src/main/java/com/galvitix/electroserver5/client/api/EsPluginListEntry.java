/*
 * Mirrors a Thrift plugin list entry as a mutable object in which each value has a companion set
 * flag. Setters store a value and raise its flag. toThrift copies into a fresh
 * ThriftPluginListEntry only values whose flag is up and, for references, that are non-null;
 * fromThrift goes the other way using the Thrift object's own isSet checks. The EsObject
 * parameters pass through ThriftUtil's flatten and unflatten helpers rather than being assigned
 * directly.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginListEntry;

import org.apache.thrift.TBase;

public class EsPluginListEntry implements EsEntity {
    private String extensionName_;
    /**
     * Each _set_ flag starts false and only a setter or fromThrift raises it; nothing here lowers
     * it again, so once set a value stays eligible for serialization.
     */
    private boolean extensionName_set_;
    private String pluginName_;
    private boolean pluginName_set_;
    private String pluginHandle_;
    private boolean pluginHandle_set_;
    private int pluginId_;
    private boolean pluginId_set_;
    private EsObject parameters_;
    private boolean parameters_set_;

    public EsPluginListEntry() {
    }
    /**
     * Fills the fields straight from a Thrift struct; the argument must be a ThriftPluginListEntry
     * or the cast in fromThrift throws ClassCastException.
     */
    public EsPluginListEntry(TBase t) {
        fromThrift(t);
    }
    
    
    /**
     * Builds a new struct on each call. A string set to null through its setter is skipped and
     * leaves that Thrift field unset, while pluginId is sent whenever flagged, so an explicit
     * setPluginId(0) still goes out as 0.
     */
    public ThriftPluginListEntry toThrift() {
        ThriftPluginListEntry t_ = new ThriftPluginListEntry();
        
        if (extensionName_set_ && extensionName_ != null) {
        	String extensionName_ = getExtensionName();
        	t_.setExtensionName(extensionName_);
        }
        if (pluginName_set_ && pluginName_ != null) {
        	String pluginName_ = getPluginName();
        	t_.setPluginName(pluginName_);
        }
        if (pluginHandle_set_ && pluginHandle_ != null) {
        	String pluginHandle_ = getPluginHandle();
        	t_.setPluginHandle(pluginHandle_);
        }
        if (pluginId_set_) {
        	int pluginId_ = getPluginId();
        	t_.setPluginId(pluginId_);
        }
        if (parameters_set_ && parameters_ != null) {
        	ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(getParameters()).toThrift();
        	t_.setParameters(parameters_);
        }
        return t_;
    }

    /**
     * Returns an empty struct whatever this object holds, unlike toThrift.
     */
    public ThriftPluginListEntry newThrift() {
        ThriftPluginListEntry t_ = new ThriftPluginListEntry();
        return t_;
    }

    /**
     * Only fields the Thrift side reports as set and non-null overwrite local state; absent fields
     * keep this object's existing value and flag, so calling it on a populated instance merges
     * rather than replaces.
     */
    public void fromThrift(TBase t_) {
        ThriftPluginListEntry t = (ThriftPluginListEntry)t_;
        
        if (t.isSetExtensionName() && t.getExtensionName() != null) {
        	extensionName_ = t.getExtensionName();
        	extensionName_set_ = true;
        }
        if (t.isSetPluginName() && t.getPluginName() != null) {
        	pluginName_ = t.getPluginName();
        	pluginName_set_ = true;
        }
        if (t.isSetPluginHandle() && t.getPluginHandle() != null) {
        	pluginHandle_ = t.getPluginHandle();
        	pluginHandle_set_ = true;
        }
        if (t.isSetPluginId()) {
        	pluginId_ = t.getPluginId();
        	pluginId_set_ = true;
        }
        if (t.isSetParameters() && t.getParameters() != null) {
        	parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
        	parameters_set_ = true;
        }
    }
    
        public String getExtensionName() {
    		return extensionName_;
        }
        
        public void setExtensionName(String v) {
    		extensionName_ = v;
    		extensionName_set_ = true;
        }
        
        
        public String getPluginName() {
    		return pluginName_;
        }
        
        public void setPluginName(String v) {
    		pluginName_ = v;
    		pluginName_set_ = true;
        }
        
        
        public String getPluginHandle() {
    		return pluginHandle_;
        }
        
        public void setPluginHandle(String v) {
    		pluginHandle_ = v;
    		pluginHandle_set_ = true;
        }
        
        
        public int getPluginId() {
    		return pluginId_;
        }
        
        public void setPluginId(int v) {
    		pluginId_ = v;
    		pluginId_set_ = true;
        }
        
        
        public EsObject getParameters() {
    		return parameters_;
        }
        
        public void setParameters(EsObject v) {
    		parameters_ = v;
    		parameters_set_ = true;
        }
        
        
        
}
