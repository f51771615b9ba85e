/*
 * Two empty static hooks, one for after opening the camera and one for before releasing it.
 */
package com.cyvemex.luban.qrcodes.camera;

/**
 * Hooks around opening and releasing the camera.
 */
final class CameraDriverHooks {

    // Nothing to do: the torch has its own calls (openFlashlight/closeFlashlight), and nothing
    // else needs work around open or release.
    static void afterOpen() {
    }

    static void beforeClose() {
    }
}
