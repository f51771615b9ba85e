/*
 * Callback that receives a single int position.
 */
package com.cyvemex.luban.click;

public interface IndexListener {
    void onIndex(int position);
}
