/*
 * Holds a single token string from a register reply, exposed read-only.
 */
package com.cyvemex.luban.mvp.bean;

public class RegisterResultData {

    private String token;

    public String getToken() {
        return token;
    }
}
