package com.brinevik.mbank.util.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;

/**
 * 用页面给出的 AES 密钥解密键盘输入，并整体重新加密（Base64 文本）
 */
public class CrypKeyUtil {

	public static String decrypt(String text, Key key) {
		try {
			Cipher cipher = Cipher.getInstance(AESToCoder.CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] plain = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("decrypt failed", e);
		}
	}

	public static String encryptAll(String text, Key key) {
		try {
			Cipher cipher = Cipher.getInstance(AESToCoder.CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("encrypt failed", e);
		}
	}
}
