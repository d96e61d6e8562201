package com.galvitix.electroserver5.services.floodingfilter;

/**
 * This is a class that makes sure that a user isn't sending too many duplicate
 * messages and not too many messages in a sliding window. <BR><BR>The duplicate
 * message functionality works as follows: if the same message is sent
 * consecutively over a defined threshold, an error is reported and the
 * message history is reset. <BR><BR>For example: if the defined threshold is 3,
 * "Hello, world!" to "Hello, world!" to "Hi!" passes, but "Hello, world!" to
 * "Hello, world!" to "Hello, world!" to "Hello, world!" triggers on the 4th
 * "Hello, world!".<BR><BR>The sliding window functionality works as follows:
 * if the user sends MAX_MESSAGES_IN_SLIDING_WINDOW within
 * SLIDING_WINDOW_DURATION milliseconds, an error is reported and the message
 * history is reset. <BR><BR>For example: if the defined threshold is 5, and
 * the duration is 5000 milliseconds, the first 4 messages are sent through.
 * The 5th message causes an error if it is within 5000 milliseconds of the
 * oldest message in the window.
 *
 */
public class FloodingFilter {

    /**
     * Result of one audit; either error also clears the sender's history.
     */
    public static enum StatusCode {

        Success, DuplicateMessageError, SlidingWindowError,
    }

    ;
	/*
     * ===============
     * Private Members
     * ===============
     */
    private int maxDuplicateMessages;
    private int slidingWindowDuration;
    private int maxMessagesInWindow;

    /**
     * This is a constructor to set the thresholds of what can be considered
     * flooding. (i.e. MAX_DUPLICATE_MESSAGES is 3; this means that the 4th
     * consecutive copy of the same message is rejected.)<BR><BR>This
     * constructor also sets the sliding window threshold within
     * SLIDING_WINDOW_DURATION milliseconds if MAX_MESSAGES_IN_SLIDING_WINDOW
     * messages are sent.
     *
     * @param maxMessagesInARow This is the max number of times the same
     * message may be repeated consecutively.
     * @param slidingWindowDuration This is the number of milliseconds the
     * messages of a full sliding window must span at least.
     * @param maxMessagesInWindow The number of messages in the sliding window
     * before triggering a flooding error if they were sent within the duration.
     */
    public FloodingFilter(int maxMessagesInARow, int slidingWindowDuration, int maxMessagesInWindow) {
        this.maxDuplicateMessages = maxMessagesInARow;
        this.slidingWindowDuration = slidingWindowDuration;
        this.maxMessagesInWindow = maxMessagesInWindow;
    }

    /**
     * This method creates an instance of a Message Data object that is used to
     * audit messages and keep track of history.
     *
     * @return This returns an instance of a MessageData object.
     */
    public FloodingFilterMessageData createMessageData() {
        // The window holds at most maxMessagesInWindow timestamps, so it is full exactly when the
        // count threshold is reached.
        return new FloodingFilterMessageData(maxMessagesInWindow);
    }

    /**
     * This method audits a message and determines if it is valid or possibly
     * flooding. If flooding is detected, the message data is reset.
     *
     * @param message This is the message that was sent.
     * @param messageData This is an instance of MessageData, which is the
     * history of sent messages.
     * @return This returns a flooding status code indicating if the system
     * detected flooding with an error or if the message may be processed.
     */
    public StatusCode auditMessageData(String message, FloodingFilterMessageData messageData) {
        // Locking the history serializes audits for one sender; audits on different histories do
        // not block each other.
        synchronized (messageData) {
            // The current message is recorded before the checks, so it counts toward both limits.
            messageData.addMessage(message);
            // Repeats count copies after the first: with a limit of 3, the fourth identical
            // message reaches 3 and fails.
            if (messageData.getNumberOfMessageRepeats() >= maxDuplicateMessages) {
                messageData.reset();
                return StatusCode.DuplicateMessageError;
            } else if (messageData.getNumMessagesInWindow() >= maxMessagesInWindow) {
                // Strict comparison: with 5 messages spanning exactly 5000 ms and a 5000 ms
                // duration, the message passes.
                if (messageData.getWindowMessageTimeDifference() < slidingWindowDuration) {
                    messageData.reset();
                    return StatusCode.SlidingWindowError;
                }
            }
            return StatusCode.Success;
        }
    }

}
