/*
 * Converts bytes to Base64 text and back with Android's Base64, using NO_WRAP so encoded strings
 * contain no line breaks.
 */
package com.galnovik.bttenlibrary.util;

import android.util.Base64;

/**
 * Description: Base64编码
 */
public class Base64Utils {

    /**
     * byte转String
     */
    public static String byteToString(byte[] b){
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * String 转byte
     */
    public static byte[] StringToByte(String s){
        return Base64.decode(s,Base64.NO_WRAP);
    }
}
