package com.solrelix.ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend protocol's encryption: AES/CBC with a random IV in front of the cipher text,
 * Base64 without line breaks. A request is encrypted under its command name; the backend's
 * configs come encrypted for this device, under the key it sends with them.
 */
public class AlpSecurityUtil {

	private static final String PREFIX = "alp:";

	/** Encrypts a request's parameters for the command; null when it cannot. */
	public static String encrypt(String plain, String command) {
		try {
			// A fresh 16-byte IV for each call (the AES block size), so equal parameters encrypt
			// differently. decrypt reads it back from the first 16 bytes.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] data = cipher(Cipher.ENCRYPT_MODE, PREFIX + command, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			// Layout: the IV, then the cipher text, Base64 without line breaks so the result stays
			// on one line.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decrypts a config sent for this device under the key; throws when it does not decrypt. */
	public static String decrypt(String data, long key, String deviceId) throws Exception {
		// Input shorter than 16 bytes throws in arraycopy. A wrong key or device id most often
		// fails the padding check and throws.
		byte[] in = Base64.decode(data, Base64.NO_WRAP);
		byte[] iv = new byte[16];
		System.arraycopy(in, 0, iv, 0, iv.length);
		// The secret is "alp:" + deviceId + ":" + key; device "abc" with key 42 gives
		// "alp:abc:42".
		byte[] plain = cipher(Cipher.DECRYPT_MODE, PREFIX + deviceId + ":" + key, iv).doFinal(in, iv.length, in.length - iv.length);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String secret, byte[] iv) throws Exception {
		// AES-128 key: the first 16 bytes of the SHA-256 of the secret's UTF-8 bytes. Both ends
		// must derive it the same way.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
