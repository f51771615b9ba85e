// Robolectric shadow of pl.droidsonroids.gif.GifInfoHandle (android-gif-drawable 1.2.28), the
// handle of the library's native GIF decoder. That decoder is an Android-only .so, so under
// Robolectric the class could not even load. Here the handle decodes the GIF's first frame with the
// JDK's image reader, and the drawable shows that frame and does not animate. Only the path the
// app takes is shadowed,
// a resource opened as an AssetFileDescriptor (GifDrawable(Resources, int), GifImageView's src).
// Native methods not shadowed here return Robolectric's defaults (0, false, null).
package stubs.shadows;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /** The first frame of each open GIF, by the handle the library keeps as its native pointer. */
    private static final Map<Long, BufferedImage> FRAMES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_HANDLE = new AtomicLong();

    @RealObject
    private Object realHandle;

    /** The library loads its .so here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Decodes the GIF where the resource starts. The library dups the descriptor and closes the
     * AssetFileDescriptor; both reach FileDescriptor.fd by reflection under Robolectric, so the
     * bytes are read with a positional read and the descriptor closed through java.io.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        FileInputStream in = new FileInputStream(afd.getFileDescriptor());
        try {
            ByteBuffer data = ByteBuffer.allocate((int) afd.getLength());
            in.getChannel().read(data, afd.getStartOffset());
            BufferedImage frame = ImageIO.read(new ByteArrayInputStream(data.array()));
            if (data.get(0) != 'G' || data.get(1) != 'I' || data.get(2) != 'F' || frame == null) {
                throw new IOException("Not a GIF file");
            }
            long handle = LAST_HANDLE.incrementAndGet();
            FRAMES.put(handle, frame);
            // The library hands this field to every static native it calls, which is how getWidth,
            // getHeight, renderFrame and free find the decoded frame.
            ReflectionHelpers.setField(realHandle, "gifInfoPtr", handle);
        } finally {
            in.close();
        }
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return FRAMES.get(gifInfoPtr).getWidth();
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return FRAMES.get(gifInfoPtr).getHeight();
    }

    /** Draws the first frame; -1 tells the drawable there is no next frame to schedule. */
    @Implementation
    protected static long renderFrame(long gifInfoPtr, Bitmap frameBuffer) {
        BufferedImage frame = FRAMES.get(gifInfoPtr);
        int width = frame.getWidth();
        int height = frame.getHeight();
        frameBuffer.setPixels(frame.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        return -1;
    }

    @Implementation
    protected static void free(long gifInfoPtr) {
        FRAMES.remove(gifInfoPtr);
    }
}
