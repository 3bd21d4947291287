/*
 * Creates and checks Base64-encoded SHA256withRSA signatures with keys read from files on every
 * call. One pair, sign and verify, signs a raw string using a JKS keystore and checks it against
 * an X.509 certificate. The other pair, sign256 and verify256, signs a map that map2SignString
 * first flattens into one string, using a PKCS12 keystore. The class holds no state beyond its
 * constants. Caught failures print a stack trace and give back an empty string, false or null
 * instead of throwing.
 */
package com.selvinia.cc.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名验签
 */
public class SignUtil {

    /**
     * Used by sign and verify; sign256 and verify256 name the same algorithm inline.
     */
    private static String ALGORITHM = "SHA256withRSA";

    /**
     * Charset for turning request strings and the flattened map into bytes before signing; the
     * verifying side has to use the same bytes.
     */
    private static String CHARSET_ENCODING = "UTF-8";

    private static final String ENCODING = "UTF-8";

    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * 使用私钥对数据签名
     */
    public static String sign(String request, String privateKeyFile, String privateKeyPwd) {
        try {
            // A null argument gives "" at once, the same value a failed signing gives, so callers
            // cannot tell the two cases apart.
            if (request == null || privateKeyFile == null || privateKeyPwd == null) {
                return "";
            }
            PrivateKey privateKey = readPrivate(privateKeyFile, privateKeyPwd);
            // Any exception from reading the key through to encoding is caught below, so a missing
            // keystore or a wrong password also ends in "".
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(privateKey);
            signature.update(request.getBytes(CHARSET_ENCODING));
            byte[] signedBytes = signature.sign();
            return Base64.getEncoder().encodeToString(signedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Checks a Base64 signature over the UTF-8 bytes of request against the public key in an X.509
     * certificate file. It returns false for null input, a failed check, or any exception,
     * including malformed Base64.
     */
    public static boolean verify(String request, String signatureStr, String publicKeyFile) {
        try {
            if (request == null || signatureStr == null || publicKeyFile == null) {
                return false;
            }
            PublicKey publicKey = readPublic(publicKeyFile);
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(request.getBytes(CHARSET_ENCODING));
            byte[] result = Base64.getDecoder().decode(signatureStr);

            return signature.verify(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*读取公钥证书文件*/
    private static PublicKey readPublic(String certFile) {
        // Returns null both here and when the certificate cannot be parsed or the file is missing,
        // because those exceptions are only printed.
        if (certFile == null) {
            return null;
        }
        InputStream certInputStream = null;
        PublicKey publicKey = null;
        try {
            // 获取证书需要的对象，详情看JDK文档
            CertificateFactory certificatefactory = null;
            certificatefactory = CertificateFactory.getInstance("X.509");
            certInputStream = new FileInputStream(certFile);
            X509Certificate certificate = (X509Certificate) certificatefactory.generateCertificate(certInputStream);
            // 从证书中获取公钥
            publicKey = certificate.getPublicKey();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream in finally so the file handle is released even when parsing fails.
            if (certInputStream != null) {
                try {
                    certInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return publicKey;
    }


    /*读取私钥文件*/
    private static PrivateKey readPrivate(String privateKeyFile, String privateKeyPwd) {
        PrivateKey privateKey = null;
        InputStream keyInputStream = null;
        if (privateKeyFile == null || privateKeyPwd == null) {
            return null;
        }
        try {
            // 获取密钥对需要的对象，详情看JDK文档
            KeyStore ks = KeyStore.getInstance("JKS");
            keyInputStream = new FileInputStream(new File(privateKeyFile));
            // The store password is also used below as the password of the key entry.
            ks.load(keyInputStream, privateKeyPwd.toCharArray());
            // 证书别名
            Enumeration<String> aliases = ks.aliases();
            String keyAlias = null;
            // The loop walks every alias and keeps the last one that holds a key, so with two key
            // entries the later alias wins.
            while (aliases.hasMoreElements()) {
                String aliase = aliases.nextElement();
                if (ks.isKeyEntry(aliase)) {
                    keyAlias = aliase;
                }
            }
            privateKey = (PrivateKey) ks.getKey(keyAlias, privateKeyPwd.toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (keyInputStream != null) {
                try {
                    keyInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return privateKey;
    }

    /**
     * Reads the whole stream in 1024-byte chunks into memory and closes it once it is fully read.
     * Because the catch takes any Exception, a read error returns null instead of the declared
     * IOException.
     */
    public static byte[] readText(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = input.read(buf)) != -1) {
                baos.write(buf, 0, n);
            }
            input.close();
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用私钥对数据签名
     *
     * @param map 待签名数据
     */
    public static String sign256(Map map, String privateKeyPath, String privateKeyPwd) {
        String sign = null;
        KeyStore ks;
        try {
            ks = KeyStore.getInstance("PKCS12");
            InputStream keyInput = new FileInputStream(privateKeyPath);
            char[] keystorePass;
            try {
                keystorePass = privateKeyPwd.toCharArray();
                ks.load(keyInput, keystorePass);
            } finally {
                // The inner finally closes the keystore file even when load fails on a wrong
                // password.
                keyInput.close();
            }
            Enumeration enu = ks.aliases();
            // Takes the first alias whatever its entry type; an empty store gives a null alias.
            String keyAlias = enu.hasMoreElements() ? (String) enu.nextElement() : null;
            PrivateKey priK = (PrivateKey) ks.getKey(keyAlias, keystorePass);
            Signature signature = java.security.Signature.getInstance("SHA256withRSA");
            signature.initSign(priK);
            // Prints the exact string being signed, which helps in comparing it with the peer's
            // string; map2SignString runs again on the next line.
            System.out.println(map2SignString(map));
            signature.update(map2SignString(map).getBytes(CHARSET_ENCODING));
            byte[] signPlainText = signature.sign();
            sign = Base64.getEncoder().encodeToString(signPlainText);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sign;

    }


    public static boolean verify256(Map map, String signatureStr, String publicKeyFile) {
        if (map == null || signatureStr == null || publicKeyFile == null) {
            return false;
        }
        boolean flag = false;
        InputStream cerInputStream = null;
        PublicKey publicKey = null;
        try {
            // Here the stream is opened before the factory is created, and it is closed in finally
            // either way.
            cerInputStream = new FileInputStream(publicKeyFile);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // 获取密钥
            publicKey = cf.generateCertificate(cerInputStream).getPublicKey();

            // Malformed Base64 throws IllegalArgumentException, which no catch clause below
            // handles, so it reaches the caller.
            byte[] result = Base64.getDecoder().decode(signatureStr);
            Signature signature = java.security.Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            // The map must flatten to exactly the string that sign256 signed, with the same key
            // order and the same skipped empty values.
            signature.update(map2SignString(map).getBytes(ENCODING));
            flag = signature.verify(result);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
        } catch (SignatureException e4) {
            e4.printStackTrace();
        } catch (UnsupportedEncodingException e5) {
            e5.printStackTrace();
        } finally {
            if (cerInputStream != null) {
                try {
                    cerInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Stays false unless verification ran to the end and matched.
        return flag;
    }

    /* 按键排序，将非空值以 @ 连接 */
    private static String map2SignString(Map map) {
        StringBuilder sb = new StringBuilder();
        // The keys are sorted in their natural order, so all keys must be mutually comparable,
        // such as all Strings.
        Object[] key = map.keySet().toArray();
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            // Each value is cast to String, so any other value type throws ClassCastException.
            // Only values are joined; keys set the order but never appear in the output.
            String preStr = (String) map.get(key[i]);
            if (preStr != null && preStr.length() > 0) {
                sb.append(map.get(key[i]));
                sb.append("@");
            }
        }
        String signString = sb.toString();
        // Drops the trailing "@". For example, {b:"2", a:"1", c:""} sorts to a, b, c, skips the
        // empty c, builds "1@2@" and returns "1@2". An empty map or one with only empty values
        // returns "".
        if (signString.length() > 0) {
            signString = signString.substring(0, signString.length() - 1);
        }
        return signString;
    }

    /**
     * Demo that signs a four-field map. Sorted keys appid, random, rst, timestamp give the values
     * joined by "@" in that order, and the printed result is null if loading the keystore fails.
     */
    public static void main(String[] args) {

        Map map = new HashMap();
        map.put("appid", "YOUR_APP_ID");
        map.put("random", "edd3dedb-e148-4c6c-b3c1-91c0ff6b9620");
        map.put("rst", "16224261270622119215");
        map.put("timestamp", "2021-05-31 09:55:26");


        String sign = sign256(map, "/Users/user/Desktop/OpenABCBank1.3.5(阅读ReadMe)/加签/ABC_OpenBank_ThridPart_Test.pfx", "YOUR_KEYSTORE_PASSWORD");
        System.out.println(sign);
    }


}
