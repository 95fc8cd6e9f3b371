/*
 * Computes an HMAC-SHA1 tag of data under a raw key with the JCE Mac API, creating a new Mac on
 * every call.
 */
package com.galnovik.europcar.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC 计算（HmacSHA1）
 */
public class HmacUtil {

    private static final String ALGORITHM = "HmacSHA1";

    /**
     * @param data 数据
     * @param key  密钥
     * @return 摘要字节；算法不可用时返回null
     */
    public static byte[] getHmac(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(signingKey);
            return mac.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
