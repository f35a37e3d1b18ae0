/*
 * Checks a file against an expected MD5 hex string by streaming it through one static
 * MessageDigest. It turns the digest into lower-case hex and compares ignoring case. The digest is
 * shared by every call, and reset in the finally block returns it to a fresh state after success
 * or failure.
 */
package com.melmelia.sgl.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * MD5 checksum helper for downloaded files, reusing one MessageDigest.
 */
final class Md5Utils {

    private static MessageDigest digest = null;
    private static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                    'd', 'e', 'f'
    };

    static {
        try {
            // If MD5 is unavailable the digest stays null and verifyMd5 returns false for every
            // file.
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception nsaExc) {
            ;
        }
    }

    private static String toHex(byte[] digest) {
        StringBuffer digestBuf = new StringBuffer(2 * digest.length);
        int digestInt;
        int nybble;

        for (int i = 0; i < digest.length; i++) {
            // Bytes are sign-extended here, but masking before shifting keeps each nybble in
            // 0..15; e.g. byte 0xAB becomes int 0xFFFFFFAB, giving 10 ('a') then 11 ('b'). A
            // 16-byte MD5 yields 32 characters.
            digestInt = digest[i];

            nybble = ((digestInt & 0xf0) >> 4);
            digestBuf.append(hexDigits[nybble]);

            nybble = (digestInt & 0x0f);
            digestBuf.append(hexDigits[nybble]);
        }

        return digestBuf.toString();
    }

    public static boolean verifyMd5(File fNewFile, String downloadedMd5) {
        if (digest == null) {
            // checksum cannot be computed, so the file cannot be verified
            return false;
        }

        if (fNewFile == null || downloadedMd5 == null) {
            return false;
        }

        // Open or read failures are caught below and leave this false.
        boolean verifyResult = false;

        FileInputStream fInput = null;
        try {
            fInput = new FileInputStream(fNewFile);
            byte[] buffer = new byte[8 * 1024];
            int length = fInput.read(buffer);

            while (length != -1) {
                digest.update(buffer, 0, length);
                length = fInput.read(buffer);
            }

            String resultMd5 = Md5Utils.toHex(digest.digest());
            verifyResult = resultMd5
                    .equalsIgnoreCase(downloadedMd5);
        } catch (Exception e) {
            ;
        } finally {
            if (fInput != null) {
                try {
                    fInput.close();
                    fInput = null;
                } catch (IOException ioExc) {
                    ;
                }
            }

            digest.reset();
        }

        return verifyResult;
    }
}
