/*
 * Updates a user's video publishing state from RTMP events and tells RoomManager when streaming
 * starts or stops. Every event except unpublish is then acknowledged with a successful RTMP
 * response.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.messages.rtmp.PublishVideoRequest;
import com.galvitix.electroserver5.messages.rtmp.RTMPVideoEventResponse;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class RtmpEventsTransaction extends SinglePersonTransaction {

    private final RoomManager roomManager;
    private final GatewaySender gateways;

    public RtmpEventsTransaction(People thePeople, final RoomManager theRoomManager, final GatewaySender theGateways) {
        super(thePeople);
        roomManager = theRoomManager;
        gateways = theGateways;
    }

    @Override
    protected void execute(final InternalMessage internalMessage, final ConnectedUser user) {
        // With no user, nothing is changed and no response is sent.
        if (user != null) {
            switch (internalMessage.getMessage().getMessageType()) {
                // Publish records the flag and the stream name, then falls through, so publish,
                // record and append all reach userPublishingVideoStream. Record and append leave
                // the flag and the name as they were.
                case RtmpPublishVideo:
                    PublishVideoRequest publishRequest = (PublishVideoRequest) internalMessage.getMessage();
                    user.setPublishingVideo(true);
                    user.setVideoStreamName(publishRequest.getName());
                    // falls through
                case RtmpRecordVideo:
                case RtmpAppendVideo:
                    roomManager.userPublishingVideoStream(user);
                    break;
                case RtmpUnpublishVideo:
                    user.setPublishingVideo(false);
                    roomManager.userStoppingVideoStream(user);
                    // The name is reset only after userStoppingVideoStream has run, so during that
                    // call the user still holds the old stream name.
                    user.setVideoStreamName("");
                    break;
            }
            // Any type other than unpublish gets a response here, including types the switch does
            // not handle. The response goes to the first delivery detail and echoes the request
            // id.
            if (internalMessage.getMessage().getMessageType() != MessageType.RtmpUnpublishVideo) {
                RTMPVideoEventResponse response = new RTMPVideoEventResponse(true);
                response.setRequestId(internalMessage.getMessage().getRequestId());
                gateways.sendMessageToClient(internalMessage.getDeliveryDetails().get(0), response);
            }
        }
    }
}
