/*
 * Converts a plugin request among its Thrift struct ThriftPluginRequest, a
 * ClientPluginRequestMessage, and the fields held here. The static codecWrite and codecRead move
 * it through a MessageWriter and a MessageReader. Each field has an assigned flag that gates both
 * outgoing conversions. Zone and room ids differ from the other fields: they start at -1 and
 * already flagged, so they are always sent.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientPluginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginRequest;

import org.apache.thrift.TBase;

public class EsPluginRequest extends EsRequest {
	private String pluginName_;
	private boolean pluginName_set_;
	/**
	 * For example, new EsPluginRequest() followed by setPluginName("x") gives a toThrift struct
	 * with pluginName x, zoneId -1 and roomId -1, while sessionKey and parameters stay unset.
	 */
	private int zoneId_ = -1;
	private boolean zoneId_set_ = true;
	private int roomId_ = -1;
	private boolean roomId_set_ = true;
	/**
	 * sessionKey_ has no preset, so it is sent only after setSessionKey, after fromThrift with the
	 * field present, or after fromOriginal.
	 */
	private int sessionKey_;
	private boolean sessionKey_set_;
	private EsObject parameters_;
	private boolean parameters_set_;

	public EsPluginRequest() {
		setMessageType(EsMessageType.PluginRequest);
	}

	public EsPluginRequest(TBase t) {
		fromThrift(t);
	}

	public EsPluginRequest(ClientPluginRequestMessage t) {
		fromOriginal(t);
	}

	public ThriftPluginRequest toThrift() {
		ThriftPluginRequest t_ = new ThriftPluginRequest();
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (zoneId_set_) {
			int zoneId_ = this.getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = this.getRoomId();
			t_.setRoomId(roomId_);
		}
		if (sessionKey_set_) {
			int sessionKey_ = this.getSessionKey();
			t_.setSessionKey(sessionKey_);
		}
		// Parameters are flattened through ThriftUtil before being placed in the struct, and are
		// omitted when null even if flagged.
		if (parameters_set_ && this.parameters_ != null) {
			ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(this.getParameters()).toThrift();
			t_.setParameters(parameters_);
		}
		return t_;
	}

	public ThriftPluginRequest newThrift() {
		ThriftPluginRequest t_ = new ThriftPluginRequest();
		return t_;
	}

	/**
	 * A struct without zoneId or roomId leaves those at their current values, which is -1 on a
	 * fresh object, and their flags stay true, so codecRead always sets both on the request it
	 * returns.
	 */
	public void fromThrift(TBase t_) {
		ThriftPluginRequest t = (ThriftPluginRequest) t_;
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

	public void toOriginal(ClientPluginRequestMessage t_) {
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (zoneId_set_) {
			int zoneId_ = this.getZoneId();
			t_.setZoneId(zoneId_);
		}
		if (roomId_set_) {
			int roomId_ = this.getRoomId();
			t_.setRoomId(roomId_);
		}
		if (sessionKey_set_) {
			int sessionKey_ = this.getSessionKey();
			t_.setSessionKey(sessionKey_);
		}
		if (parameters_set_ && this.parameters_ != null) {
			EsObject parameters_ = this.getParameters();
			t_.setParameters(parameters_);
		}
	}

	/**
	 * Every int field is copied and flagged, replacing the -1 presets with the message's own ids.
	 */
	public void fromOriginal(ClientPluginRequestMessage t) {
		if (t.getPluginName() != null) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}
		zoneId_ = t.getZoneId();
		zoneId_set_ = true;
		roomId_ = t.getRoomId();
		roomId_set_ = true;
		sessionKey_ = t.getSessionKey();
		sessionKey_set_ = true;
		if (t.getParameters() != null) {
			parameters_ = t.getParameters();
			parameters_set_ = true;
		}
	}
	
	/**
	 * The cast requires a ClientPluginRequestMessage; the request is then copied into this form by
	 * fromOriginal and written.
	 */
	public static void codecWrite(MessageWriter writer, Message message){
		ClientPluginRequestMessage request = (ClientPluginRequestMessage) message;
		EsPluginRequest esRequest = new EsPluginRequest(request);
		writer.write( esRequest );
	}
	
	/**
	 * Reads the next ThriftPluginRequest, loads it through fromThrift, then copies the flagged
	 * fields into a new message with toOriginal.
	 */
	public static ClientPluginRequestMessage codecRead(MessageReader reader){
		ClientPluginRequestMessage request = new ClientPluginRequestMessage();
		EsPluginRequest esRequest = new EsPluginRequest(reader.nextThrift( ThriftPluginRequest.class ));
		esRequest.toOriginal( request );
		return request;
	}

	public String getPluginName() {
		return pluginName_;
	}

	public void setPluginName(String value) {
		pluginName_ = value;
		pluginName_set_ = true;
	}

	public int getZoneId() {
		return zoneId_;
	}

	/**
	 * Setting -1 here gives the same outgoing value as never calling it, since both send -1.
	 */
	public void setZoneId(int value) {
		zoneId_ = value;
		zoneId_set_ = true;
	}

	public int getRoomId() {
		return roomId_;
	}

	public void setRoomId(int value) {
		roomId_ = value;
		roomId_set_ = true;
	}

	public int getSessionKey() {
		return sessionKey_;
	}

	public void setSessionKey(int value) {
		sessionKey_ = value;
		sessionKey_set_ = true;
	}

	public EsObject getParameters() {
		return parameters_;
	}

	public void setParameters(EsObject value) {
		parameters_ = value;
		parameters_set_ = true;
	}

}
