/*
 * Holds one AES cipher per direction, both keyed directly with the UTF-8 bytes of a passphrase,
 * and encrypts or decrypts a whole byte array in one call. Checked crypto exceptions are rethrown
 * as RuntimeException.
 */
package com.galvitix.electroserver5.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PasswordBasedCipher {
	
	public static final String CRYPTO_ALGO = "AES";

	private Cipher encrypt;
	private Cipher decrypt;
	
	public PasswordBasedCipher(String passPhrase) {
		try {
			// The passphrase bytes are used as the raw key, so their UTF-8 length must be a valid
			// AES key size (16, 24 or 32 bytes); otherwise init fails and the constructor throws.
			SecretKeySpec key = new SecretKeySpec(passPhrase.getBytes("UTF-8"), CRYPTO_ALGO);
			
			// "AES" alone selects the provider's default mode and padding.
			encrypt = Cipher.getInstance(CRYPTO_ALGO);
			decrypt = Cipher.getInstance(CRYPTO_ALGO);
			
			encrypt.init(Cipher.ENCRYPT_MODE, key);
			decrypt.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public byte[] encrypt(byte[] dataIn) {
		byte[] results = null;
		
		try {
			results = encrypt.doFinal(dataIn);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return results;
	}
	
	public byte[] decrypt(byte[] dataIn) {
		byte[] results = null;
		
		try {
			results = decrypt.doFinal(dataIn);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return results;
	}
}
