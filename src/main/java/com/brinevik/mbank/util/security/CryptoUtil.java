package com.brinevik.mbank.util.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 交易数据加密：AES 密钥在第一次使用时生成，保存在应用私有的 SharedPreferences 中
 */
public class CryptoUtil {
	private static final String PREFS = "brinevik_crypto";
	private static final String KEY_NAME = "trans_key";

	/**
	 * 加密交易数据，返回 Base64 文本
	 */
	public static String encrypt(Context context, String data) {
		try {
			Cipher cipher = Cipher.getInstance(AESToCoder.CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, transKey(context));
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}

	private static Key transKey(Context context) throws GeneralSecurityException {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String stored = prefs.getString(KEY_NAME, null);
		if (stored == null) {
			KeyGenerator generator = KeyGenerator.getInstance(AESToCoder.KEY_ALGORITHM);
			generator.init(128);
			stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
			prefs.edit().putString(KEY_NAME, stored).commit();
		}
		return AESToCoder.toKey(Base64.decode(stored, Base64.NO_WRAP));
	}
}
