/*
 * Represents an event that delivers a batch of plugin messages: a plugin name, a list of read-only
 * EsObjects, and the zone and room ids they came from. toThrift flattens each EsObjectRO through
 * ThriftUtil into a ThriftFlattenedEsObjectRO. fromThrift reverses this by wrapping each Thrift
 * entry in EsFlattenedEsObjectRO and unflattening it. A per-field flag decides whether toThrift
 * writes a field.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEvent;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.thrift.ThriftAggregatePluginMessageEvent;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;

import org.apache.thrift.TBase;

public class EsAggregatePluginMessageEvent extends EsEvent {
	private String pluginName_;
	private boolean pluginName_set_;
	/**
	 * Begins empty and flagged as set, so a new event sends an empty object list.
	 */
	private java.util.List<com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO> esObjects_ = new java.util.ArrayList<com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO>();
	private boolean esObjects_set_ = true;
	/**
	 * The origin ids stay unsent until a setter or fromThrift raises their flags, even though both
	 * default to 0.
	 */
	private int originZoneId_;
	private boolean originZoneId_set_;
	private int originRoomId_;
	private boolean originRoomId_set_;

	public EsAggregatePluginMessageEvent() {
		setMessageType(EsMessageType.AggregatePluginMessageEvent);
	}

	public EsAggregatePluginMessageEvent(TBase obj) {
		fromThrift(obj);
	}

	public ThriftAggregatePluginMessageEvent toThrift() {
		ThriftAggregatePluginMessageEvent obj = new ThriftAggregatePluginMessageEvent();
		if(pluginName_set_ && pluginName_ != null) {
			String pluginName_copy = getPluginName();
			obj.setPluginName(pluginName_copy);
		}
		if(esObjects_set_ && esObjects_ != null) {
			// The output list keeps input order, so three EsObjects yield three flattened entries
			// at the same positions.
			java.util.List<ThriftFlattenedEsObjectRO> esObjects_new = new java.util.ArrayList<ThriftFlattenedEsObjectRO>();
			for(com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO value : this.getEsObjects()) {
				ThriftFlattenedEsObjectRO esObjects_copy = ThriftUtil.flattenEsObject(value).toThrift();
				esObjects_new.add(esObjects_copy);
			}
			obj.setEsObjects(esObjects_new);
		}
		if(originZoneId_set_) {
			int originZoneId_copy = getOriginZoneId();
			obj.setOriginZoneId(originZoneId_copy);
		}
		if(originRoomId_set_) {
			int originRoomId_copy = getOriginRoomId();
			obj.setOriginRoomId(originRoomId_copy);
		}
		return obj;
	}

	public ThriftAggregatePluginMessageEvent newThrift() {
		ThriftAggregatePluginMessageEvent obj = new ThriftAggregatePluginMessageEvent();
		return obj;
	}

	public void fromThrift(TBase obj) {
		ThriftAggregatePluginMessageEvent o = (ThriftAggregatePluginMessageEvent) obj;
		if(o.isSetPluginName() && o.getPluginName() != null) {
			pluginName_ = o.getPluginName();
			pluginName_set_ = true;
		}
		if(o.isSetEsObjects() && o.getEsObjects() != null) {
			// A fresh list replaces the old one, so objects from an earlier message do not carry
			// over.
			esObjects_ = new java.util.ArrayList<com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO>();
			for(ThriftFlattenedEsObjectRO value : o.getEsObjects()) {
				// Each Thrift entry is wrapped in EsFlattenedEsObjectRO before unflattening, which
				// gives back a read-only EsObjectRO.
				com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO esObjects_copy = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(value));
				esObjects_.add(esObjects_copy);
			}
			esObjects_set_ = true;
		}
		if(o.isSetOriginZoneId() ) {
			originZoneId_ = o.getOriginZoneId();
			originZoneId_set_ = true;
		}
		if(o.isSetOriginRoomId() ) {
			originRoomId_ = o.getOriginRoomId();
			originRoomId_set_ = true;
		}
	}

	public String getPluginName() {
		return pluginName_;
	}

	public void setPluginName(String pluginName) {
		pluginName_ = pluginName;
		pluginName_set_ = true;
	}

	public java.util.List<com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO> getEsObjects() {
		return esObjects_;
	}

	public void setEsObjects(java.util.List<com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO> esObjects) {
		// Keeps the given list by reference. A null list is stored and flagged, but toThrift then
		// leaves the field out.
		esObjects_ = esObjects;
		esObjects_set_ = true;
	}

	public int getOriginZoneId() {
		return originZoneId_;
	}

	public void setOriginZoneId(int originZoneId) {
		originZoneId_ = originZoneId;
		originZoneId_set_ = true;
	}

	public int getOriginRoomId() {
		return originRoomId_;
	}

	public void setOriginRoomId(int originRoomId) {
		originRoomId_ = originRoomId;
		originRoomId_set_ = true;
	}

}
