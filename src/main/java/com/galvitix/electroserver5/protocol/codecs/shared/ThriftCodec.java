/*
 * Implements MessageCodec generically for any class with public static codecRead(MessageReader)
 * and codecWrite(MessageWriter, Message) methods, looking them up once by reflection in the
 * constructor and invoking them on each decode and encode.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import java.lang.reflect.Method;

@SuppressWarnings({"unchecked", "unused"})
public class ThriftCodec<T> implements MessageCodec {

    private Class<T> apiClass;
    private Method codecReadMethod;
    private Method codecWriteMethod;

    // A class lacking either public method fails here at construction with an Error, not on the
    // first message.
    public ThriftCodec(Class<T> apiClass) {
        this.apiClass = apiClass;
        try {
            this.codecReadMethod = apiClass.getMethod("codecRead", MessageReader.class);
            this.codecWriteMethod = apiClass.getMethod("codecWrite", MessageWriter.class ,Message.class);
        } catch(Exception e) {
            throw new Error(e);
        }
    }
    
    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        try {
            // Invoked with a null target, so codecWrite must be static; any failure, including one
            // thrown inside codecWrite, is rethrown wrapped in an Error.
            codecWriteMethod.invoke(null ,writer, message);
        } catch(Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public Message decode(MessageReader reader) {
        try {
            return (Message) codecReadMethod.invoke(null ,reader);
        } catch(Exception e) {
            throw new Error(e);
        }
    }
    
}
