/*
 * Describes a plugin request: the plugin name, the room and zone it targets, and a parameter
 * object, mapped to and from the Thrift message. Room and zone ids start at -1 with their flags
 * already true, so they are always sent, as -1 until replaced. Plugin name and parameters are sent
 * only once set and non-null. Parameters are flattened through ThriftUtil on the way out and
 * rebuilt from an EsFlattenedEsObject wrapper on the way in.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftRequestDetails;

import org.apache.thrift.TBase;

public class EsRequestDetails implements EsEntity {

	private String pluginName_;
	private boolean pluginName_set_;
	/**
	 * A new instance with only setPluginName called still sends roomId -1 and zoneId -1, because
	 * these flags start true.
	 */
	private int roomId_ = -1;
	private boolean roomId_set_ = true;  // for default/empty primitive
	private int zoneId_ = -1;
	private boolean zoneId_set_ = true;  // for default/empty primitive
	private EsObject parameters_;
	private boolean parameters_set_;


	public EsRequestDetails() {

	}

	public EsRequestDetails(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRequestDetails toThrift() {
		ThriftRequestDetails t_ = new ThriftRequestDetails();


		if( pluginName_set_ && pluginName_ != null ) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}

		if( roomId_set_ ) {
			int roomId_ = this.getRoomId();
			t_.setRoomId(roomId_);
		}

		if( zoneId_set_ ) {
			int zoneId_ = this.getZoneId();
			t_.setZoneId(zoneId_);
		}

		if( parameters_set_ && parameters_ != null ) {
			// The EsObject is first flattened by ThriftUtil and then turned into its Thrift form,
			// since the message cannot carry an EsObject directly.
			ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(this.getParameters()).toThrift();
			t_.setParameters(parameters_);
		}
		return t_;
	}

	public ThriftRequestDetails newThrift() {
		ThriftRequestDetails t_ = new ThriftRequestDetails();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRequestDetails t = (ThriftRequestDetails)t_;


		if( t.isSetPluginName() && t.getPluginName() != null ) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}

		// A message without a room id keeps the current value, which on a new instance is the
		// default -1.
		if( t.isSetRoomId() ) {
			roomId_ = t.getRoomId();
			roomId_set_ = true;
		}

		if( t.isSetZoneId() ) {
			zoneId_ = t.getZoneId();
			zoneId_set_ = true;
		}

		if( t.isSetParameters() && t.getParameters() != null ) {
			// The Thrift object is wrapped in EsFlattenedEsObject before ThriftUtil rebuilds the
			// nested EsObject, reversing the steps of toThrift.
			parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
			parameters_set_ = true;
		}
	}




	public String getPluginName() { return pluginName_; }
	public void setPluginName(String v) { this.pluginName_ = v;
		pluginName_set_ = true;
	 }


	public int getRoomId() { return roomId_; }
	public void setRoomId(int v) { this.roomId_ = v;
		roomId_set_ = true;
	 }


	public int getZoneId() { return zoneId_; }
	public void setZoneId(int v) { this.zoneId_ = v;
		zoneId_set_ = true;
	 }


	public EsObject getParameters() { return parameters_; }
	public void setParameters(EsObject v) { this.parameters_ = v;
		parameters_set_ = true;
	 }



}
