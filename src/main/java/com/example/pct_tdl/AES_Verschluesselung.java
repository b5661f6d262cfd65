package com.example.pct_tdl;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the messages after the key exchange. The key is the Base64 text of the AES
 * session key that the server sends RSA-encrypted. The output is Base64 (NO_WRAP) of a random
 * 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text, so it never holds a '#'.
 */
public class AES_Verschluesselung {
	public String Verschlüsseln(String Data, String Key) throws Exception {
		byte[] IV = new byte[16];
		new SecureRandom().nextBytes(IV);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(Key, Base64.NO_WRAP), "AES"), new IvParameterSpec(IV));
		byte[] cipherData = cipher.doFinal(Data.getBytes("UTF-8"));
		byte[] IV_Und_Daten = new byte[IV.length + cipherData.length];
		System.arraycopy(IV, 0, IV_Und_Daten, 0, IV.length);
		System.arraycopy(cipherData, 0, IV_Und_Daten, IV.length, cipherData.length);
		return Base64.encodeToString(IV_Und_Daten, Base64.NO_WRAP);
	}
	public String Entschlüsseln(String Data, String Key) throws Exception {
		byte[] IV_Und_Daten = Base64.decode(Data, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(Key, Base64.NO_WRAP), "AES"), new IvParameterSpec(IV_Und_Daten, 0, 16));
		byte[] plainBytes = cipher.doFinal(IV_Und_Daten, 16, IV_Und_Daten.length - 16);
		return new String(plainBytes, "UTF-8");
	}
}
