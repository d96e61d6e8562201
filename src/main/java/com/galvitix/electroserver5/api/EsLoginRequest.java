package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.api.helper.ThriftUtil;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObject;
import com.galvitix.electroserver5.thrift.ThriftFlattenedEsObjectRO;
import com.galvitix.electroserver5.thrift.ThriftLoginRequest;
import com.galvitix.electroserver5.thrift.ThriftProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;

/**
 * &lt;p&gt;
 * This is a request that logs a client into the server.
 * &lt;p&gt;
 */
public class EsLoginRequest extends EsRequest {

    /**
     * Every value has a _set_ flag. Reference-typed fields are written out only when flagged and
     * non-null, so setting one to null behaves like never setting it.
     */
    private String userName_;
    private boolean userName_set_;
    private String password_;
    private boolean password_set_;
    private String sharedSecret_;
    private boolean sharedSecret_set_;
    private EsObjectRO esObject_;
    private boolean esObject_set_;
    /**
     * The map starts empty and already flagged, so an untouched request still sends an empty
     * userVariables map. Only setUserVariables(null) stops it from being written.
     */
    private Map<String, EsObject> userVariables_ = new HashMap<String, EsObject>();
    private boolean userVariables_set_ = true;
    private EsProtocol protocol_;
    private boolean protocol_set_;
    private int hashId_;
    private boolean hashId_set_;
    private String clientVersion_;
    private boolean clientVersion_set_;
    private String clientType_;
    private boolean clientType_set_;
    private byte[] remoteAddress_;
    private boolean remoteAddress_set_;

    /**
     * Constructor that sets the message type. Used by the client.
     */
    public EsLoginRequest() {
        // Only this constructor sets the message type here.
        setMessageType(EsMessageType.LoginRequest);
    }

