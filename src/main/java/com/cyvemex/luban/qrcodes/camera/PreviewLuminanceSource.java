/*
 * Wraps ZXing's PlanarYUVLuminanceSource over the luminance bytes of a frame, cropped to a box,
 * and forwards row and matrix reads to it; it can also render that crop as a bitmap for display.
 */
package com.cyvemex.luban.qrcodes.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The crop of a preview frame's Y plane (NV21, NV16 or yuv420p all start with it).
 */
public final class PreviewLuminanceSource extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public PreviewLuminanceSource(byte[] yuv, int dataWidth, int dataHeight, int left, int top,
                                  int width, int height) {
        super(width, height);
        // Passing false keeps the crop unmirrored; the ZXing class rejects a crop that falls
        // outside dataWidth x dataHeight.
        source = new PlanarYUVLuminanceSource(yuv, dataWidth, dataHeight, left, top, width, height,
                false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /**
     * The cropped area as a greyscale bitmap.
     */
    public Bitmap renderCroppedGreyscaleBitmap() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Masking turns the signed byte into 0..255; grey 0x80 times 0x010101 gives 0x808080,
            // so R, G and B are equal, and the top byte makes the pixel opaque.
            int grey = matrix[i] & 0xff;
            pixels[i] = 0xFF000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
