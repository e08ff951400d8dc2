/*
 * String helpers. They hex-encode bytes, join arrays of each primitive type and of Object with
 * commas, and extract an HTML body's text through Jsoup. They also build an MD5 digest as
 * lowercase hex. Null or empty arrays and empty HTML give "".
 */
package com.dallavan.pool.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * String Utility.
 */
public class StringUtil {
    /**
     * Lowercase digits, indexed by a 4-bit value.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String byteToHex(byte b) {
        // The masks undo sign extension: b = -1 gives (0xf0 >> 4) = 15 and 15, so "ff".
        char[] array = {HEX_DIGITS[(b & 0xf0) >> 4], HEX_DIGITS[b & 0x0f]};
        return new String(array);
    }

    public static String bytesToHex(byte[] bytes) {
        // A null array throws NullPointerException.
        return bytesToHex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // There is no bounds check, so offset + length past the end throws
        // ArrayIndexOutOfBoundsException; {0x0a, 0x1f} gives "0a1f".
        for (int i = offset; i < offset + length; ++i) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static String toString(byte[] bytes) {
        // Bytes print as signed decimals: {1, -1} gives "1,-1".
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Appending the first element before the loop puts commas only between elements.
        sb.append(bytes[0]);
        for (int i = 1; i < bytes.length; ++i) {
            sb.append(",");
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    /**
     * {true, false} gives "true,false".
     */
    public static String toString(boolean[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Characters are appended as themselves, not as codes: {'a', 'b'} gives "a,b".
     */
    public static String toString(char[] chars){
        if (chars == null || chars.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(chars[0]);
        for (int i = 1; i < chars.length; ++i) {
            sb.append(",");
            sb.append(chars[i]);
        }
        return sb.toString();
    }

    /**
     * append(double) always prints a decimal part: {1, 2.5} gives "1.0,2.5".
     */
    public static String toString(double[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Like the double version: {1f} gives "1.0".
     */
    public static String toString(float[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * {1, -2, 3} gives "1,-2,3".
     */
    public static String toString(int[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String toString(long[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String toString(short[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Each element goes through String.valueOf, so a null element prints as "null".
     */
    public static String toString(Object[] array) {
        if (array == null || array.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            sb.append(",");
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String parseHtml(String html) {
        String result = "";
        try {
            // Null or empty input returns "" without parsing; any parse exception is logged and ""
            // returned.
            if (!TextUtils.isEmpty(html)) {
                Document parse = Jsoup.parse(html);
                Element body = parse.body();
                // Only the body's text, with tags dropped and whitespace collapsed: "<p>Hi
                // <b>there</b></p>" gives "Hi there".
                result =  body.text();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            // Hashes the UTF-8 bytes; a null plainText throws NullPointerException, which is not
            // caught.
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // null is returned only when no MD5 implementation is available.
            return null;
        }
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte secretByte : secretBytes) {
            int i = secretByte & 0xff;
            // Integer.toHexString(10) is "a", so a "0" is prefixed to make "0a"; the 16 digest
            // bytes therefore always give 32 hex characters.
            if (i < 0x10) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(i));
        }
        return md5code.toString();
    }
}
