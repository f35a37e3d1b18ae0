package com.soldalor.common.encrypt;

import com.soldalor.common.gson.Base64;
import com.soldalor.common.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaEncrypter {

    private static final String RSA = "RSA";
    private static final String JKS = "JKS";
    
    private static final String RSA_SPEC = "RSA/ECB/PKCS1Padding";
    
    private Cipher ecipher, dcipher;
    /** 
     * @param jksInputStream
     * @param serverJksKeyname
     * @param jksPassword
     * @param jksPrivatePassword
     */
    public RsaEncrypter(InputStream jksInputStream, String serverJksKeyname, String jksPassword, String jksPrivatePassword) {
        try {
            KeyStore ks = KeyStore.getInstance(JKS);
            ks.load(jksInputStream, jksPassword.toCharArray());
            java.security.cert.Certificate cert = ks.getCertificate(serverJksKeyname);
            
            PublicKey pubKey = cert.getPublicKey();
            PrivateKey privKey = (PrivateKey)ks.getKey(serverJksKeyname, jksPrivatePassword.toCharArray());
            
            ecipher = Cipher.getInstance(RSA);
            ecipher.init(Cipher.ENCRYPT_MODE, pubKey);
            
            dcipher = Cipher.getInstance(RSA);
            dcipher.init(Cipher.DECRYPT_MODE, privKey);
            
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        } finally {
            if (jksInputStream != null) {
                try {
                    jksInputStream.close();
                } catch (IOException e) {
                    // Ignore this.
                }
            }
        }
        
    }
    
    /** 
     * Creates an encrypt-only instance.
     */
    private RsaEncrypter(Cipher ecipher) {
        this.ecipher = ecipher;
    }

    private static RsaEncrypter createEncrypter(PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        final Cipher cipher = Cipher.getInstance(RSA_SPEC);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return new RsaEncrypter(cipher);
    }
    
    /**
     * @param certificateInputStream The input stream from which the certificate is read.
     */
    public static RsaEncrypter getEncryptorFromCertificate(InputStream certificateInputStream) {
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            final java.security.cert.Certificate certificate = certificateFactory.generateCertificate(certificateInputStream);
            final PublicKey publicKey = certificate.getPublicKey();
            
            return createEncrypter(publicKey);
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
        } finally {
            if (certificateInputStream != null) {
                try {
                    certificateInputStream.close();
                } catch (IOException e) {
                    // Ignore this.
                }
            }
        }
    }
    
    /**
     * @param base64EncodedPublicKey The Base64 encoded public key 
     *        (from {@link java.security.Key#getEncoded()}).
     */
    public static RsaEncrypter getEncryptorFromPublicKey(final String base64EncodedPublicKey) {
        try {
            byte[] publicKeyBytes = Base64.decode(base64EncodedPublicKey);
            final X509EncodedKeySpec pubKeyX509Spec = new X509EncodedKeySpec(publicKeyBytes);
            final KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            final PublicKey publicKey = keyFactory.generatePublic(pubKeyX509Spec);
            
            return createEncrypter(publicKey);
        } catch(Exception e) {
            throw new IllegalArgumentException(e);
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
        try {
            return ecipher.doFinal(bytesToEncrypt);
        } catch(GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
