/*
 * Sends a login request as a form POST with fixed account fields to the given base URL plus
 * "/Index/Login". It uses HttpClientUtil with UTF-8, then prints and returns the raw response
 * text.
 */
package com.galnovik.europcar.test;

import com.galnovik.europcar.util.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginTest {
    private HttpClientUtil httpClientUtil = null;
    private String charset = "utf-8";

    public LoginTest() {
        httpClientUtil = new HttpClientUtil();
    }

    public String test(String url) {
        // The path is appended directly, so a root of "x" becomes "x/Index/Login".
        String httpOrgCreateTest = url + "/Index/Login";
        Map<String, String> createMap = new HashMap<String, String>();
        createMap.put("name", "13800000000");
        createMap.put("pwd", "<password>");
        createMap.put("imei","000000000000000");

        String httpOrgCreateTestRtn = httpClientUtil.doPost(httpOrgCreateTest,
                createMap, charset);
        System.out.println("result:" + httpOrgCreateTestRtn);
        return httpOrgCreateTestRtn;
    }
}
