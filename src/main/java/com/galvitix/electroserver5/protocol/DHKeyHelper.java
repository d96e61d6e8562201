/*
 * Runs the server side of a two-step Diffie-Hellman key exchange for a GatewayClient. An initiate
 * request puts a new DHKeyExchangeContext on the client's SecurityTokens, creating the tokens if
 * absent, and sends back its base and prime. A later shared-modulus request brings the client's
 * public number, from which the shared secret is computed and an AesEncryptionContext installed
 * before the server's own public number is sent. The second step requires the first to have run on
 * that client and not yet completed.
 */
package com.galvitix.electroserver5.protocol;

import com.galvitix.electroserver5.entities.AesEncryptionContext;
import com.galvitix.electroserver5.entities.DHKeyExchangeContext;
import com.galvitix.electroserver5.entities.GatewayClient;
import com.galvitix.electroserver5.entities.SecurityTokens;
import com.galvitix.electroserver5.messages.client.request.InitiateKeyExchangeRequestMessage;
import com.galvitix.electroserver5.messages.client.request.SharedModulusRequestMessage;
import com.galvitix.electroserver5.messages.client.response.DHPublicNumbersResponseMessage;
import com.galvitix.electroserver5.messages.client.response.SharedModulusResponseMessage;

import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DHKeyHelper {

	private static final Logger logger = LoggerFactory.getLogger(DHKeyHelper.class);

	/**
	 * @return true if client sent a Diffie-Hellman message, false otherwise
	 */
	public static boolean handleDhKeyMessages(Object rawMessage, GatewayClient client) {
		// Stays false for any other object, and in that case the client is left untouched.
		boolean result = false;
		if (rawMessage instanceof InitiateKeyExchangeRequestMessage) {

			SecurityTokens tokens = client.getSecurityTokens();
			if (tokens == null) {
				tokens = new SecurityTokens();
				client.setSecurityTokens(tokens);
			}

			// Each initiate installs a new context in place of any earlier one on the tokens.
			DHKeyExchangeContext dh = new DHKeyExchangeContext();
			tokens.setDhKeyExchangeContext(dh);

			if (logger.isDebugEnabled()) {
				logger.debug("dh.getBase(): " + dh.getBase());
				logger.debug("dh.getPrime(): " + dh.getPrime());
			}
			client.send(new DHPublicNumbersResponseMessage(dh.getBase(), dh.getPrime()));

			result = true;
		} else if (rawMessage instanceof SharedModulusRequestMessage) {
			SharedModulusRequestMessage message = (SharedModulusRequestMessage) rawMessage;

			SecurityTokens tokens = client.getSecurityTokens();
			DHKeyExchangeContext dh = tokens == null ? null : tokens.getDhKeyExchangeContext();

			// A second shared-modulus request on the same context is rejected, because the first
			// one leaves a non-null shared secret.
			if (dh == null || dh.getSharedSecret() != null) {
				throw new IllegalStateException("must send a InitiateKeyExchangeRequestMessage first");
			}

			BigInteger gAmodP = message.getNumber();
			BigInteger pMinusOne = dh.getPrime().subtract(BigInteger.ONE);
			// Accepts only 2 through p-2; e.g. with p = 23, values 2 to 21 pass, while 1, 22 (p-1)
			// and anything larger are rejected.
			if (gAmodP == null || gAmodP.compareTo(BigInteger.ONE) <= 0 || gAmodP.compareTo(pMinusOne) >= 0) {
				throw new IllegalArgumentException("public number must lie between 1 and p-1 exclusive");
			}

			// calculate the shared secret
			// s = (g^a mod p)^b mod p
			// s = g^(ab) mod p
			BigInteger sharedSecret = gAmodP.modPow(dh.getSecret(), dh.getPrime());
			dh.setSharedSecret(sharedSecret);

			// The AES context is created only after the shared secret has been set on the context
			// that these tokens hold.
			tokens.setAesEncryptionContext(new AesEncryptionContext(tokens));

			if (logger.isDebugEnabled()) {
				logger.debug("gAmodP: " + message.getNumber());
			}

			// The server's public number g^b mod p is computed from the same secret used for the
			// shared secret, so both sides arrive at g^(ab) mod p.
			client.send(new SharedModulusResponseMessage(
					dh.getBase().modPow(dh.getSecret(), dh.getPrime())));

			result = true;
		}
		return result;
	}

}
