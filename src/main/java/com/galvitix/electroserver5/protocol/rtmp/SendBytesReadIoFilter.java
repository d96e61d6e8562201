/*
 * Sends a BytesRead acknowledgement each time a session's total received bytes passes a
 * per-session threshold. The threshold starts at one step when the session opens and rises by one
 * step after each report.
 */
package com.galvitix.electroserver5.protocol.rtmp;

import com.galvitix.electroserver5.protocol.rtmp.messages.BytesRead;

import org.apache.mina.common.IoFilterAdapter;
import org.apache.mina.common.IoSession;

public class SendBytesReadIoFilter extends IoFilterAdapter {

    /**
     * Step size in bytes between reports; it is also the first threshold.
     */
    private int sendingInterval = 125000;

    @Override
    public void sessionOpened(NextFilter nextFilter, IoSession session) throws Exception {
        // This must run before any message arrives, because getNextSendingInterval unboxes the
        // attribute and would fail on null.
        setNextSendingInterval(session, sendingInterval);
        super.sessionOpened(nextFilter, session);
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        long readBytes = session.getReadBytes();
        int nextSendingInterval = getNextSendingInterval(session);
        // For example, 130000 bytes read exceeds 125000, so a report of 130000 is sent and the
        // next threshold becomes 250000. Each message sends at most one report, and the threshold
        // advances from its old value, not from readBytes.
        if (readBytes > nextSendingInterval) {
            session.write(new Event(new AMFHeader(AMFHeader.INFO_NUMBER), new BytesRead((int) readBytes)));
            setNextSendingInterval(session, nextSendingInterval + sendingInterval);
        }
        super.messageReceived(nextFilter, session, message);
    }

    private int getNextSendingInterval(IoSession session) {
        return (Integer) session.getAttribute(getClass().getName());
    }

    private void setNextSendingInterval(IoSession session, int nextSendingInterval) {
        session.setAttribute(getClass().getName(), nextSendingInterval);
    }
}
