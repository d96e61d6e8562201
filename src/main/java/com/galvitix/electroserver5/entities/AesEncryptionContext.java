/*
 * Derives two AES-128 ciphers in CFB8 mode from the Diffie-Hellman shared secret held in the
 * SecurityTokens, one that decrypts incoming bytes and one that encrypts outgoing bytes, each with
 * its own key and IV. Both act as stream ciphers: each update carries on from the state left by
 * the previous call, so messages must pass through in order, and each cipher is locked for the
 * length of a call.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.utils.ByteUtils;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesEncryptionContext {
    
    private static final Logger logger = LoggerFactory.getLogger(AesEncryptionContext.class);
    
    private Cipher inputCipher;
    private Cipher outputCipher;
    
    public AesEncryptionContext(SecurityTokens tokens) {
        //dkx will be done with this now, so lets generate our AES Keys
        DHKeyExchangeContext dh = tokens.getDhKeyExchangeContext();
        BigInteger sharedSecret = dh.getSharedSecret();
        String sharedSecretHex = sharedSecret.toString(16);
        //generate keys
        String inputKeyHex = sharedSecretHex.substring(0, 32);
        String inputIvHex = sharedSecretHex.substring(32, 64);
        String outputKeyHex = sharedSecretHex.substring(64, 96);
        String outputIvHex = sharedSecretHex.substring(96, 128);

        //hash the keys
        byte[] inputSkBytes = DigestUtils.md5(inputKeyHex);
        byte[] inputIvBytes = DigestUtils.md5(inputIvHex);
        byte[] outputSkBytes = DigestUtils.md5(outputKeyHex);
        byte[] outputIvBytes = DigestUtils.md5(outputIvHex);
        
        //create key and iv entities
        SecretKeySpec inputSk = new SecretKeySpec(inputSkBytes, "AES");
        IvParameterSpec inputIv = new IvParameterSpec(inputIvBytes);
        
        SecretKeySpec outputSk = new SecretKeySpec(outputSkBytes, "AES");
        IvParameterSpec outputIv = new IvParameterSpec(outputIvBytes);
        
        //create cipher
        try {
            //input cipher
            inputCipher = Cipher.getInstance("AES/CFB8/NoPadding");
            inputCipher.init(Cipher.DECRYPT_MODE, inputSk, inputIv);
            //output cipher
            outputCipher = Cipher.getInstance("AES/CFB8/NoPadding");
            outputCipher.init(Cipher.ENCRYPT_MODE, outputSk, outputIv);
        } catch (Exception e) {
            //we couldnt instantiate the ciphers
            throw new Error(e);
        }
    }
    
    public byte[] encryptMessage(byte[] input, int inputOffset, int length) {
        byte[] output = new byte[length];
        try {
            //lock it, only one thread at a time is allowed to encrypt
            synchronized (outputCipher) {
                outputCipher.update(input, inputOffset, length, output, 0);
                if (logger.isDebugEnabled()) {
                    logger.debug("encrypting");
                    logger.debug(ByteUtils.hexDumpForBytes(input, inputOffset, length));
                    logger.debug("to");
                    logger.debug(ByteUtils.hexDumpForBytes(output, 0, length));
                }
            }
            return output;
        } catch(Exception e) {
            e.printStackTrace();
            throw new Error(e);
        }
    }
    
    public byte[] decryptMessage(byte[] input, int offset, int length) {
        byte[] output = new byte[length];
        try {
            //lock it, only one thread at a time is allowed to decrypt
            synchronized (inputCipher) {
                inputCipher.update(input, offset, length, output, 0);
                if (logger.isDebugEnabled()) {
                    logger.debug("decrypting");
                    logger.debug(ByteUtils.hexDumpForBytes(input, offset, length));
                    logger.debug("to");
                    logger.debug(ByteUtils.hexDumpForBytes(output, 0, length));
                }
            }
            return output;
        } catch (Exception e) {
            throw new Error(e);
        }
    }
    
}
