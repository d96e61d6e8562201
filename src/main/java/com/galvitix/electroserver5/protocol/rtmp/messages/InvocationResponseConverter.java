/*
 * Encodes an InvocationResponse as an RPC message: the name _result, the id, a null, then the
 * single result value written by DataOutput.write.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

public class InvocationResponseConverter
        implements MessageConverter<InvocationResponse> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_RPC };
    }

    public Class<InvocationResponse> getPayloadClass() {
        return InvocationResponse.class;
    }

    /**
     * MessageConversionFilter registers InvocationConverter after this class for the same type, so
     * incoming RPC messages are decoded there, not here.
     */
    public InvocationResponse fromMessage(AMFMessage message) {
        throw new UnsupportedOperationException();
    }

    public AMFMessage toMessage(Event event) {
        InvocationResponse invocationResult = (InvocationResponse) event
                .getPayload();
        DataOutput output = new DataOutput();
        output.writeAsciiString("_result");
        output.writeNumber(invocationResult.getId());
        output.writeNull();
        output.write(invocationResult.getResult());
        // The fresh header carries the event header's number and the RPC type.
        AMFHeader header = new AMFHeader(event.getHeader().getNumber());
        header.setType(AMFHeader.TYPE_RPC);
        return new AMFMessage(header, output.getBuffer().flip());
    }
}
