// Robolectric shadow of pl.droidsonroids.gif.GifInfoHandle (android-gif-drawable 1.2.28), the
// handle of the library's native GIF decoder. That decoder is an Android-only .so, so under
// Robolectric the class could not even load. Here the handle reads the GIF's size from its header,
// which is all GifDrawable needs to build its frame buffer, and decodes no frame: the drawable shows
// an empty buffer of the GIF's size and does not animate. Only the path the app takes is shadowed,
// a resource opened as an AssetFileDescriptor (GifDrawable(Resources, int), GifImageView's src).
// Native methods not shadowed here return Robolectric's defaults (0, false, null).
package stubs.shadows;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /** Width and height of each open GIF, by the handle the library keeps as its native pointer. */
    private static final Map<Long, int[]> SIZES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    @RealObject
    private Object realHandle;

    /** The library loads its .so here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Reads the GIF header where the resource starts: "GIF", version, then the logical screen width
     * and height as little-endian 16-bit values. The library dups the descriptor and closes the
     * AssetFileDescriptor; both reach FileDescriptor.fd by reflection under Robolectric, so the
     * header is read with a positional read and the descriptor closed through java.io.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        FileInputStream in = new FileInputStream(afd.getFileDescriptor());
        try {
            ByteBuffer header = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
            in.getChannel().read(header, afd.getStartOffset());
            if (header.position() < 10 || header.get(0) != 'G' || header.get(1) != 'I' || header.get(2) != 'F') {
                throw new IOException("Not a GIF file");
            }
            long handle = LAST_HANDLE.incrementAndGet();
            SIZES.put(handle, new int[]{header.getShort(6) & 0xffff, header.getShort(8) & 0xffff});
            ReflectionHelpers.setField(realHandle, "gifInfoPtr", handle);
        } finally {
            in.close();
        }
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return SIZES.get(gifInfoPtr)[0];
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return SIZES.get(gifInfoPtr)[1];
    }

    /** No frame is decoded; -1 tells the drawable there is no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long gifInfoPtr, Bitmap frameBuffer) {
        return -1;
    }

    @Implementation
    protected static void free(long gifInfoPtr) {
        SIZES.remove(gifInfoPtr);
    }
}
