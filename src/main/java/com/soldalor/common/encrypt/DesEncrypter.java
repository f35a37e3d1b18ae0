package com.soldalor.common.encrypt;

import com.google.common.base.Preconditions;
import com.soldalor.common.gson.Base64;
import com.soldalor.common.util.ByteUtil;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesEncrypter {
    
    private static final KeyGenerator KEY_GENERATOR;
    private static final MessageDigest MD5;
    
    private static final String DES = "DES";
    private static final String CIPHER_SPEC = "DES/ECB/NOPADDING";
    
    private static final int BLOCK_SIZE = 8;
    
    static {
        try {
            KEY_GENERATOR = KeyGenerator.getInstance(DES);
            MD5 = MessageDigest.getInstance("MD5");
        } catch(NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    
    private final Cipher ecipher, dcipher;
    
    DesEncrypter(SecretKey key) {
        try {
            ecipher = Cipher.getInstance(CIPHER_SPEC);
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            
            dcipher = Cipher.getInstance(CIPHER_SPEC);
            dcipher.init(Cipher.DECRYPT_MODE, key);
            
        } catch(GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
    
    public DesEncrypter(byte[] keyBytes) {
        this(getKey(keyBytes));
    }
    
    public static SecretKey createKey() {
        return KEY_GENERATOR.generateKey();
    }
    
    public static byte[] createKeyBytes() {
        return createKey().getEncoded();
    }
    
    public static SecretKey getKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, DES);
    }
    
    public static byte[] md5Digest(final String s) {
        Preconditions.checkNotNull(s);
        return md5Digest(s.getBytes());
    }
    
    public static byte[] md5Digest(final byte[] bytes) {
        Preconditions.checkNotNull(bytes);
        synchronized(MD5) {
            return MD5.digest(bytes);
        }
    }
    
    /**
     * @param str The encrypted string, encoded for transmission (in base 64).
     * @return The decrypted original string.
     */
    public String decrypt(final String str) {
        if(str == null) {
            return null;
        }
        
        return ByteUtil.toString(decrypt(Base64.decode(str))).trim();
    }
    
    /**
     * @param bytesToDecrypt An array of bytes to be decrypted.
     * @return A byte array containing the original bytes.
     */
    public byte[] decrypt(final byte[] bytesToDecrypt) {
        try {
            return dcipher.doFinal(bytesToDecrypt);
        } catch(GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
    
    /**
     * @param str A string to be encrypted.
     * @return The encrypted string, encoded for transmission (in base 64).
     */
    public String encrypt(final String str) {
        if(str == null) {
            return null;
        }
        
        return Base64.encodeToString(encrypt(ByteUtil.fromString(str)), false);
    }
    
    /**
     * @param bytesToEncrypt An array of bytes to be encrypted.
     * @return A byte array containing the encrypted bytes.
     */
    public byte[] encrypt(final byte[] bytesToEncrypt) {
        final int length = bytesToEncrypt.length;
        
        try {
            if(length % BLOCK_SIZE != 0) {
                /*
                 * The data size is not aligned with block size. We need to align the data. 
                 * We use space as padding character.
                 */
                final byte[] target = new byte[length / BLOCK_SIZE * BLOCK_SIZE + BLOCK_SIZE];
                final byte[] lastBlock = new byte[BLOCK_SIZE];
                
                /*
                 * We first encrypt those data that are already aligned. We then separately encrypt the
                 * remaining data (those not aligned).
                 */
                final int lengthWithoutAlignedBlock = target.length - BLOCK_SIZE;

                ecipher.update(bytesToEncrypt, 0, lengthWithoutAlignedBlock, target);

                final int lastLength = length - lengthWithoutAlignedBlock;
                for(int i = 0; i < lastLength; i++) {
                    lastBlock[i] = bytesToEncrypt[lengthWithoutAlignedBlock + i];
                }

                for(int i = lastLength; i < BLOCK_SIZE; i++) {
                    lastBlock[i] = ' ';
                }

                ecipher.update(lastBlock, 0, BLOCK_SIZE, target, lengthWithoutAlignedBlock);

                return target;
                
            }
            
            return ecipher.doFinal(bytesToEncrypt);
        } catch(GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
