/*
 * Encrypts and decrypts strings with one AES key held by a lazily created singleton. encrypt puts
 * a fresh random IV in front of the ciphertext and Base64-encodes both, and decrypt splits them
 * again, so only text produced by encrypt with this key decodes.
 */
package com.yl.vlibrary.utils.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密(AES/CBC/PKCS5Padding，256位密钥由本项目的口令经SHA-256得到)
 * 密文格式：Base64(16字节随机IV + 密文)
 * 解密失败(不是本工具生成的密文)时返回null
 */
public class AESSecurityUtil {

    // 本项目自己的口令
    private static final String PASSPHRASE = "com.yl.vlibrary#local-aes-key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static AESSecurityUtil instance;
    private final SecretKeySpec keySpec;
    private final SecureRandom random = new SecureRandom();

    private AESSecurityUtil() {
        byte[] key;
        try {
            // SHA-256 always yields 32 bytes, which makes this an AES-256 key.
            key = MessageDigest.getInstance("SHA-256").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        keySpec = new SecretKeySpec(key, "AES");
    }

    public static synchronized AESSecurityUtil getInstance() {
        if (instance == null) {
            instance = new AESSecurityUtil();
        }
        return instance;
    }

    public String encrypt(String content) {
        if (content == null) return null;
        try {
            // A new IV on each call makes two encryptions of the same text differ.
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The output holds the IV in bytes 0-15 and the ciphertext after it. For "abc", the 3
            // bytes pad to one 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String content) {
        if (content == null) return null;
        try {
            byte[] data = Base64.decode(content, Base64.NO_WRAP);
            // 16 bytes or fewer means there is no ciphertext after the IV.
            if (data.length <= IV_LENGTH) return null;
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
