/*
 * Holds one room variable, a name and an EsObject value plus persistent and locked flags, and maps
 * it to and from the Thrift message. Each field is sent only after a setter or fromThrift has
 * flagged it, and the name and value also need to be non-null. The value crosses the wire in
 * flattened form, built by ThriftUtil outbound and rebuilt through an EsFlattenedEsObject wrapper
 * inbound.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsEntity;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftRoomVariable;

import org.apache.thrift.TBase;

public class EsRoomVariable implements EsEntity {

	/**
	 * Both booleans default to false with flags down, so an unset persistent or locked field is
	 * left out of the message rather than sent as false.
	 */
	private boolean persistent_;
	private boolean persistent_set_;
	private String name_;
	private boolean name_set_;
	private EsObject value_;
	private boolean value_set_;
	private boolean locked_;
	private boolean locked_set_;


	public EsRoomVariable() {

	}

	public EsRoomVariable(TBase t) {
		this.fromThrift(t);
	}

	public ThriftRoomVariable toThrift() {
		ThriftRoomVariable t_ = new ThriftRoomVariable();


		if( persistent_set_ ) {
			boolean persistent_ = this.isPersistent();
			t_.setPersistent(persistent_);
		}

		if( name_set_ && name_ != null ) {
			String name_ = this.getName();
			t_.setName(name_);
		}

		if( value_set_ && value_ != null ) {
			// The EsObject is flattened by ThriftUtil and then converted to its Thrift form, since
			// the message cannot hold an EsObject directly.
			ThriftFlattenedEsObject value_ = ThriftUtil.flattenEsObject(this.getValue()).toThrift();
			t_.setValue(value_);
		}

		if( locked_set_ ) {
			boolean locked_ = this.isLocked();
			t_.setLocked(locked_);
		}
		return t_;
	}

	public ThriftRoomVariable newThrift() {
		ThriftRoomVariable t_ = new ThriftRoomVariable();
		return t_;
	}

	public void fromThrift(TBase t_) {
		ThriftRoomVariable t = (ThriftRoomVariable)t_;


		if( t.isSetPersistent() ) {
			persistent_ = t.isPersistent();
			persistent_set_ = true;
		}

		if( t.isSetName() && t.getName() != null ) {
			name_ = t.getName();
			name_set_ = true;
		}

		// The incoming flattened value is wrapped in EsFlattenedEsObject and unflattened back into
		// an EsObject, mirroring toThrift.
		if( t.isSetValue() && t.getValue() != null ) {
			value_ = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(t.getValue()));
			value_set_ = true;
		}

		if( t.isSetLocked() ) {
			locked_ = t.isLocked();
			locked_set_ = true;
		}
	}




	public boolean isPersistent() { return persistent_; }
	public void setPersistent(boolean v) { this.persistent_ = v;
		persistent_set_ = true;
	 }


	public String getName() { return name_; }
	public void setName(String v) { this.name_ = v;
		name_set_ = true;
	 }


	public EsObject getValue() { return value_; }
	/**
	 * The EsObject reference is stored without copying, and setting null keeps the flag up while
	 * toThrift skips the value.
	 */
	public void setValue(EsObject v) { this.value_ = v;
		value_set_ = true;
	 }


	public boolean isLocked() { return locked_; }
	public void setLocked(boolean v) { this.locked_ = v;
		locked_set_ = true;
	 }



}
