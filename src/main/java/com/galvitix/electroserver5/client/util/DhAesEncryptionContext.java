/*
 * Runs a Diffie-Hellman key exchange over engine messages, then encrypts and decrypts raw message
 * bytes in place with AES. setEnabled starts the exchange, or turns output back on once parameters
 * exist. handleIncomingMessage walks the handshake: the server's base and prime get a reply of g^a
 * mod p, and the server's number yields the shared secret, from which prepareCiphers derives keys.
 * The client then announces encryption. Output is switched on when the client announces, input
 * when the server's matching event arrives, and each crypt method does nothing until its flag is
 * set.
 */
package com.galvitix.electroserver5.client.util;

import com.galvitix.electroserver5.client.api.EsDHInitiateKeyExchangeRequest;
import com.galvitix.electroserver5.client.api.EsDHPublicNumbersResponse;
import com.galvitix.electroserver5.client.api.EsDHSharedModulusRequest;
import com.galvitix.electroserver5.client.api.EsDHSharedModulusResponse;
import com.galvitix.electroserver5.client.api.EsEncryptionStateChangeEvent;
import com.galvitix.electroserver5.client.api.helper.EsMessage;
import com.galvitix.electroserver5.client.connection.Connection;
import com.galvitix.electroserver5.client.connection.EsEngine;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

public class DhAesEncryptionContext {

    private static final Random rng = new SecureRandom();
    private static final int DH_KEY_SIZE = 1024;
    
    private BigInteger dhBase;
    private BigInteger dhPrime;
    private BigInteger dhSecret;
    private BigInteger dhSharedSecret;
    
    private Cipher inputCipher;
    private Cipher outputCipher;

    private boolean inputEnabled;
    private boolean outputEnabled;

    public void setEnabled(boolean enabled, EsEngine engine, Connection con) {
        if (enabled) {
            // A null base means no public numbers have arrived, so the handshake starts over;
            // otherwise the earlier parameters are kept and only the state change is sent.
            if (dhBase == null) {
                // -> init-dh
                EsDHInitiateKeyExchangeRequest r = new EsDHInitiateKeyExchangeRequest();
                engine.send(r, con);
            } else {
                // -> enc-on
                EsEncryptionStateChangeEvent r = new EsEncryptionStateChangeEvent();
                r.setEncryptionOn(true);
                engine.send(r, con);
                outputEnabled = true;
            }
        } else {
            if (inputEnabled) {
                // -> enc-off
                EsEncryptionStateChangeEvent r = new EsEncryptionStateChangeEvent();
                r.setEncryptionOn(false);
                engine.send(r, con);
                outputEnabled = false;
            }
        }
    }

    public void handleIncomingMessage(EsMessage message, EsEngine engine, Connection con) {
        // <- dh-params
        if (message instanceof EsDHPublicNumbersResponse) {
            EsDHPublicNumbersResponse e = (EsDHPublicNumbersResponse) message;
            dhBase = e.getBaseNumber();
            dhPrime = e.getPrimeNumber();
            // random private exponent a
            dhSecret = new BigInteger(DH_KEY_SIZE, rng).add(BigInteger.ONE);
            // public value = g^a mod p
            BigInteger gAmodP = dhBase.modPow(dhSecret, dhPrime);
            // -> dh-pub
            EsDHSharedModulusRequest r = new EsDHSharedModulusRequest();
            r.setNumber(gAmodP);
            engine.send(r, con);
        // <- dh-pub
        } else if (message instanceof EsDHSharedModulusResponse) {
            EsDHSharedModulusResponse e = (EsDHSharedModulusResponse) message;
            // Shared secret = B^a mod p, with B the server's number; both sides reach this value
            // without sending it.
            dhSharedSecret = e.getNumber().modPow(dhSecret, dhPrime);
            // Ciphers are built only on the first exchange; later secrets leave the existing
            // ciphers and their stream positions untouched.
            if (inputCipher == null) {
                prepareCiphers();
            }
            // -> enc-on
            EsEncryptionStateChangeEvent r = new EsEncryptionStateChangeEvent();
            r.setEncryptionOn(true);
            engine.send(r, con);
            outputEnabled = true;
        // <- enc-on, enc-off
        } else if (message instanceof EsEncryptionStateChangeEvent) {
            EsEncryptionStateChangeEvent e = (EsEncryptionStateChangeEvent) message;
            if (e.isEncryptionOn()) {
                // The server may only announce encryption after the client has; an enable with
                // output still off breaks the handshake order and is treated as fatal.
                if (!outputEnabled) {
                    throw new Error("Got out of order encryption enable message from server.");
                }
                inputEnabled = true;
            } else {
                if (!inputEnabled) {
                    throw new Error("Got out of order encryption disable message from server.");
                }
                inputEnabled = false;
            }
        }
    }

    public void handleOutgoingMessage(EsMessage message, EsEngine engine, Connection con) {
    }

    public void encryptOutgoingMessage(byte[] b) {
        if(!outputEnabled) {
            return;
        }
        try {
            // CFB8 without padding yields one output byte per input byte, so the array is
            // overwritten in place; cipher state carries across calls, so bytes must pass in the
            // order the peer reads them.
            outputCipher.update(b, 0, b.length, b);
        } catch (ShortBufferException sbe) {
            // not possible
            throw new Error(sbe);
        }
    }

    public void decryptIncomingMessage(byte[] b) {
        if(!inputEnabled) {
            return;
        }
        try {
            inputCipher.update(b, 0, b.length, b);
        } catch (ShortBufferException sbe) {
            throw new Error(sbe);  // not possible
        }
    }
    
    public boolean isEncryptionEnabled() {
        // True only once both directions have been switched on.
        return inputEnabled && outputEnabled;
    }
    
    private void prepareCiphers() {
        // Hex without leading zeros supplies four 32-digit slices, so the secret needs at least
        // 128 hex digits (at least 2^508) or substring throws.
        String sharedSecretHex = dhSharedSecret.toString(16);

        String outputKeyHex = sharedSecretHex.substring(0, 32);
        String outputIvHex = sharedSecretHex.substring(32, 64);
        String inputKeyHex = sharedSecretHex.substring(64, 96);
        String inputIvHex = sharedSecretHex.substring(96, 128);

        // MD5 of each slice's text gives 16 bytes, making each key AES-128 and each IV one AES
        // block.
        SecretKeySpec inputSk = new SecretKeySpec(DigestUtils.md5(inputKeyHex), "AES");
        IvParameterSpec inputIv = new IvParameterSpec(DigestUtils.md5(inputIvHex));
        SecretKeySpec outputSk = new SecretKeySpec(DigestUtils.md5(outputKeyHex), "AES");
        IvParameterSpec outputIv = new IvParameterSpec(DigestUtils.md5(outputIvHex));

        try {
            // Decryption uses the third and fourth slices and encryption the first and second, so
            // the directions use separate keys.
            inputCipher = Cipher.getInstance("AES/CFB8/NoPadding");
            inputCipher.init(Cipher.DECRYPT_MODE, inputSk, inputIv);
            outputCipher = Cipher.getInstance("AES/CFB8/NoPadding");
            outputCipher.init(Cipher.ENCRYPT_MODE, outputSk, outputIv);
        } catch (Exception e) {
            // not possible
            throw new Error(e);
        }
    }

}
