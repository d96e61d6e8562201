/*
 * Converts a login result between three forms: the client message object, this wrapper with its
 * own fields, and the Thrift struct used on the wire. codecWrite wraps an outgoing client message
 * through fromOriginal and hands the wrapper to the writer. codecRead pulls a Thrift struct from
 * the reader, loads it with fromThrift and copies it into a new client message with toOriginal.
 * Each field has a companion _set_ flag, and every conversion copies a field only when its flag is
 * true, and for object fields only when the value is also non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftErrorType;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftLoginResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class EsLoginResponse extends EsResponse {

    /**
     * Each value field is followed by a flag recording whether it was assigned; a false flag keeps
     * the field out of toThrift and toOriginal, so a default false or null is not written just
     * because the field exists.
     */
    private boolean successful_;
    private boolean successful_set_;
    private EsErrorType error_;
    private boolean error_set_;
    private EsObjectRO esObject_;
    private boolean esObject_set_;
    private String userName_;
    private boolean userName_set_;
    /**
     * Both maps start empty with their flags already true, so a response whose maps are never
     * assigned still emits an empty map in either output instead of leaving the field unset.
     */
    private Map<String, EsObjectRO> userVariables_ = new HashMap<String, EsObjectRO>();
    private boolean userVariables_set_ = true;
    private Map<String, EsObjectRO> buddyListEntries_ = new HashMap<String, EsObjectRO>();
    private boolean buddyListEntries_set_ = true;

    /**
     * The two converting constructors below only copy fields and do not call setMessageType.
     */
    public EsLoginResponse() {
        setMessageType(com.galvitix.electroserver5.api.EsMessageType.LoginResponse);
    }

    /**
     * fromThrift casts the argument to ThriftLoginResponse, so any other TBase type raises
     * ClassCastException here.
     */
    public EsLoginResponse(TBase t) {
        fromThrift(t);
    }

    /**
     * fromOriginal marks successful as set unconditionally, so a wrapper built this way always
     * emits that flag.
     */
    public EsLoginResponse(com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage t) {
        fromOriginal(t);
    }

    /**
     * Enums are mapped by constant name, so an EsErrorType constant with no same-named
     * ThriftErrorType constant makes valueOf throw IllegalArgumentException. EsObjectRO values,
     * single or in a map, go through ThriftUtil.flattenEsObject and then toThrift.
     */
    public ThriftLoginResponse toThrift() {
        ThriftLoginResponse t_ = new ThriftLoginResponse();
        if (successful_set_) {
            boolean successful = isSuccessful();
            t_.setSuccessful(successful);
        }
        if (error_set_ && error_ != null) {
            ThriftErrorType error = ThriftErrorType.valueOf(getError().name());
            t_.setError(error);
        }
        if (esObject_set_ && esObject_ != null) {
            ThriftFlattenedEsObjectRO esObject = ThriftUtil.flattenEsObject(getEsObject()).toThrift();
            t_.setEsObject(esObject);
        }
        if (userName_set_ && userName_ != null) {
            String userName = getUserName();
            t_.setUserName(userName);
        }
        if (userVariables_set_ && userVariables_ != null) {
            // Entries are copied into a new map, so userVariables_ itself is not stored in the
            // struct; two entries give two flattened values under the same keys, and an empty map
            // gives an empty but set field.
            HashMap<String, ThriftFlattenedEsObjectRO> userVariables = new HashMap<String, ThriftFlattenedEsObjectRO>();
            for (String entryKey : getUserVariables().keySet()) {
                EsObjectRO entryValue = getUserVariables().get(entryKey);
                String key = entryKey;
                ThriftFlattenedEsObjectRO value = ThriftUtil.flattenEsObject(entryValue).toThrift();
                userVariables.put(key, value);
            }
            t_.setUserVariables(userVariables);
        }
        if (buddyListEntries_set_ && buddyListEntries_ != null) {
            // Same copy-and-flatten pass as the user variables, keyed by the same strings.
            HashMap<String, ThriftFlattenedEsObjectRO> buddyListEntries = new HashMap<String, ThriftFlattenedEsObjectRO>();
            for (String entryKey : getBuddyListEntries().keySet()) {
                EsObjectRO entryValue = getBuddyListEntries().get(entryKey);
                String key = entryKey;
                ThriftFlattenedEsObjectRO value = ThriftUtil.flattenEsObject(entryValue).toThrift();
                buddyListEntries.put(key, value);
            }
            t_.setBuddyListEntries(buddyListEntries);
        }
        return t_;
    }

    /**
     * Returns a struct with no fields set, unlike toThrift, which copies this object's state.
     */
    public ThriftLoginResponse newThrift() {
        ThriftLoginResponse t_ = new ThriftLoginResponse();
        return t_;
    }

    /**
     * Loads only fields the struct reports as set and non-null; anything else keeps what this
     * object already held, including the initial empty maps. Each flattened object is wrapped in
     * EsFlattenedEsObjectRO before ThriftUtil.unflattenEsObjectRO rebuilds it.
     */
    public void fromThrift(TBase t_) {
        ThriftLoginResponse t = (ThriftLoginResponse) t_;
        if (t.isSetSuccessful()) {
            successful_ = t.isSuccessful();
            successful_set_ = true;
        }
        if (t.isSetError() && t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
        if (t.isSetEsObject() && t.getEsObject() != null) {
            esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(t.getEsObject()));
            esObject_set_ = true;
        }
        if (t.isSetUserName() && t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.isSetUserVariables() && t.getUserVariables() != null) {
            // A new map replaces the previous one rather than merging into it, so entries from the
            // constructor or an earlier call are dropped.
            userVariables_ = new HashMap<String, EsObjectRO>();
            for (String entryKey : t.getUserVariables().keySet()) {
                ThriftFlattenedEsObjectRO entryValue = t.getUserVariables().get(entryKey);
                String key = entryKey;
                EsObjectRO value = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(entryValue));
                userVariables_.put(key, value);
            }
            userVariables_set_ = true;
        }
        if (t.isSetBuddyListEntries() && t.getBuddyListEntries() != null) {
            buddyListEntries_ = new HashMap<String, EsObjectRO>();
            for (String entryKey : t.getBuddyListEntries().keySet()) {
                ThriftFlattenedEsObjectRO entryValue = t.getBuddyListEntries().get(entryKey);
                String key = entryKey;
                EsObjectRO value = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(entryValue));
                buddyListEntries_.put(key, value);
            }
            buddyListEntries_set_ = true;
        }
    }

    /**
     * Fields with a false flag or null value are left as the target already had them. EsObjectRO
     * values are passed across as they are, not flattened, because both sides use the same type.
     */
    public void toOriginal(com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage t_) {
        if (successful_set_) {
            boolean successful = isSuccessful();
            t_.setSuccessful(successful);
        }
        if (error_set_ && error_ != null) {
            com.galvitix.electroserver5.enumerations.ErrorType error = com.galvitix.electroserver5.enumerations.ErrorType.valueOf(getError().name());
            t_.setError(error);
        }
        if (esObject_set_ && esObject_ != null) {
            com.galvitix.electroserver5.extensions.api.value.EsObjectRO esObject = getEsObject();
            t_.setEsObject(esObject);
        }
        if (userName_set_ && userName_ != null) {
            String userName = getUserName();
            t_.setUserName(userName);
        }
        if (userVariables_set_ && userVariables_ != null) {
            // Only the map container is new; its values are the same EsObjectRO instances held
            // here, not copies.
            Map<String, com.galvitix.electroserver5.extensions.api.value.EsObjectRO> userVariables = new HashMap<String, com.galvitix.electroserver5.extensions.api.value.EsObjectRO>();
            for (String entryKey : getUserVariables().keySet()) {
                EsObjectRO entryValue = getUserVariables().get(entryKey);
                String key = entryKey;
                com.galvitix.electroserver5.extensions.api.value.EsObjectRO value = entryValue;
                userVariables.put(key, value);
            }
            t_.setUserVariables(userVariables);
        }
        if (buddyListEntries_set_ && buddyListEntries_ != null) {
            Map<String, com.galvitix.electroserver5.extensions.api.value.EsObjectRO> buddyListEntries = new HashMap<String, com.galvitix.electroserver5.extensions.api.value.EsObjectRO>();
            for (String entryKey : getBuddyListEntries().keySet()) {
                EsObjectRO entryValue = getBuddyListEntries().get(entryKey);
                String key = entryKey;
                com.galvitix.electroserver5.extensions.api.value.EsObjectRO value = entryValue;
                buddyListEntries.put(key, value);
            }
            t_.setBuddyListEntries(buddyListEntries);
        }
    }

    /**
     * successful is taken unconditionally because a primitive has no null case; the error, object,
     * name and maps are taken only when non-null. A null map in the source leaves the current map
     * in place, which for a new wrapper is the initial empty map, so toThrift still sends it as
     * empty.
     */
    public void fromOriginal(com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage t) {
        successful_ = t.isSuccessful();
        successful_set_ = true;
        if (t.getError() != null) {
            error_ = EsErrorType.valueOf(t.getError().name());
            error_set_ = true;
        }
        if (t.getEsObject() != null) {
            esObject_ = t.getEsObject();
            esObject_set_ = true;
        }
        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }
        if (t.getUserVariables() != null) {
            userVariables_ = new HashMap<String, EsObjectRO>();
            for (String entryKey : t.getUserVariables().keySet()) {
                com.galvitix.electroserver5.extensions.api.value.EsObjectRO entryValue = t.getUserVariables().get(entryKey);
                String key = entryKey;
                EsObjectRO value = entryValue;
                userVariables_.put(key, value);
            }
            userVariables_set_ = true;
        }
        if (t.getBuddyListEntries() != null) {
            buddyListEntries_ = new HashMap<String, EsObjectRO>();
            for (String entryKey : t.getBuddyListEntries().keySet()) {
                com.galvitix.electroserver5.extensions.api.value.EsObjectRO entryValue = t.getBuddyListEntries().get(entryKey);
                String key = entryKey;
                EsObjectRO value = entryValue;
                buddyListEntries_.put(key, value);
            }
            buddyListEntries_set_ = true;
        }
    }

    /**
     * Another Message type fails the cast with ClassCastException before anything reaches the
     * writer.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientLoginResponseMessage clientMessage = (ClientLoginResponseMessage) m;
        EsLoginResponse response = new EsLoginResponse(clientMessage);
        writer.write(response);
    }

    /**
     * The reader must be positioned at a ThriftLoginResponse; fromThrift runs inside the
     * constructor before toOriginal fills the new client message.
     */
    public static ClientLoginResponseMessage codecRead(MessageReader reader) {
        ClientLoginResponseMessage clientMessage = new ClientLoginResponseMessage();
        EsLoginResponse response = new EsLoginResponse(reader.nextThrift(ThriftLoginResponse.class));

        response.toOriginal(clientMessage);
        return clientMessage;
    }

    public boolean isSuccessful() {
        return successful_;
    }

    public void setSuccessful(boolean v) {
        successful_ = v;
        successful_set_ = true;
    }

    public EsErrorType getError() {
        return error_;
    }

    public void setError(EsErrorType v) {
        error_ = v;
        error_set_ = true;
    }

    public EsObjectRO getEsObject() {
        return esObject_;
    }

    public void setEsObject(EsObjectRO v) {
        esObject_ = v;
        esObject_set_ = true;
    }

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    public Map<String, EsObjectRO> getUserVariables() {
        return userVariables_;
    }

    /**
     * The flag is set even for null, but each conversion also checks for null, so a null map is
     * then skipped everywhere.
     */
    public void setUserVariables(Map<String, EsObjectRO> v) {
        userVariables_ = v;
        userVariables_set_ = true;
    }

    public Map<String, EsObjectRO> getBuddyListEntries() {
        return buddyListEntries_;
    }

    public void setBuddyListEntries(Map<String, EsObjectRO> v) {
        buddyListEntries_ = v;
        buddyListEntries_set_ = true;
    }
}
