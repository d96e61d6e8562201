/*
 * Wraps the reply to a user-variables request, which holds a user name and a map from variable
 * name to EsObject, and converts it between the client message class and its Thrift struct.
 * codecWrite goes from the client message through fromOriginal to the MessageWriter. codecRead
 * goes from the MessageReader through fromThrift and then toOriginal into a new client message. On
 * the Thrift side each EsObject travels in flattened form, produced by ThriftUtil.flattenEsObject
 * and reversed by unflattenEsObject. Fields are written only when their _set_ flag is true and
 * their value is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsResponse;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientGetUserVariablesResponseMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftGetUserVariablesResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

public class EsGetUserVariablesResponse extends EsResponse {

    private String userName_;

    private boolean userName_set_;
    /**
     * Starts empty with its flag true, so a new response sends an empty map unless the map is
     * replaced.
     */
    private Map<String, EsObject> userVariables_ = new HashMap();

    private boolean userVariables_set_ = true;

    public EsGetUserVariablesResponse() {
        setMessageType(EsMessageType.GetUserVariablesResponse);
    }

    public EsGetUserVariablesResponse(TBase t) {
        fromThrift(t);
    }

    public EsGetUserVariablesResponse(ClientGetUserVariablesResponseMessage t) {
        fromOriginal(t);
    }

    /**
     * Flattens each map value into a ThriftFlattenedEsObject under the same key. For example, a
     * map holding "score" and "level" becomes a new HashMap holding both keys with flattened
     * values.
     */
    public ThriftGetUserVariablesResponse toThrift() {
        ThriftGetUserVariablesResponse t_ = new ThriftGetUserVariablesResponse();

        if (userName_set_) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (userVariables_set_) {
            if (userVariables_ != null) {
                // This local shadows the field; the struct receives this new map, not the field's
                // map.
                HashMap<String, ThriftFlattenedEsObject> userVariables_ = new HashMap();
                for (String key : getUserVariables().keySet()) {
                    // Looks each value up again through the getter, so the getter must keep
                    // returning the same map during the loop.
                    EsObject mapEntryValue = getUserVariables().get(key);
                    String mapKey = key;
                    ThriftFlattenedEsObject mapValue = ThriftUtil.flattenEsObject(mapEntryValue).toThrift();
                    userVariables_.put(mapKey, mapValue);
                }
                t_.setUserVariables(userVariables_);
            }
        }

        return t_;
    }

    public ThriftGetUserVariablesResponse newThrift() {
        ThriftGetUserVariablesResponse t_ = new ThriftGetUserVariablesResponse();
        return t_;
    }

    /**
     * Wraps each Thrift value in EsFlattenedEsObject before unflattening it back to an EsObject.
     * Fields the struct does not mark as set, or that are null, keep their current values.
     */
    public void fromThrift(TBase t_) {
        ThriftGetUserVariablesResponse t = (ThriftGetUserVariablesResponse) t_;

        if (t.isSetUserName()) {
            if (t.getUserName() != null) {
                userName_ = t.getUserName();
                userName_set_ = true;
            }
        }

        if (t.isSetUserVariables()) {
            if (t.getUserVariables() != null) {
                userVariables_ = new HashMap();
                for (String key : t.getUserVariables().keySet()) {
                    ThriftFlattenedEsObject mapEntryValue = t.getUserVariables().get(key);
                    String mapKey = key;
                    EsObject mapValue = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(mapEntryValue));
                    userVariables_.put(mapKey, mapValue);
                }
                userVariables_set_ = true;
            }
        }

    }

    /**
     * Builds a new map for the client message, but the EsObject values are the same instances, so
     * changes to a value are seen from both sides.
     */
    public void toOriginal(ClientGetUserVariablesResponseMessage t_) {

        if (userName_set_) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (userVariables_set_) {
            if (userVariables_ != null) {
                Map<String, EsObject> userVariables_ = new HashMap();
                for (String key : getUserVariables().keySet()) {
                    EsObject mapEntryValue = getUserVariables().get(key);
                    EsObject mapValue;
                    String mapKey = key;
                    mapValue = mapEntryValue;
                    userVariables_.put(mapKey, mapValue);
                }
                t_.setUserVariables(userVariables_);
            }
        }

    }

    /**
     * Null user name or null map leaves the matching field and flag unchanged. Otherwise the map
     * is rebuilt with the same value objects.
     */
    public void fromOriginal(ClientGetUserVariablesResponseMessage t) {

        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }

        if (t.getUserVariables() != null) {
            userVariables_ = new HashMap();
            for (String key : t.getUserVariables().keySet()) {
                EsObject mapEntryValue = t.getUserVariables().get(key);
                EsObject mapValue;
                String mapKey = key;
                mapValue = mapEntryValue;
                userVariables_.put(mapKey, mapValue);
            }
            userVariables_set_ = true;
        }

    }

    /**
     * m must be a ClientGetUserVariablesResponseMessage, or the cast throws.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientGetUserVariablesResponseMessage message;
        message = (ClientGetUserVariablesResponseMessage) m;
        EsGetUserVariablesResponse response = new EsGetUserVariablesResponse(message);
        writer.write(response);
    }

    /**
     * Decodes the Thrift struct, unflattens its values, and then copies everything into the client
     * message.
     */
    public static ClientGetUserVariablesResponseMessage codecRead(MessageReader reader) {
        ClientGetUserVariablesResponseMessage message = new ClientGetUserVariablesResponseMessage();
        EsGetUserVariablesResponse response = new EsGetUserVariablesResponse(reader.nextThrift(ThriftGetUserVariablesResponse.class));
        response.toOriginal(message);
        return message;
    }

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String v) {
        this.userName_ = v;
        userName_set_ = true;
    }

    public Map<String, EsObject> getUserVariables() {
        return userVariables_;
    }

    /**
     * Keeps the caller's map itself, so the caller's later edits affect the next conversion.
     */
    public void setUserVariables(Map<String, EsObject> v) {
        this.userVariables_ = v;
        userVariables_set_ = true;
    }

}
