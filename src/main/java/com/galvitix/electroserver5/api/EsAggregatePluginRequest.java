/*
 * Wraps a batch of plugin requests, stored as an array of EsRequestDetails, and converts it
 * between the client request message, this class and its Thrift struct. Each element converts
 * itself through its own toThrift, toOriginal or constructor, so this class only builds the outer
 * array or list and keeps the order. codecWrite goes from message to this class to the writer, and
 * codecRead goes from reader to this class to a new message. The array crosses over only when its
 * flag is set and it is non-null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientAggregatePluginRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftAggregatePluginRequest;
import com.galvitix.electroserver5.thrift.ThriftRequestDetails;

import java.util.ArrayList;

import org.apache.thrift.TBase;

public class EsAggregatePluginRequest
        extends EsRequest {

    /**
     * Only this constructor sets the message type; the other two constructors fill the array from
     * a source.
     */
    public EsAggregatePluginRequest() {
        setMessageType(EsMessageType.AggregatePluginRequest);
    }

    public EsAggregatePluginRequest(TBase t) {
        fromThrift(t);
    }

    public EsAggregatePluginRequest(ClientAggregatePluginRequestMessage t) {
        fromOriginal(t);
    }

    @Override
    public ThriftAggregatePluginRequest toThrift() {
        ThriftAggregatePluginRequest t_ = new ThriftAggregatePluginRequest();
        // The array becomes an ArrayList in the same order; each element is dereferenced, so every
        // slot must hold an element.
        if (pluginRequestArray_set_ && this.pluginRequestArray_ != null) {
            ArrayList<ThriftRequestDetails> pluginRequestArray_ = new ArrayList();
            for (int index_pluginRequestArray_ = 0; index_pluginRequestArray_ < this.getPluginRequestArray().length; index_pluginRequestArray_++) {
                ThriftRequestDetails item = this.getPluginRequestArray()[index_pluginRequestArray_].toThrift();
                pluginRequestArray_.add(item);
            }
            t_.setPluginRequestArray(pluginRequestArray_);
        }
        return t_;
    }

    @Override
    public ThriftAggregatePluginRequest newThrift() {
        ThriftAggregatePluginRequest t_ = new ThriftAggregatePluginRequest();
        return t_;
    }

    @Override
    public void fromThrift(TBase t_) {
        ThriftAggregatePluginRequest t = (ThriftAggregatePluginRequest) t_;
        if (t.isSetPluginRequestArray() && t.getPluginRequestArray() != null) {
            // The array is sized to the list, so index i is built from list item i; for example, a
            // three-item list gives an array of length 3.
            this.pluginRequestArray_ = new EsRequestDetails[t.getPluginRequestArray().size()];
            for (int i = 0; i < t.getPluginRequestArray().size(); i++) {
                // The cast to TBase picks the Thrift-reading constructor of EsRequestDetails.
                EsRequestDetails item = new EsRequestDetails((TBase) t.getPluginRequestArray().get(i));
                this.pluginRequestArray_[i] = item;
            }
            this.pluginRequestArray_set_ = true;
        }
    }

    public void toOriginal(ClientAggregatePluginRequestMessage t_) {
        if (pluginRequestArray_set_ && this.pluginRequestArray_ != null) {
            // A new RequestDetails is made for each slot and filled by that element's toOriginal,
            // so the message gets its own objects rather than the ones held here.
            ClientAggregatePluginRequestMessage.RequestDetails[] pluginRequestArray_ = new ClientAggregatePluginRequestMessage.RequestDetails[this.getPluginRequestArray().length];
            for (int index_pluginRequestArray_ = 0; index_pluginRequestArray_ < this.getPluginRequestArray().length; index_pluginRequestArray_++) {
                ClientAggregatePluginRequestMessage.RequestDetails item = new ClientAggregatePluginRequestMessage.RequestDetails();
                this.getPluginRequestArray()[index_pluginRequestArray_].toOriginal(item);
                pluginRequestArray_[index_pluginRequestArray_] = item;
            }
            t_.setPluginRequestArray(pluginRequestArray_);
        }
    }

    public void fromOriginal(ClientAggregatePluginRequestMessage t) {
        if (t.getPluginRequestArray() != null) {
            // Each message element is wrapped in a new EsRequestDetails at the same index.
            pluginRequestArray_ = new EsRequestDetails[t.getPluginRequestArray().length];
            for (int i = 0; i < t.getPluginRequestArray().length; i++) {
                EsRequestDetails item = new EsRequestDetails(t.getPluginRequestArray()[i]);
                pluginRequestArray_[i] = item;
            }
            pluginRequestArray_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientAggregatePluginRequestMessage message = (ClientAggregatePluginRequestMessage) m;
        EsAggregatePluginRequest esRequest = new EsAggregatePluginRequest(message);
        writer.write(esRequest);
    }

    public static ClientAggregatePluginRequestMessage codecRead(MessageReader reader) {
        ClientAggregatePluginRequestMessage message = new ClientAggregatePluginRequestMessage();
        EsAggregatePluginRequest esRequest = new EsAggregatePluginRequest(reader.nextThrift(ThriftAggregatePluginRequest.class));
        esRequest.toOriginal(message);
        return message;
    }
    /**
     * Stays null with the flag false until it is assigned, so a bare instance sends no array at
     * all.
     */
    private EsRequestDetails[] pluginRequestArray_;
    private boolean pluginRequestArray_set_;

    /**
     * Returns the array itself, not a copy, so changing an element changes what gets converted.
     */
    public EsRequestDetails[] getPluginRequestArray() {
        return pluginRequestArray_;
    }

    public void setPluginRequestArray(EsRequestDetails[] v) {
        pluginRequestArray_ = v;
        pluginRequestArray_set_ = true;
    }
}
