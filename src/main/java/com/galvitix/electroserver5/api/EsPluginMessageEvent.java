/*
 * Carries a plugin message event among its Thrift struct ThriftPluginMessageEvent, the
 * ClientPluginMessageEvent, and the fields held here. The static codecWrite turns an outgoing
 * client event into this form and hands it to a MessageWriter. codecRead pulls the next
 * ThriftPluginMessageEvent from a MessageReader, loads it with fromThrift and copies it into a
 * fresh client event with toOriginal. Each field has an assigned flag, and only flagged fields
 * cross either outgoing conversion, with reference fields also required to be non-null. Parameters
 * are flattened for Thrift through ThriftUtil and unflattened on read.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsEvent;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientPluginMessageEvent;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftPluginMessageEvent;

import org.apache.thrift.TBase;

public class EsPluginMessageEvent extends EsEvent {
	private String pluginName_;
	private boolean pluginName_set_;
	/**
	 * The boolean and int fields hold primitives, so their flags are what separates an assigned
	 * false or 0 from a field that was never given.
	 */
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
	 * Only this constructor sets the message type itself; the other two go straight to a from
	 * method.
	 */
	public EsPluginMessageEvent() {
		setMessageType(EsMessageType.PluginMessageEvent);
	}

	public EsPluginMessageEvent(TBase t) {
		fromThrift(t);
	}

	public EsPluginMessageEvent(ClientPluginMessageEvent t) {
		fromOriginal(t);
	}

	/**
	 * Builds a new struct on each call; the six primitive fields are copied whenever flagged,
	 * while pluginName and parameters must also be non-null.
	 */
	public ThriftPluginMessageEvent toThrift() {
		ThriftPluginMessageEvent t_ = new ThriftPluginMessageEvent();
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (sentToRoom_set_) {
			boolean sentToRoom_ = this.isSentToRoom();
			t_.setSentToRoom(sentToRoom_);
		}
		if (destinationZoneId_set_) {
			int destinationZoneId_ = this.getDestinationZoneId();
			t_.setDestinationZoneId(destinationZoneId_);
		}
		if (destinationRoomId_set_) {
			int destinationRoomId_ = this.getDestinationRoomId();
			t_.setDestinationRoomId(destinationRoomId_);
		}
		if (roomLevelPlugin_set_) {
			boolean roomLevelPlugin_ = this.isRoomLevelPlugin();
			t_.setRoomLevelPlugin(roomLevelPlugin_);
		}
		if (originZoneId_set_) {
			int originZoneId_ = this.getOriginZoneId();
			t_.setOriginZoneId(originZoneId_);
		}
		if (originRoomId_set_) {
			int originRoomId_ = this.getOriginRoomId();
			t_.setOriginRoomId(originRoomId_);
		}
		if (parameters_set_ && this.parameters_ != null) {
			// The EsObject is flattened through ThriftUtil and converted to its Thrift form, since
			// the struct holds only the flattened shape.
			ThriftFlattenedEsObject parameters_ = ThriftUtil.flattenEsObject(this.getParameters()).toThrift();
			t_.setParameters(parameters_);
		}
		return t_;
	}

	public ThriftPluginMessageEvent newThrift() {
		ThriftPluginMessageEvent t_ = new ThriftPluginMessageEvent();
		return t_;
	}

	/**
	 * The cast throws ClassCastException for any other TBase. Fields missing from t leave this
	 * object's current values and flags unchanged.
	 */
	public void fromThrift(TBase t_) {
		ThriftPluginMessageEvent t = (ThriftPluginMessageEvent) t_;
		if (t.isSetPluginName() && t.getPluginName() != null) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}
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
			// The Thrift struct is wrapped in EsFlattenedEsObject and rebuilt into a nested
			// EsObject by ThriftUtil, reversing the flattening done in toThrift.
			parameters_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getParameters()));
			parameters_set_ = true;
		}
	}

	/**
	 * Writes into the caller's event; parameters go across as the same EsObject reference, with no
	 * flattening or copy made here.
	 */
	public void toOriginal(ClientPluginMessageEvent t_) {
		if (pluginName_set_ && this.pluginName_ != null) {
			String pluginName_ = this.getPluginName();
			t_.setPluginName(pluginName_);
		}
		if (sentToRoom_set_) {
			boolean sentToRoom_ = this.isSentToRoom();
			t_.setSentToRoom(sentToRoom_);
		}
		if (destinationZoneId_set_) {
			int destinationZoneId_ = this.getDestinationZoneId();
			t_.setDestinationZoneId(destinationZoneId_);
		}
		if (destinationRoomId_set_) {
			int destinationRoomId_ = this.getDestinationRoomId();
			t_.setDestinationRoomId(destinationRoomId_);
		}
		if (roomLevelPlugin_set_) {
			boolean roomLevelPlugin_ = this.isRoomLevelPlugin();
			t_.setRoomLevelPlugin(roomLevelPlugin_);
		}
		if (originZoneId_set_) {
			int originZoneId_ = this.getOriginZoneId();
			t_.setOriginZoneId(originZoneId_);
		}
		if (originRoomId_set_) {
			int originRoomId_ = this.getOriginRoomId();
			t_.setOriginRoomId(originRoomId_);
		}
		if (parameters_set_ && this.parameters_ != null) {
			EsObject parameters_ = this.getParameters();
			t_.setParameters(parameters_);
		}
	}

	/**
	 * All six primitive fields are copied and flagged unconditionally, so an event built this way
	 * sends every id and boolean through toThrift, including zeros and false.
	 */
	public void fromOriginal(ClientPluginMessageEvent t) {
		if (t.getPluginName() != null) {
			pluginName_ = t.getPluginName();
			pluginName_set_ = true;
		}
		sentToRoom_ = t.isSentToRoom();
		sentToRoom_set_ = true;
		destinationZoneId_ = t.getDestinationZoneId();
		destinationZoneId_set_ = true;
		destinationRoomId_ = t.getDestinationRoomId();
		destinationRoomId_set_ = true;
		roomLevelPlugin_ = t.isRoomLevelPlugin();
		roomLevelPlugin_set_ = true;
		originZoneId_ = t.getOriginZoneId();
		originZoneId_set_ = true;
		originRoomId_ = t.getOriginRoomId();
		originRoomId_set_ = true;
		if (t.getParameters() != null) {
			parameters_ = t.getParameters();
			parameters_set_ = true;
		}
	}
	
	/**
	 * The message must be a ClientPluginMessageEvent or the cast throws; it is converted through
	 * fromOriginal before the writer receives it.
	 */
	public static void codecWrite(MessageWriter writer, Message message){
		ClientPluginMessageEvent event = (ClientPluginMessageEvent) message;
		EsPluginMessageEvent esEvent = new EsPluginMessageEvent(event);
		writer.write( esEvent );
	}
	
	/**
	 * Reading goes from Thrift struct to this class to client event. Any field absent from the
	 * stream is never set on the returned event, which keeps whatever value a new event starts
	 * with.
	 */
	public static ClientPluginMessageEvent codecRead(MessageReader reader){
		ClientPluginMessageEvent event = new ClientPluginMessageEvent();
		EsPluginMessageEvent esEvent = new EsPluginMessageEvent(reader.nextThrift( ThriftPluginMessageEvent.class ));
		esEvent.toOriginal( event );
		return event;
	}

	public String getPluginName() {
		return pluginName_;
	}

	public void setPluginName(String value) {
		pluginName_ = value;
		pluginName_set_ = true;
	}

	public boolean isSentToRoom() {
		return sentToRoom_;
	}

	public void setSentToRoom(boolean value) {
		sentToRoom_ = value;
		sentToRoom_set_ = true;
	}

	public int getDestinationZoneId() {
		return destinationZoneId_;
	}

	public void setDestinationZoneId(int value) {
		destinationZoneId_ = value;
		destinationZoneId_set_ = true;
	}

	public int getDestinationRoomId() {
		return destinationRoomId_;
	}

	public void setDestinationRoomId(int value) {
		destinationRoomId_ = value;
		destinationRoomId_set_ = true;
	}

	public boolean isRoomLevelPlugin() {
		return roomLevelPlugin_;
	}

	public void setRoomLevelPlugin(boolean value) {
		roomLevelPlugin_ = value;
		roomLevelPlugin_set_ = true;
	}

	public int getOriginZoneId() {
		return originZoneId_;
	}

	public void setOriginZoneId(int value) {
		originZoneId_ = value;
		originZoneId_set_ = true;
	}

	public int getOriginRoomId() {
		return originRoomId_;
	}

	public void setOriginRoomId(int value) {
		originRoomId_ = value;
		originRoomId_set_ = true;
	}

	public EsObject getParameters() {
		return parameters_;
	}

	public void setParameters(EsObject value) {
		parameters_ = value;
		parameters_set_ = true;
	}

}
