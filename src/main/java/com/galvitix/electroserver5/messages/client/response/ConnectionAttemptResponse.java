/*
 * Answers a connection attempt with a success flag, a numeric connection id and an error type,
 * tagged as fields 1 to 3. The constructor fixes the ConnectionAttemptResponse type, and all
 * values come from setters.
 */
package com.galvitix.electroserver5.messages.client.response;

import com.galvitix.electroserver5.annotations.ApiField;
import com.galvitix.electroserver5.annotations.ApiResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.protocol.MessageType;

/**
 * Unlike the other responses here, the annotation sets only the message type and gives no name.
 */
@ApiResponse(messageTypes = MessageType.ConnectionAttemptResponse)
public class ConnectionAttemptResponse extends ClientResponseMessage {

    @ApiField(fieldId = 1)
    private boolean successful;
    /**
     * Stays 0 until set; the class does not tie it to the successful flag.
     */
    @ApiField(fieldId = 2)
    private int connectionId;
    /**
     * Stays null until set, including on a successful response.
     */
    @ApiField(fieldId = 3)
    private ErrorType error;

    public ConnectionAttemptResponse() {
        super(MessageType.ConnectionAttemptResponse);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public int getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    public ErrorType getError() {
        return error;
    }

    public void setError(ErrorType error) {
        this.error = error;
    }
}
