/*
 * Adapts the login response to MessageCodec by forwarding to EsLoginResponse.codecWrite and
 * codecRead. Unlike the other codecs here, it must be constructed with a boolean, which is kept in
 * the final field internal. It also holds one slf4j logger shared by the class.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsLoginResponse;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientLoginResponseCodec implements MessageCodec{
    
    private static final Logger logger = LoggerFactory.getLogger(ClientLoginResponseCodec.class);
    
    private final boolean internal;

    /**
     * The flag is fixed for the life of the instance, so each value needs its own codec object.
     */
    public ClientLoginResponseCodec(boolean internal) {
        this.internal = internal;
    }
    
    public int getDefaultMessageSize() {
        return 1024;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsLoginResponse.codecWrite(messageWriter, message);        
    }
    
    public Message decode(MessageReader messageReader) {
        return EsLoginResponse.codecRead(messageReader);
    }
}
