/*
 * Strips every '-' from the id, so "ab-12-c" becomes "ab12c".
 */
package com.cyleren.hong.session.util;

public class SessionUtils {

    /**
     * 去掉account中的"-"。
     */
    public static String dLine(String sessionId){
        sessionId = sessionId.replace("-","");
        return sessionId;
    }
}
