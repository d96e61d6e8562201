package com.galvitix.electroserver5.protocol.codecs.external;

import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.response.ClientCrossDomainPolicyResponseMessage;
import com.galvitix.electroserver5.protocol.MessageCodec;
import com.galvitix.electroserver5.protocol.MessageReader;
import com.galvitix.electroserver5.protocol.MessageWriter;

/**
 * Writes the cross-domain policy as raw XML, with no type indicator or length prefix: the custom
 * policy file when one is enabled, otherwise a policy that lets any domain reach the listener's
 * port. The policy is only ever sent, so decoding is not supported.
 */
public class CrossDomainPolicyCodec implements MessageCodec {

    @Override
    public int getDefaultMessageSize() {
        return 1024;
    }

    @Override
    public void encode(MessageWriter writer, Message message) {
        writer.writePrefixedString(policyFor((ClientCrossDomainPolicyResponseMessage) message), 0);
    }

    @Override
    public Message decode(MessageReader reader) {
        throw new UnsupportedOperationException();
    }

    /**
     * The XML to send for the given response. A custom file with null contents is sent as an
     * empty string.
     */
    private static String policyFor(ClientCrossDomainPolicyResponseMessage response) {
        if (response.isCustomFileEnabled()) {
            String contents = response.getCustomFileContents();
            return contents == null ? "" : contents;
        }
        return "<?xml version=\"1.0\"?>"
                + "<cross-domain-policy>"
                + "<allow-access-from domain=\"*\" to-ports=\"" + response.getPort() + "\" />"
                + "</cross-domain-policy>";
    }
}
