/*
 * Converts a find-games request between three forms: the client message object, this wrapper, and
 * the Thrift struct that is written to and read from the wire. codecWrite builds the wrapper from
 * a ClientFindGamesRequestMessage through fromOriginal and hands it to the writer. codecRead reads
 * a ThriftFindGamesRequest, builds the wrapper through fromThrift, and copies it into a new
 * message with toOriginal. The only payload is the search criteria, which is kept with a set flag
 * so that each direction copies it only when it is present and not null.
 */
package com.galvitix.electroserver5.api;

import com.galvitix.electroserver5.api.helper.EsRequest;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.request.ClientFindGamesRequestMessage;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;
import com.galvitix.electroserver5.thrift.ThriftFindGamesRequest;
import com.galvitix.electroserver5.thrift.ThriftSearchCriteria;

public class EsFindGamesRequest extends EsRequest {

    private EsSearchCriteria searchCriteria_;
    /**
     * Becomes true in the setter and in both from* methods. toThrift and toOriginal copy the
     * criteria only when this is true and the value is non-null.
     */
    private boolean searchCriteria_set_;

    /**
     * Only the no-argument constructor assigns the message type; the two conversion constructors
     * only copy fields.
     */
    public EsFindGamesRequest() {
        setMessageType(EsMessageType.FindGamesRequest);
    }

    public EsFindGamesRequest(org.apache.thrift.TBase thrift) {
        fromThrift(thrift);
    }

    public EsFindGamesRequest(ClientFindGamesRequestMessage message) {
        fromOriginal(message);
    }

    @Override
    public ThriftFindGamesRequest toThrift() {
        ThriftFindGamesRequest thrift = new ThriftFindGamesRequest();
        // Absent or null criteria leave the Thrift field unset, so the isSetSearchCriteria check
        // in fromThrift treats them as missing.
        if(searchCriteria_set_ && searchCriteria_ != null) {
            ThriftSearchCriteria searchCriteria = getSearchCriteria().toThrift();
            thrift.setSearchCriteria(searchCriteria);
        }
        return thrift;
    }

    @Override
    public ThriftFindGamesRequest newThrift() {
        ThriftFindGamesRequest thrift = new ThriftFindGamesRequest();
        return thrift;
    }

    @Override
    public void fromThrift(org.apache.thrift.TBase tBase) {
        // The cast throws ClassCastException if any other Thrift struct is passed in.
        ThriftFindGamesRequest thrift = (ThriftFindGamesRequest) tBase;
        if(thrift.isSetSearchCriteria() && thrift.getSearchCriteria() != null) {
            searchCriteria_ = new EsSearchCriteria(thrift.getSearchCriteria());
            searchCriteria_set_ = true;
        }
    }

    public void toOriginal(ClientFindGamesRequestMessage message) {
        if(searchCriteria_set_ && searchCriteria_ != null) {
            // A fresh entity is filled by the nested EsSearchCriteria.toOriginal and then
            // attached, so the message receives a new SearchCriteria object.
            com.galvitix.electroserver5.entities.SearchCriteria searchCriteria = new com.galvitix.electroserver5.entities.SearchCriteria();
            getSearchCriteria().toOriginal(searchCriteria);
            message.setSearchCriteria(searchCriteria);
        }
    }

    public void fromOriginal(ClientFindGamesRequestMessage message) {
        // The message has no set flag, so null is the only sign that the criteria are absent.
        if(message.getSearchCriteria() != null) {
            searchCriteria_ = new EsSearchCriteria(message.getSearchCriteria());
            searchCriteria_set_ = true;
        }
    }

    public static void codecWrite(MessageWriter writer, Message m) {
        ClientFindGamesRequestMessage o = (ClientFindGamesRequestMessage) m;
        EsFindGamesRequest o1 = new EsFindGamesRequest(o);
        writer.write(o1);
    }

    /**
     * Converts in two hops, Thrift to wrapper and then wrapper to message. A struct without
     * criteria yields a message whose criteria were never assigned.
     */
    public static ClientFindGamesRequestMessage codecRead(MessageReader reader) {
        ClientFindGamesRequestMessage o = new ClientFindGamesRequestMessage();
        EsFindGamesRequest o1 = new EsFindGamesRequest(reader.nextThrift(ThriftFindGamesRequest.class));
        o1.toOriginal(o);
        return o;
    }

    public EsSearchCriteria getSearchCriteria() {
        return searchCriteria_;
    }

    /**
     * Marks the field as set even when v is null; the null checks in toThrift and toOriginal still
     * skip it in that case.
     */
    public void setSearchCriteria(EsSearchCriteria v) {
        searchCriteria_ = v;
        searchCriteria_set_ = true;
    }

}
