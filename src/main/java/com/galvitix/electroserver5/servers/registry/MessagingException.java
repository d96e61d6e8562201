/*
 * Runtime exception carrying what the registry needs to answer a failed client message: the
 * internal message involved, the error type to report, whether to kick the user and whether to log
 * at error level. DeprecatedGatewayIoHandler reads these fields to pick the log level, build the
 * error response and decide on a kick.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.messages.internal.InternalMessage;

public class MessagingException extends RuntimeException {

    private final InternalMessage internalMessage;
    private final ErrorType errorType;
    private final boolean kickUser;
    private final boolean isErrorLevel;

    /**
     * The two shorter constructors fix isErrorLevel to true; only the full one can make the
     * failure log at info.
     */
    public MessagingException(String message,ErrorType errorType, InternalMessage internalMessage, boolean kickUser) {
        this(message,errorType, internalMessage, kickUser,true, null);

    }
    
     public MessagingException(String message,ErrorType errorType, InternalMessage internalMessage, boolean kickUser,Throwable throwable) {
        this(message,errorType, internalMessage, kickUser,true, throwable);

    }

    public MessagingException(String message,ErrorType errorType, InternalMessage internalMessage, boolean kickUser,boolean isErrorLevel, Throwable throwable) {
        super(message, throwable);
        this.kickUser = kickUser;
        this.internalMessage = internalMessage;
        this.errorType = errorType;
        this.isErrorLevel = isErrorLevel;
    }

    public InternalMessage getInternalMessage() {
        return internalMessage;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public boolean isKickUser() {
        return kickUser;
    }

    public boolean isErrorLevel() {
        return isErrorLevel;
    }

    
    
}
