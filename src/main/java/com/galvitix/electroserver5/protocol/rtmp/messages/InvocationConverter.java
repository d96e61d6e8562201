/*
 * Converts between RPC-type messages and Invocation payloads using DataInput and DataOutput. The
 * body is the method name, the id as a number, one placeholder value, then the arguments in order.
 */
package com.galvitix.electroserver5.protocol.rtmp.messages;

import com.galvitix.electroserver5.protocol.rtmp.AMFHeader;
import com.galvitix.electroserver5.protocol.rtmp.AMFMessage;
import com.galvitix.electroserver5.protocol.rtmp.Event;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.common.ByteBuffer;

public class InvocationConverter implements MessageConverter<Invocation> {
    public byte[] getAMFTypes() {
        return new byte[] { AMFHeader.TYPE_RPC };
    }

    public Class<Invocation> getPayloadClass() {
        return Invocation.class;
    }

    public Invocation fromMessage(AMFMessage message) {
        ByteBuffer data = message.getData();
        DataInput input = new DataInput(data);
        String method = input.readAsciiString();
        // The id travels as a double and is truncated, so 2.0 gives 2.
        int id = (int) input.readNumber();
        List<Object> args = new ArrayList<Object>();
        if (data.hasRemaining()) {
            Object o = input.read();
            // Only the first value after the id is dropped when null, which is the slot toMessage
            // fills with null; later nulls stay as arguments.
            if (null != o) {
                args.add(o);
            }
            // Reads to the end of the body; each read consumes at least its marker byte, so the
            // loop advances.
            while (data.hasRemaining()) {
                args.add(input.read());
            }
        }
        return new Invocation(id, method, args);
    }

    public AMFMessage toMessage(Event event) {
        Invocation invocation = (Invocation) event.getPayload();
        DataOutput output = new DataOutput();
        output.writeAsciiString(invocation.getMethod());
        output.writeNumber(invocation.getId());
        output.writeNull();
        for (Object arg : invocation.getArgs()) {
            output.write(arg);
        }
        AMFHeader header = new AMFHeader(event.getHeader().getNumber());
        header.setType(AMFHeader.TYPE_RPC);
        return new AMFMessage(header, output.getBuffer().flip());
    }
}
