/*
 * Wraps a client request for one user's variables, which carries a user name and a set of variable
 * names, and converts it between the client message class and its Thrift struct. codecWrite loads
 * an outgoing ClientGetUserVariablesRequestMessage through fromOriginal and hands the wrapper to
 * the MessageWriter. codecRead decodes a Thrift struct from the MessageReader, loads it through
 * fromThrift, then fills a new client message with toOriginal. Each field has a paired _set_ flag,
 * and the converters copy a field only when its flag is true and its value is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientGetUserVariablesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftGetUserVariablesRequest;

import java.util.HashSet;
import java.util.Set;

import org.apache.thrift.TBase;

public class EsGetUserVariablesRequest extends EsRequest {

    /**
     * Starts null with its flag false, so no user name is written until a setter or one of the
     * from-methods supplies one.
     */
    private String userName_;

    private boolean userName_set_;
    /**
     * Starts empty and its flag starts true, so a freshly built request still sends an empty set
     * instead of leaving the field absent.
     */
    private Set<String> userVariableNames_ = new HashSet();

    private boolean userVariableNames_set_ = true;

    public EsGetUserVariablesRequest() {
        setMessageType(EsMessageType.GetUserVariablesRequest);
    }

    /**
     * t must be a ThriftGetUserVariablesRequest, or the cast in fromThrift throws
     * ClassCastException.
     */
    public EsGetUserVariablesRequest(TBase t) {
        fromThrift(t);
    }

    public EsGetUserVariablesRequest(ClientGetUserVariablesRequestMessage t) {
        fromOriginal(t);
    }

    /**
     * Copies the name set into a fresh HashSet before storing it on the struct, so later edits to
     * this object's set do not reach the struct.
     */
    public ThriftGetUserVariablesRequest toThrift() {
        ThriftGetUserVariablesRequest t_ = new ThriftGetUserVariablesRequest();

        if (userName_set_) {
            if (userName_ != null) {
                // This local shadows the field and holds the getter's value.
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (userVariableNames_set_) {
            if (userVariableNames_ != null) {
                Set<String> userVariableNames_ = new HashSet<String>();
                for (String item : getUserVariableNames()) {
                    String copy;
                    copy = item;
                    userVariableNames_.add(copy);
                }
                t_.setUserVariableNames(userVariableNames_);
            }
        }

        return t_;
    }

    /**
     * Returns a struct with no fields set, whatever this object holds.
     */
    public ThriftGetUserVariablesRequest newThrift() {
        ThriftGetUserVariablesRequest t_ = new ThriftGetUserVariablesRequest();
        return t_;
    }

    /**
     * Overwrites only the fields the struct marks as set and non-null; other fields keep their
     * current values and flags. For example, a struct carrying only a user name leaves the name
     * set as it was, which is empty by default.
     */
    public void fromThrift(TBase t_) {
        ThriftGetUserVariablesRequest t = (ThriftGetUserVariablesRequest) t_;

        if (t.isSetUserName()) {
            if (t.getUserName() != null) {
                userName_ = t.getUserName();
                userName_set_ = true;
            }
        }

        if (t.isSetUserVariableNames()) {
            if (t.getUserVariableNames() != null) {
                userVariableNames_ = new HashSet<String>();
                for (String item : t.getUserVariableNames()) {
                    String copy;
                    copy = item;
                    userVariableNames_.add(copy);
                }
                userVariableNames_set_ = true;
            }
        }

    }

    /**
     * Follows the same flag-and-null tests as toThrift, but writes into the client message, again
     * through a copied set.
     */
    public void toOriginal(ClientGetUserVariablesRequestMessage t_) {

        if (userName_set_) {
            if (userName_ != null) {
                String userName_ = getUserName();
                t_.setUserName(userName_);
            }
        }

        if (userVariableNames_set_) {
            if (userVariableNames_ != null) {
                Set<String> userVariableNames_ = new HashSet<String>();
                for (String item : getUserVariableNames()) {
                    String copy;
                    copy = item;
                    userVariableNames_.add(copy);
                }
                t_.setUserVariableNames(userVariableNames_);
            }
        }

    }

    /**
     * The client message has no set-flags, so the null tests alone decide. A null user name leaves
     * userName_ and its flag unchanged.
     */
    public void fromOriginal(ClientGetUserVariablesRequestMessage t) {

        if (t.getUserName() != null) {
            userName_ = t.getUserName();
            userName_set_ = true;
        }

        if (t.getUserVariableNames() != null) {
            userVariableNames_ = new HashSet<String>();
            for (String item : t.getUserVariableNames()) {
                String copy;
                copy = item;
                userVariableNames_.add(copy);
            }
            userVariableNames_set_ = true;
        }

    }

    /**
     * m must be a ClientGetUserVariablesRequestMessage, or the cast throws.
     */
    public static void codecWrite(MessageWriter writer, Message m) {
        ClientGetUserVariablesRequestMessage message;
        message = (ClientGetUserVariablesRequestMessage) m;
        EsGetUserVariablesRequest request = new EsGetUserVariablesRequest(message);
        writer.write(request);
    }

    public static ClientGetUserVariablesRequestMessage codecRead(MessageReader reader) {
        ClientGetUserVariablesRequestMessage message = new ClientGetUserVariablesRequestMessage();
        EsGetUserVariablesRequest request = new EsGetUserVariablesRequest(reader.nextThrift(ThriftGetUserVariablesRequest.class));
        request.toOriginal(message);
        return message;
    }

    public String getUserName() {
        return userName_;
    }

    /**
     * Marks the name as set even when v is null, but the converters still skip a null value.
     */
    public void setUserName(String v) {
        this.userName_ = v;
        userName_set_ = true;
    }

    public Set<String> getUserVariableNames() {
        return userVariableNames_;
    }

    /**
     * Stores the caller's set itself rather than a copy, so the caller's later changes show up in
     * the next conversion.
     */
    public void setUserVariableNames(Set<String> v) {
        this.userVariableNames_ = v;
        userVariableNames_set_ = true;
    }

}
