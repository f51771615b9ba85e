/*
 * Single callback a presenter uses when the server reports an expired token.
 */
package com.cyvemex.luban.mvp.view2;

public interface TokenInvalidView {
    void onTokenInvalid();
}
