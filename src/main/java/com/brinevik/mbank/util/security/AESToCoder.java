package com.brinevik.mbank.util.security;

import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES 密钥
 */
public class AESToCoder {
	public static final String KEY_ALGORITHM = "AES";
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * 由密钥字节（16、24 或 32 字节）得到 AES 密钥
	 */
	public static Key toKey(byte[] key) {
		return new SecretKeySpec(key, KEY_ALGORITHM);
	}
}
