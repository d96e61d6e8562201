/*
 * Tests the secure and compressed paths of the binary TCP listener against the shared test server.
 * One test runs a Diffie-Hellman exchange, switches encryption on, and logs in encrypted. Another
 * checks that toggling encryption in the wrong state yields InvalidCryptoState. The last lowers
 * the live gateway's compression threshold and checks that a large login response arrives flagged
 * as compressed, restoring the threshold afterwards.
 */
package com.galvitix.electroserver5.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.api.EsDHPublicNumbersResponse;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.event.ClientEncryptionStateChangeEvent;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.request.SharedModulusRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientConnectionResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.client.response.DHPublicNumbersResponseMessage;
import com.galvitix.electroserver5.messages.client.response.SharedModulusResponseMessage;
import com.galvitix.electroserver5.protocol.netty.BinaryChannelBufferMessageWriter;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.testing.TestServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;

import org.jboss.netty.buffer.ChannelBuffers;
import org.junit.BeforeClass;
import org.picocontainer.ComponentAdapter;
import org.picocontainer.Parameter;
import org.picocontainer.PicoContainer;
import org.picocontainer.PicoVisitor;
import org.junit.Test;

/**
 * The rules every transport rests on, over BinaryTCP: Diffie-Hellman then AES, the crypto state
 * errors, and deflate above the announced threshold.
 */
public class EncryptionCompressionTest {

    @BeforeClass
    public static void server() {
        // Starts or fetches the shared server once before any test in the class.
        TestServer.get();
    }

    @Test
    public void afterKeyExchangeAnEncryptedRequestIsAnsweredEncrypted() throws Exception {
        try (WireClient client = new WireClient(TestServer.BINARY_TCP, false)) {
            // its codec only decodes: the type and the message number, as the prefixing codec writes them
            BinaryChannelBufferMessageWriter initiate = new BinaryChannelBufferMessageWriter(StandardCharsets.UTF_8, 8);
            // The header is written by hand: the DHInitiate type indicator, then a 4-byte message
            // number of 0.
            initiate.writeCharacter(MessageType.DHInitiate.getIndicator());
            initiate.writeInteger(0, 4);
            // Only the readable bytes are sent, since the buffer's backing array can be longer
            // than what was written.
            client.send(Arrays.copyOf(initiate.getMessage().array(), initiate.getMessage().readableBytes()));
            // and this one's codec only encodes: read it with its api class
            MessageReader reader;
            // Bodies are read until one starts with the DHPublicNumbers indicator, passing over
            // any earlier messages such as the connection response.
            do {
                reader = WireClient.FACTORY.newReader(ChannelBuffers.wrappedBuffer(client.readBody()));
            } while (reader.nextCharacter() != MessageType.DHPublicNumbers.getIndicator());
            // Skips the 4-byte message number so the api class reads from the start of the fields.
            reader.nextInteger(4);
            DHPublicNumbersResponseMessage numbers = EsDHPublicNumbersResponse.codecRead(reader);
            BigInteger prime = numbers.getPrimeNumber();
            assertEquals(2048, prime.bitLength());
            // A random 1023-bit number plus two is always at least 2, so the exponent is never 0
            // or 1.
            BigInteger secret = new BigInteger(1023, new SecureRandom()).add(BigInteger.TWO);
            // Sends base^secret mod prime as the client's public number.
            client.send(new SharedModulusRequestMessage(numbers.getBaseNumber().modPow(secret, prime)));
            BigInteger serverPublic = client.read(SharedModulusResponseMessage.class).getNumber();

            client.send(new ClientEncryptionStateChangeEvent(true));
            assertTrue(client.read(ClientEncryptionStateChangeEvent.class).isEncryptionOn());
            // The secret is set only after the acknowledgement has been read. Raising the server's
            // public number to the client's secret gives the same shared value the server derives
            // from the client's number, since (g^b)^a = (g^a)^b mod p.
            client.setSharedSecret(serverPublic.modPow(secret, prime));
            client.send(WireClient.login("wireCrypto"));
            ClientLoginResponseMessage response = client.read(ClientLoginResponseMessage.class);
            assertTrue(response.isSuccessful());
            assertEquals("wireCrypto", response.getUserName());
        }
    }

    @Test
    public void aWrongCryptoStateGivesInvalidCryptoState() throws Exception {
        try (WireClient client = new WireClient(TestServer.BINARY_TCP, false)) {
            // on before any key exchange, then off while it is off
            for (boolean on : new boolean[] {true, false}) {
                client.send(new ClientEncryptionStateChangeEvent(on));
                assertEquals(ErrorType.InvalidCryptoState, client.read(ClientGenericErrorResponseMessage.class).getErrorType());
            }
        }
    }

    @Test
    public void aMessageOverTheThresholdArrivesDeflated() throws Exception {
        GatewayConfiguration configuration = gatewayConfiguration();
        int before = configuration.getMessageSizeCompressionThreshold();
        // Changes the live configuration. The finally block restores the old value so later tests
        // connect with the original threshold.
        configuration.setMessageSizeCompressionThreshold(200);
        try (WireClient client = new WireClient(TestServer.BINARY_TCP, false)) {
            // The client learns the threshold from its connection response, so this confirms the
            // changed value was applied to this connection.
            int threshold = client.read(ClientConnectionResponseMessage.class).getProtocolConfiguration().getMessageCompressionThreshold();
            assertEquals(200, threshold);
            // A 300-character string, 100 over the threshold, is stored as a user variable so the
            // login response carrying it back also exceeds the threshold.
            char[] big = new char[threshold + 100];
            Arrays.fill(big, 'z');
            EsObject variable = new EsObject();
            variable.setString("text", new String(big));
            ClientLoginRequestMessage login = WireClient.login("wireDeflate");
            login.setUserVariables(Collections.singletonMap("big", variable));
            client.send(login);
            ClientLoginResponseMessage response = client.read(ClientLoginResponseMessage.class);
            // The compressed flag must be set on the frame that carried the login response, and
            // the text must still decode intact.
            assertEquals(MessageFlags.COMPRESSED, client.lastFlags & MessageFlags.COMPRESSED);
            assertEquals(new String(big), response.getUserVariables().get("big").getString("text"));
        } finally {
            configuration.setMessageSizeCompressionThreshold(before);
        }
    }

    /**
     * The running gateway's configuration, found in the registry's child containers; it is read
     * on each connect and each write.
     */
    private static GatewayConfiguration gatewayConfiguration() {
        final GatewayConfiguration[] found = new GatewayConfiguration[1];
        // Visits the registry container tree; traverse returns null and only visitContainer does
        // any work.
        TestServer.get().getRegistryContainer().accept(new PicoVisitor() {
            public Object traverse(Object node) {
                return null;
            }

            public void visitContainer(PicoContainer container) {
                // Once found, later containers are ignored, so the first container holding a
                // GatewayConfiguration supplies it.
                if (found[0] == null) {
                    found[0] = (GatewayConfiguration) container.getComponentInstanceOfType(GatewayConfiguration.class);
                }
            }

            public void visitComponentAdapter(ComponentAdapter adapter) {
            }

            public void visitParameter(Parameter parameter) {
            }
        });
        assertTrue("no gateway configuration", found[0] != null);
        return found[0];
    }
}