    /**
     * Constructor to wrap a Thrift object.
     * @param t_ the thrift object to use.
     */
    public EsLoginRequest(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Constructor to wrap an original message.
     * @param t_ the original message to use.
     */
    public EsLoginRequest(ClientLoginRequestMessage t_) {
        fromOriginal(t_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Converts this object to a Thrift object.
     * @return a thrift object
     */
    public ThriftLoginRequest toThrift() {
        ThriftLoginRequest t_ = new ThriftLoginRequest();
        if (userName_set_ && userName_ != null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        if (password_set_ && password_ != null) {
            String password_ = getPassword();
            t_.setPassword(password_);
        }
        if (sharedSecret_set_ && sharedSecret_ != null) {
            String sharedSecret_ = getSharedSecret();
            t_.setSharedSecret(sharedSecret_);
        }
        if (esObject_set_ && esObject_ != null) {
            EsObjectRO sourceEsObject = getEsObject();
            // The read-only EsObject is flattened to its thrift form. fromThrift reverses this
            // with unflattenEsObjectRO.
            ThriftFlattenedEsObjectRO esObject_ = ThriftUtil.flattenEsObject(sourceEsObject).toThrift();
            t_.setEsObject(esObject_);
        }
        if (userVariables_set_ && userVariables_ != null) {
            // Keys are kept as they are, and each value is flattened into the thrift map's value
            // type.
            Map<String,ThriftFlattenedEsObject> userVariables_ = new HashMap<String,ThriftFlattenedEsObject>();
            for (String sourceKey : getUserVariables().keySet()) {
                EsObject sourceValue = getUserVariables().get(sourceKey);
                EsObject value = sourceValue;
                String key = sourceKey;
                ThriftFlattenedEsObject converted = ThriftUtil.flattenEsObject(value).toThrift();
                userVariables_.put(key, converted);
            }
            t_.setUserVariables(userVariables_);
        }
        if (protocol_set_ && protocol_ != null) {
            EsProtocol sourceProtocol = getProtocol();
            // The enum is mapped by constant name, so EsProtocol and ThriftProtocol must declare
            // the same names. A name missing on the other side makes valueOf throw
            // IllegalArgumentException.
            ThriftProtocol protocol_ = ThriftProtocol.valueOf(sourceProtocol.name());
            t_.setProtocol(protocol_);
        }
        // hashId_ is a primitive, so only the flag guards it.
        if (hashId_set_) {
            int hashId_ = getHashId();
            t_.setHashId(hashId_);
        }
        if (clientVersion_set_ && clientVersion_ != null) {
            String clientVersion_ = getClientVersion();
            t_.setClientVersion(clientVersion_);
        }
        if (clientType_set_ && clientType_ != null) {
            String clientType_ = getClientType();
            t_.setClientType(clientType_);
        }
        if (remoteAddress_set_ && remoteAddress_ != null) {
            // Thrift carries the address as a list of boxed Bytes. Order and length are preserved,
            // so an empty array becomes an empty list.
            ArrayList<Byte> remoteAddress_ = new ArrayList<Byte>();
            for (byte sourceByte : getRemoteAddress()) {
                byte destByte = sourceByte;
                remoteAddress_.add(destByte);
            }
            t_.setRemoteAddress(remoteAddress_);
        }
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Creates a new instance of this class's thrift object.
     * @return a thrift object.
     */
    public ThriftLoginRequest newThrift() {
        ThriftLoginRequest t_ = new ThriftLoginRequest();
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided thrift object's members.
     * @param t_ the thrift object to use.
     */
    public void fromThrift(TBase t_) {
        ThriftLoginRequest t = (ThriftLoginRequest) t_;
        // An incoming field counts only when it is both set and non-null; otherwise the current
        // value and flag are kept.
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
            ThriftFlattenedEsObjectRO sourceEsObject = t.getEsObject();
            esObject_ = ThriftUtil.unflattenEsObjectRO(new EsFlattenedEsObjectRO(sourceEsObject));
            esObject_set_ = true;
        }
        if (t.isSetUserVariables() && t.getUserVariables() != null) {
            // The map is replaced only when the thrift object carries one. Otherwise the default
            // empty map stays and remains flagged.
            userVariables_ = new HashMap<String,EsObject>();
            for (String sourceKey : t.getUserVariables().keySet()) {
                ThriftFlattenedEsObject sourceValue = t.getUserVariables().get(sourceKey);
                ThriftFlattenedEsObject value = sourceValue;
                String key = sourceKey;
                EsObject converted = ThriftUtil.unflattenEsObject(new EsFlattenedEsObject(value));
                userVariables_.put(key, converted);
            }
            userVariables_set_ = true;
        }
        if (t.isSetProtocol() && t.getProtocol() != null) {
            ThriftProtocol sourceProtocol = t.getProtocol();
            // This uses the same name-based mapping as toThrift, in the other direction.
            protocol_ = EsProtocol.valueOf(sourceProtocol.name());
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
        if (t.isSetRemoteAddress() && t.getRemoteAddress() != null) {
            // The bytes are unboxed back into a new array of the list's size.
            remoteAddress_ = new byte[t.getRemoteAddress().size()];
            for (int i = 0; i < t.getRemoteAddress().size() ; i++) {
                byte sourceByte = t.getRemoteAddress().get(i);
                byte destByte = sourceByte;
                remoteAddress_[i] = destByte;
            }
            remoteAddress_set_ = true;
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Copies the set members of this object into the original message class.
     * @param t_ the original message to fill.
     */
    public void toOriginal(ClientLoginRequestMessage t_) {
        if (userName_set_ && userName_ != null) {
            String userName_ = getUserName();
            t_.setUserName(userName_);
        }
        if (password_set_ && password_ != null) {
            String password_ = getPassword();
            t_.setPassword(password_);
        }
        if (sharedSecret_set_ && sharedSecret_ != null) {
            String sharedSecret_ = getSharedSecret();
            t_.setSharedSecret(sharedSecret_);
        }
        if (esObject_set_ && esObject_ != null) {
            EsObjectRO sourceEsObject = getEsObject();
            // The EsObjectRO is passed by reference, so the message receives the same object
            // without flattening.
            EsObjectRO esObject_ = sourceEsObject;
            t_.setEsObject(esObject_);
        }
        if (userVariables_set_ && userVariables_ != null) {
            // This is a new map, but it holds the same EsObject instances. Changing one through
            // the message changes it here too.
            Map<String,EsObject> userVariables_ = new HashMap<String,EsObject>();
            for (String sourceKey : getUserVariables().keySet()) {
                EsObject sourceValue = getUserVariables().get(sourceKey);
                EsObject value = sourceValue;
                String key = sourceKey;
                EsObject converted = value;
                userVariables_.put(key, converted);
            }
            t_.setUserVariables(userVariables_);
        }
        if (protocol_set_ && protocol_ != null) {
            EsProtocol sourceProtocol = getProtocol();
            // The mapping is name-based again, here to Protocol, and the same matching-names rule
            // applies.
            Protocol protocol_ = Protocol.valueOf(sourceProtocol.name());
            t_.setProtocol(protocol_);
        }
        if (hashId_set_) {
            int hashId_ = getHashId();
            t_.setHashId(hashId_);
        }
        if (clientVersion_set_ && clientVersion_ != null) {
            String clientVersion_ = getClientVersion();
            t_.setClientVersion(clientVersion_);
        }
        if (clientType_set_ && clientType_ != null) {
            String clientType_ = getClientType();
            t_.setClientType(clientType_);
        }
        if (remoteAddress_set_ && remoteAddress_ != null) {
            // The message gets its own copy of the bytes, so later writes to this wrapper's array
            // do not reach it.
            byte[] remoteAddress_ = new byte[getRemoteAddress().length];
            for (int i = 0; i < getRemoteAddress().length ; i++) {
                byte sourceByte = getRemoteAddress()[i];
                byte destByte = sourceByte;
                remoteAddress_[i] = destByte;
            }
            t_.setRemoteAddress(remoteAddress_);
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided original message's members.
     * @param t_ the original message to use.
     */
    public void fromOriginal(ClientLoginRequestMessage t_) {
        // Null values from the message are skipped, and their fields stay unset.
        if (t_.getUserName() != null) {
            userName_ = t_.getUserName();
            userName_set_ = true;
        }
        if (t_.getPassword() != null) {
            password_ = t_.getPassword();
            password_set_ = true;
        }
        if (t_.getSharedSecret() != null) {
            sharedSecret_ = t_.getSharedSecret();
            sharedSecret_set_ = true;
        }
        if (t_.getEsObject() != null) {
            EsObjectRO sourceEsObject = t_.getEsObject();
            esObject_ = sourceEsObject;
            esObject_set_ = true;
        }
        // A null map leaves the default empty map in place, still flagged, so it is written as
        // empty.
        if (t_.getUserVariables() != null) {
            userVariables_ = new HashMap<String,EsObject>();
            for (String sourceKey : t_.getUserVariables().keySet()) {
                EsObject sourceValue = t_.getUserVariables().get(sourceKey);
                EsObject value = sourceValue;
                String key = sourceKey;
                EsObject converted = value;
                userVariables_.put(key, converted);
            }
            userVariables_set_ = true;
        }
        if (t_.getProtocol() != null) {
            Protocol sourceProtocol = t_.getProtocol();
            protocol_ = EsProtocol.valueOf(sourceProtocol.name());
            protocol_set_ = true;
        }
        // hashId is an int with no null case, so it is always marked set. Whatever the message
        // holds, 0 included, is sent.
        hashId_ = t_.getHashId();
        hashId_set_ = true;
        if (t_.getClientVersion() != null) {
            clientVersion_ = t_.getClientVersion();
            clientVersion_set_ = true;
        }
        if (t_.getClientType() != null) {
            clientType_ = t_.getClientType();
            clientType_set_ = true;
        }
        if (t_.getRemoteAddress() != null) {
            // The array is copied, so later changes to the message's array are not seen here.
            remoteAddress_ = new byte[t_.getRemoteAddress().length];
            for (int i = 0; i < t_.getRemoteAddress().length ; i++) {
                byte sourceByte = t_.getRemoteAddress()[i];
                byte destByte = sourceByte;
                remoteAddress_[i] = destByte;
            }
            remoteAddress_set_ = true;
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Internal system use ONLY.
     * @param writer_ the message writer.
     * @param m_ the message to write.
     */
    public static void codecWrite(MessageWriter writer_, Message m_) {
        // The message must be a ClientLoginRequestMessage or the cast throws ClassCastException.
        ClientLoginRequestMessage o_ = (ClientLoginRequestMessage) m_;
        EsLoginRequest o1_ = new EsLoginRequest(o_);
        writer_.write(o1_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Reads a client message.
     * @param reader_ the message reader.
     * @return a {@link ClientLoginRequestMessage} message.
     */
    public static ClientLoginRequestMessage codecRead(MessageReader reader_) {
        ClientLoginRequestMessage o_ = new ClientLoginRequestMessage();
        // The wire form is unflattened here, then toOriginal copies it across. Fields absent from
        // the wire leave the message's defaults, except userVariables, which arrives as at least
        // an empty map.
        EsLoginRequest o1_ = new EsLoginRequest(reader_.nextThrift(ThriftLoginRequest.class));
        o1_.toOriginal(o_);
        return o_;
    }

    /**
     * The user name to log in with.
     * @return the userName
     */
    public String getUserName() {
        return userName_;
    }

    /**
     * Sets the user name to log in with.
     * @param v - the userName to set
     */
    public void setUserName(String v) {
        userName_ = v;
        userName_set_ = true;
    }

    /**
     * The password to log in with.
     * @return the password
     */
    public String getPassword() {
        return password_;
    }

    /**
     * Sets the password to use.
     * @param v - the password to set
     */
    public void setPassword(String v) {
        password_ = v;
        password_set_ = true;
    }

    /**
     * Used internally.
     * @return the sharedSecret
     */
    public String getSharedSecret() {
        return sharedSecret_;
    }

    /**
     * Used internally.
     * @param v - the sharedSecret to set
     */
    public void setSharedSecret(String v) {
        sharedSecret_ = v;
        sharedSecret_set_ = true;
    }

    /**
     * An EsObject that is used during the login process.
     * @return the esObject
     */
    public EsObjectRO getEsObject() {
        return esObject_;
    }

    /**
     * Sets an EsObject to use during the login process.
     * @param v - the esObject to set
     */
    public void setEsObject(EsObjectRO v) {
        esObject_ = v;
        esObject_set_ = true;
    }

    /**
     * @return the userVariables
     */
    public Map<String, EsObject> getUserVariables() {
        // This returns the live map. Entries the caller adds are sent by toThrift without any
        // setter call, because the flag is never cleared.
        return userVariables_;
    }

    /**
     * @param v - the userVariables to set
     */
    public void setUserVariables(Map<String, EsObject> v) {
        // The map is stored, not copied. Null is accepted and stops the map from being written.
        userVariables_ = v;
        userVariables_set_ = true;
    }

    /**
     * The protocol that the client is using to talk to ES.
     * @return the protocol
     */
    public EsProtocol getProtocol() {
        return protocol_;
    }

    /**
     * Sets the protocol that the client is using to talk to ES.
     * @param v - the protocol to set
     */
    public void setProtocol(EsProtocol v) {
        protocol_ = v;
        protocol_set_ = true;
    }

    /**
     * The hash id of the user.
     * @return the hashId
     */
    public int getHashId() {
        return hashId_;
    }

    /**
     * Sets the hash id of the user.
     * @param v - the hashId to set
     */
    public void setHashId(int v) {
        hashId_ = v;
        hashId_set_ = true;
    }

    /**
     * The client's version.
     * @return the clientVersion
     */
    public String getClientVersion() {
        return clientVersion_;
    }

    /**
     * Sets the client's version to use.
     * @param v - the clientVersion to set
     */
    public void setClientVersion(String v) {
        clientVersion_ = v;
        clientVersion_set_ = true;
    }

    /**
     * The client type.
     * @return the clientType
     */
    public String getClientType() {
        return clientType_;
    }

    /**
     * Sets the client type.
     * @param v - the clientType to set
     */
    public void setClientType(String v) {
        clientType_ = v;
        clientType_set_ = true;
    }

    /**
     * This is a raw byte array that holds the remote address of the client.
     * @return the remoteAddress
     */
    public byte[] getRemoteAddress() {
        // This returns the stored array itself, just as setRemoteAddress keeps the caller's array.
        // toThrift and toOriginal read its contents only at conversion time.
        return remoteAddress_;
    }

    /**
     * Sets the remote address to use.
     * @param v - the remoteAddress to set
     */
    public void setRemoteAddress(byte[] v) {
        remoteAddress_ = v;
        remoteAddress_set_ = true;
    }
}
