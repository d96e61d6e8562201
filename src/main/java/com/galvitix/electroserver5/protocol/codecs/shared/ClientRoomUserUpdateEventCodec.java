/*
 * Encodes room-user updates through EsUserUpdateEvent.codecWrite and decodes them through
 * codecRead. After decoding, it adjusts the video fields of the ClientRoomUserUpdateEvent
 * according to its action before returning it.
 */
package com.galvitix.electroserver5.protocol.codecs.shared;

import com.galvitix.electroserver5.api.EsUserUpdateEvent;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientRoomUserUpdateEvent;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

public class ClientRoomUserUpdateEventCodec implements MessageCodec{

    public int getDefaultMessageSize() {
        return 2048;
    }
    
    public void encode(MessageWriter messageWriter, Message message) {
        EsUserUpdateEvent.codecWrite(messageWriter, message);
    }
    
    public Message decode(MessageReader messageReader) {
        ClientRoomUserUpdateEvent aMessage = EsUserUpdateEvent.codecRead(messageReader);
        // SendingVideoStream sets sendingVideo to true. StoppingVideoStream sets it to false and
        // clears the stream name to an empty string. Any other action leaves both fields as
        // codecRead set them.
        ClientRoomUserUpdateEvent.RoomUserUpdateAction action = aMessage.getAction();
        if (action == ClientRoomUserUpdateEvent.RoomUserUpdateAction.SendingVideoStream){
            aMessage.setSendingVideo(true);
        } else if (action == ClientRoomUserUpdateEvent.RoomUserUpdateAction.StoppingVideoStream){
            aMessage.setSendingVideo(false);
            aMessage.setVideoStreamName("");
        }
        return aMessage;
    }
}
