package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientUpdateUserVariableRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftUpdateUserVariableRequest;

import org.apache.thrift.TBase;

/**
 * Request to change a user variable. Name and value each carry a _set_ flag, and only flagged,
 * non-null fields are copied out by toThrift and toOriginal.
 */
public class EsUpdateUserVariableRequest extends EsRequest {

	// Fields
	private String name_;
	private boolean name_set_;
	private EsObject value_;
	private boolean value_set_;

	
	public EsUpdateUserVariableRequest() {
		setMessageType(EsMessageType.UpdateUserVariableRequest);	
	}
	
	/**
	 * Converts a Thrift EsMessage into the native ES Message.
	 * @param t_
	 */
	public EsUpdateUserVariableRequest(TBase t_) {
	    // Throws ClassCastException unless t_ is a ThriftUpdateUserVariableRequest. Absent or null
	    // fields keep their defaults and stay unflagged.
	    fromThrift(t_);
	}
	
	/**
	 * Converts an original ES Message into the native ES Message.
	 * @param t_
	 */
	public EsUpdateUserVariableRequest(ClientUpdateUserVariableRequestMessage t_) {
	    fromOriginal(t_);
	}

	/**
	 * Converts this ES Message to a Thrift ES Message.
	 */
	public ThriftUpdateUserVariableRequest toThrift() {
		ThriftUpdateUserVariableRequest t_ = new ThriftUpdateUserVariableRequest();
		if (name_set_ && this.name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		// The EsObject is flattened for Thrift, and fromThrift reverses this with
		// unflattenEsObject.
		if (value_set_ && this.value_ != null) {
			ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(getValue()).toThrift();
			t_.setValue(value_);
		}
		
		return t_;
	}
	
	public ThriftUpdateUserVariableRequest newThrift() {
		ThriftUpdateUserVariableRequest t_ = new ThriftUpdateUserVariableRequest();
		return t_;
	}
	
	/**
	 * Converts a Thrift ES Message to this ES Message.
	 * @param t_
	 */
	public void fromThrift(TBase t_) {
		ThriftUpdateUserVariableRequest t = (ThriftUpdateUserVariableRequest) t_;
		if (t.isSetName() && t.getName() != null) {
			name_ = t.getName(); 
			name_set_ = true;
		}
		if (t.isSetValue() && t.getValue() != null) {
			value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue())); 
			value_set_ = true;
		}
		

	}
	
	/**
	 * Converts this ES Message to an original ES Message.
	 * @param t_
	 */
	public void toOriginal(ClientUpdateUserVariableRequestMessage t_) {
		if (name_set_ && this.name_ != null) {
			String name_ = getName();
			t_.setName(name_);
		}
		if (value_set_ && this.value_ != null) {
			EsObject value_ = getValue();
			t_.setValue(value_);
		}
	}
	
	/**
	 * Converts an original ES Message to this ES Message.
	 * @param t_
	 */
	public void fromOriginal(ClientUpdateUserVariableRequestMessage t_) {
		// Both fields are references. A null on the original leaves the field unset rather than
		// flagged as null.
		if (t_.getName() != null) {
			name_ = t_.getName(); 
			name_set_ = true;
		}
		if (t_.getValue() != null) {
			value_ = t_.getValue(); 
			value_set_ = true;
		}
	}
	

	/**
	 * Writes the given original message to the MessageWriter.
	 * @param writer_
	 * @param m_
	 */	
	public static void codecWrite(MessageWriter writer_, Message m_) {
		// m_ must be a ClientUpdateUserVariableRequestMessage or the cast throws.
		ClientUpdateUserVariableRequestMessage o_ = (ClientUpdateUserVariableRequestMessage) m_;
		EsUpdateUserVariableRequest o = new EsUpdateUserVariableRequest(o_);
		writer_.write(o);
	}
	
	/**
	 * Fields missing on the wire are not set on the returned message and keep its defaults.
	 */
	public static ClientUpdateUserVariableRequestMessage codecRead(MessageReader reader_) {
		ClientUpdateUserVariableRequestMessage o_ = new ClientUpdateUserVariableRequestMessage();
		EsUpdateUserVariableRequest o = new EsUpdateUserVariableRequest(reader_.nextThrift(ThriftUpdateUserVariableRequest.class));
		o.toOriginal(o_);
		return o_;
	}
	
	/**
	 * @return String
	 */
	public String getName() {
			return name_;
	}
	
	/**
	 * @param v This is the name of the variable that is changing.
	 */
	public void setName(String v) {
		name_ = v;
		name_set_ = true;
	}
	
	/**
	 * @return EsObject
	 */
	public EsObject getValue() {
			return value_;
	}
	
	/**
	 * @param v This is the new value of this variable.
	 */
	public void setValue(EsObject v) {
		value_ = v;
		value_set_ = true;
	}
	

}
