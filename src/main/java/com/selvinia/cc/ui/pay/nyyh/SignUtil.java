/*
 * Signs and verifies strings with SHA256withRSA, taking keys from app assets: a password-protected
 * PKCS12 file for the private key and an X.509 certificate for the public key. Both sides turn the
 * data into UTF-8 bytes, and signatures travel as Base64 text. map2SignString builds the string to
 * sign by joining map values in sorted key order.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;

public class SignUtil {

	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
	// 编码格式
	private static final String ENCODING = "UTF-8";

	/**
	 * 签名方法
	 * 
	 * @param data
	 *            签名数据
	 * @param pfxName
	 *            pfx证书名称，如RSA-application.pfx
	 * @param priKeyStorePass
	 *            证书密码
	 */
	public static String sign256(Context context, String data, String pfxName,
			String priKeyStorePass) throws NoSuchAlgorithmException,
			InvalidKeySpecException, InvalidKeyException, SignatureException,
			IOException, KeyStoreException, CertificateException,
			UnrecoverableKeyException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream is = null;
		// 获得pfx文件
		is = context.getAssets().open(pfxName);
		try {
			ks.load(is, priKeyStorePass.toCharArray());
		} finally {
			is.close();
		}
		// 获得别名(固定格式)
		Enumeration<String> aliasenum = ks.aliases();
		String keyAlias = null;
		// Only the first alias is read, so a store with several entries signs with whichever alias
		// the enumeration yields first.
		if (aliasenum.hasMoreElements()) {
			keyAlias = (String) aliasenum.nextElement();
		}
		// The same password unlocks both the store and the key entry.
		PrivateKey privateKey = (PrivateKey) ks.getKey(keyAlias,
				priKeyStorePass.toCharArray());
		Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
		sig.initSign(privateKey); // 初始化签名
		sig.update(data.getBytes(ENCODING));
		return android.util.Base64.encodeToString(sig.sign(), Base64.DEFAULT);
	}

	/**
	 * 验证签名
	 * 
	 * @param data
	 *            验证签名的数据
	 * @param sign
	 *            待验证的签名
	 * @param cerName
	 *            证书文件名称，如xwg.cer
	 * @return True为验证成功
	 */
	public static boolean verify256(Context context, String data, String sign,
			String cerName) throws Exception {
		// Any null argument yields false without opening an asset.
		if (data != null && sign != null && cerName != null) {
			InputStream in = context.getAssets().open(cerName);// 读取证书
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate certificate = cf.generateCertificate(in);
			PublicKey pKey = certificate.getPublicKey();
			// Certificate parsing and Base64 decoding sit outside the try, so a missing asset, bad
			// certificate or malformed Base64 throws to the caller, while failures during
			// verification return false.
			byte[] sb = Base64.decode(sign, Base64.DEFAULT);
			try {
				Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
				sig.initVerify(pKey);
				sig.update(data.getBytes(ENCODING));
				return sig.verify(sb);
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	public static String map2SignString(Map kvMap) {
		StringBuilder sb = new StringBuilder();
		Object[] keys = kvMap.keySet().toArray();
		// Keys must be mutually comparable, such as all Strings, or sorting throws
		// ClassCastException; keys set only the order and never appear in the result.
		Arrays.sort(keys);//按字典顺序排序
		for (Object key : keys) {
			// A null value is appended as the text "null".
			sb.append(kvMap.get(key)).append("@");
		}
		
		// For {b=2, a=1} the builder holds "1@2@" and the trailing "@" is cut to give "1@2"; an
		// empty map gives end index -1 and substring throws.
		return sb.toString().substring(0, sb.length()-1);
	}
}
