package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientLogOutRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftLogOutRequest;

import org.apache.thrift.TBase;

/**
 * &lt;p&gt;
 * This is a request for logging out.
 * &lt;p&gt;
 */
public class EsLogOutRequest extends EsRequest {

    /**
     * dropConnection starts false and unset. It is left out of the outgoing object until a setter
     * or an incoming message assigns it.
     */
    private boolean dropConnection_;
    private boolean dropConnection_set_;
    /**
     * dropAllConnections starts true and already flagged, so every request sends true unless it is
     * changed. These initializers run before the thrift constructor's body, so an incoming object
     * without this field still reads as true.
     */
    private boolean dropAllConnections_ = true;
    private boolean dropAllConnections_set_ = true;

    /**
     * Constructor that sets the message type. Used by the client.
     */
    public EsLogOutRequest() {
        // Only this constructor sets the message type here.
        setMessageType(EsMessageType.LogOutRequest);
    }

    /**
     * Constructor to wrap a Thrift object.
     * @param t_ the thrift object to use.
     */
    public EsLogOutRequest(TBase t_) {
        fromThrift(t_);
    }

    /**
     * Constructor to wrap an original message.
     * @param t_ the original message to use.
     */
    public EsLogOutRequest(ClientLogOutRequestMessage t_) {
        fromOriginal(t_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Converts this object to a Thrift object.
     * @return a thrift object
     */
    @Override
    public ThriftLogOutRequest toThrift() {
        ThriftLogOutRequest t_ = new ThriftLogOutRequest();
        if (dropConnection_set_) {
            boolean dropConnection_ = isDropConnection();
            t_.setDropConnection(dropConnection_);
        }
        if (dropAllConnections_set_) {
            boolean dropAllConnections_ = isDropAllConnections();
            t_.setDropAllConnections(dropAllConnections_);
        }
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Creates a new instance of this class's thrift object.
     * @return a thrift object.
     */
    @Override
    public ThriftLogOutRequest newThrift() {
        ThriftLogOutRequest t_ = new ThriftLogOutRequest();
        return t_;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided thrift object's members.
     * @param t_ the thrift object to use.
     */
    @Override
    public void fromThrift(TBase t_) {
        ThriftLogOutRequest t = (ThriftLogOutRequest) t_;
        if (t.isSetDropConnection()) {
            dropConnection_ = t.isDropConnection();
            dropConnection_set_ = true;
        }
        // This overwrites only when the field is present; otherwise the default true stays.
        if (t.isSetDropAllConnections()) {
            dropAllConnections_ = t.isDropAllConnections();
            dropAllConnections_set_ = true;
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Copies the set members of this object into the original message class.
     * @param t_ the original message to fill.
     */
    public void toOriginal(ClientLogOutRequestMessage t_) {
        if (dropConnection_set_) {
            boolean dropConnection_ = isDropConnection();
            t_.setDropConnection(dropConnection_);
        }
        if (dropAllConnections_set_) {
            boolean dropAllConnections_ = isDropAllConnections();
            t_.setDropAllConnections(dropAllConnections_);
        }
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Sets local members to the provided original message's members.
     * @param t_ the original message to use.
     */
    public void fromOriginal(ClientLogOutRequestMessage t_) {
        // Booleans are always present, so both are marked set. A wrapped message writes both
        // values, including false.
        dropConnection_ = t_.isDropConnection();
        dropConnection_set_ = true;
        dropAllConnections_ = t_.isDropAllConnections();
        dropAllConnections_set_ = true;
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Internal system use ONLY.
     * @param writer_ the message writer.
     * @param m_ the message to write.
     */
    public static void codecWrite(MessageWriter writer_, Message m_) {
        // The message must be a ClientLogOutRequestMessage or the cast throws ClassCastException.
        ClientLogOutRequestMessage o_ = (ClientLogOutRequestMessage) m_;
        EsLogOutRequest o1_ = new EsLogOutRequest(o_);
        writer_.write(o1_);
    }

    /**
     * DO NOT USE, THIS IS FOR INTERNAL SYSTEM USE ONLY.
     * Reads a client message.
     * @param reader_ the message reader.
     * @return a {@link ClientLogOutRequestMessage} message.
     */
    public static ClientLogOutRequestMessage codecRead(MessageReader reader_) {
        ClientLogOutRequestMessage o_ = new ClientLogOutRequestMessage();
        // Fields absent from the wire keep the new message's defaults. The exception is
        // dropAllConnections, which this wrapper always supplies, as true unless the wire said
        // otherwise.
        EsLogOutRequest o1_ = new EsLogOutRequest(reader_.nextThrift(ThriftLogOutRequest.class));
        o1_.toOriginal(o_);
        return o_;
    }

    /**
     * This determines if the connection should be closed.
     * @return the dropConnection
     */
    public boolean isDropConnection() {
        return dropConnection_;
    }

    /**
     * Sets whether or not to drop the connection.
     * @param v - the dropConnection to set
     */
    public void setDropConnection(boolean v) {
        dropConnection_ = v;
        dropConnection_set_ = true;
    }

    /**
     * Determines if all connections should be closed when logging out.
     * @return the dropAllConnections
     */
    public boolean isDropAllConnections() {
        return dropAllConnections_;
    }

    /**
     * Sets whether to close all connections when logging out.
     * @param v - the dropAllConnections to set
     */
    public void setDropAllConnections(boolean v) {
        // Setting false still marks the field set, so false is sent explicitly rather than
        // omitted.
        dropAllConnections_ = v;
        dropAllConnections_set_ = true;
    }
}
