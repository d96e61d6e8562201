/*
 * Carries the fields of a login request and converts them to and from ThriftLoginRequest. Every
 * value is paired with a _set_ flag raised by its setter or by fromThrift. toThrift copies a value
 * only when that flag is raised and, for object values, only when the value is not null. EsObject
 * values are flattened through ThriftUtil on the way out and unflattened from EsFlattenedEsObject
 * wrappers on the way in. The protocol enum is mapped by constant name in both directions.
 */
package com.galvitix.electroserver5.client.api;

import com.galvitix.electroserver5.client.api.helper.EsRequest;
import com.galvitix.electroserver5.client.api.helper.ThriftUtil;
import com.galvitix.electroserver5.client.extensions.api.value.EsObject;
import com.galvitix.electroserver5.client.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftLoginRequest;
import com.galvitix.electroserver5.thrift.ThriftProtocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class EsLoginRequest extends EsRequest {

	private String				userName_;

	private boolean				userName_set_;

	private String				password_;

	private boolean				password_set_;

	private String				sharedSecret_;

	private boolean				sharedSecret_set_;

	private EsObjectRO			esObject_;

	private boolean				esObject_set_;

	/**
	 * Starts as an empty map already flagged as set, so toThrift always sends a user-variable map,
	 * empty when nothing was added, unless setUserVariables(null) is called.
	 */
	private Map<String, EsObject>	userVariables_		= new HashMap<String, EsObject>();

	private boolean				userVariables_set_	= true;

	private EsProtocol			protocol_;

	private boolean				protocol_set_;

	private int				hashId_;

	private boolean				hashId_set_;

	private String				clientVersion_;

	private boolean				clientVersion_set_;

	private String				clientType_;

	private boolean				clientType_set_;

	public EsLoginRequest() {
		setMessageType(EsMessageType.LoginRequest);
	}

	/**
	 * Fills the fields through fromThrift; the argument must be a ThriftLoginRequest or the cast
	 * there throws ClassCastException.
	 */
	public EsLoginRequest(TBase t) {
		this.fromThrift(t);
	}

	public ThriftLoginRequest toThrift() {
		ThriftLoginRequest t_ = new ThriftLoginRequest();
		// A setter called with null still raises the flag, but the null check keeps the field out
		// of the struct. For example, setUserName("a") then setPassword(null) sends a user name
		// and no password.
		if (userName_set_ && this.userName_ != null) {
			String userName_ = this.getUserName();
			t_.setUserName(userName_);
		}
		if (password_set_ && this.password_ != null) {
			String password_ = this.getPassword();
			t_.setPassword(password_);
		}
		if (sharedSecret_set_ && this.sharedSecret_ != null) {
			String sharedSecret_ = this.getSharedSecret();
			t_.setSharedSecret(sharedSecret_);
		}
		if (esObject_set_ && this.esObject_ != null) {
			ThriftFlattenedEsObjectRO esObject_ = ThriftUtil.flattenEsObject(this.getEsObject()).toThrift();
			t_.setEsObject(esObject_);
		}
		if (userVariables_set_ && this.userVariables_ != null) {
			// Builds a fresh Thrift map and flattens each EsObject value under its own key, so
			// later changes to the map from getUserVariables do not reach this struct.
			HashMap<String, ThriftFlattenedEsObject> userVariables_ = new HashMap<String, ThriftFlattenedEsObject>();
			for (String tKey : this.getUserVariables().keySet()) {
				EsObject tValue = (EsObject) this.getUserVariables().get(tKey);
				String key = tKey;
				ThriftFlattenedEsObject value = ThriftUtil.flattenEsObject(tValue).toThrift();
				userVariables_.put(key, value);
			}
			t_.setUserVariables(userVariables_);
		}
		if (protocol_set_ && this.protocol_ != null) {
			// Converts by constant name; valueOf throws IllegalArgumentException if ThriftProtocol
			// has no constant with the same name.
			ThriftProtocol protocol_ = ThriftProtocol.valueOf(this.getProtocol().name());
			t_.setProtocol(protocol_);
		}
		// hashId_ is primitive, so only the flag decides; an unset hash id is left out rather than
		// sent as 0.
		if (hashId_set_) {
			int hashId_ = this.getHashId();
			t_.setHashId(hashId_);
		}
		if (clientVersion_set_ && this.clientVersion_ != null) {
			String clientVersion_ = this.getClientVersion();
			t_.setClientVersion(clientVersion_);
		}
		if (clientType_set_ && this.clientType_ != null) {
			String clientType_ = this.getClientType();
			t_.setClientType(clientType_);
		}
		return t_;
	}

	/**
	 * Returns an empty struct with no fields copied from this object.
	 */
	public ThriftLoginRequest newThrift() {
		ThriftLoginRequest t_ = new ThriftLoginRequest();
		return t_;
	}

	public void fromThrift(TBase base) {
		ThriftLoginRequest t = (ThriftLoginRequest) base;
		// Copies only fields the struct marks as set and non-null; the rest keep their current
		// values, so calling this on a filled object merges rather than clears.
		if (t.isSetUserName() && t.getUserName() != null) {
			userName_ = t.getUserName();
			userName_set_ = true;
		}
		if (t.isSetPassword() && t.getPassword() != null) {
			password_ = t.getPassword();
			password_set_ = true;
		}
		if (t.isSetSharedSecret() && t.getSharedSecret() != null) {
			sharedSecret_ = t.getSharedSecret();
			sharedSecret_set_ = true;
		}
		if (t.isSetEsObject() && t.getEsObject() != null) {
			esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getEsObject()));
			esObject_set_ = true;
		}
		if (t.isSetUserVariables() && t.getUserVariables() != null) {
			// The incoming map replaces the current one instead of being merged into it.
			userVariables_ = new HashMap<String, EsObject>();
			for (String tKey : t.getUserVariables().keySet()) {
				ThriftFlattenedEsObject tValue = (ThriftFlattenedEsObject) t.getUserVariables().get(tKey);
				String key = tKey;
				EsObject value = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(tValue));
				userVariables_.put(key, value);
			}
			userVariables_set_ = true;
		}
		if (t.isSetProtocol() && t.getProtocol() != null) {
			protocol_ = EsProtocol.valueOf(t.getProtocol().name());
			protocol_set_ = true;
		}
		if (t.isSetHashId()) {
			hashId_ = t.getHashId();
			hashId_set_ = true;
		}
		if (t.isSetClientVersion() && t.getClientVersion() != null) {
			clientVersion_ = t.getClientVersion();
			clientVersion_set_ = true;
		}
		if (t.isSetClientType() && t.getClientType() != null) {
			clientType_ = t.getClientType();
			clientType_set_ = true;
		}
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String v) {
		userName_ = v;
		userName_set_ = true;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String v) {
		password_ = v;
		password_set_ = true;
	}

	public String getSharedSecret() {
		return sharedSecret_;
	}

	public void setSharedSecret(String v) {
		sharedSecret_ = v;
		sharedSecret_set_ = true;
	}

	public EsObjectRO getEsObject() {
		return esObject_;
	}

	public void setEsObject(EsObjectRO v) {
		esObject_ = v;
		esObject_set_ = true;
	}

	/**
	 * Returns the live map, so entries a caller adds here are the ones toThrift sends.
	 */
	public Map<String, EsObject> getUserVariables() {
		return userVariables_;
	}

	public void setUserVariables(Map<String, EsObject> v) {
		userVariables_ = v;
		userVariables_set_ = true;
	}

	public EsProtocol getProtocol() {
		return protocol_;
	}

	public void setProtocol(EsProtocol v) {
		protocol_ = v;
		protocol_set_ = true;
	}

	public int getHashId() {
		return hashId_;
	}

	public void setHashId(int v) {
		hashId_ = v;
		hashId_set_ = true;
	}

	public String getClientVersion() {
		return clientVersion_;
	}

	public void setClientVersion(String v) {
		clientVersion_ = v;
		clientVersion_set_ = true;
	}

	public String getClientType() {
		return clientType_;
	}

	public void setClientType(String v) {
		clientType_ = v;
		clientType_set_ = true;
	}

}
