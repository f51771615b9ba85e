/*
 * Lets an activity add report photos from the camera or the gallery, then compress them and clean
 * up. moveToTakePhoto or moveToPhotoAlbum starts the system activity, and the host must forward
 * its onActivityResult here. That call records the chosen file in mTempFilePath and posts a
 * runnable, which decodes a small thumbnail, turns it by any rotation read from the file and hands
 * it to the listener. Camera shots reach the listener as marked and gallery picks as unmarked.
 * compress later re-encodes each photo and uses that flag to pick its target file, and
 * deleteTempFiles removes the copies written for unmarked photos.
 */
package com.cyvemex.luban.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.cyvemex.luban.R;
import com.cyvemex.luban.adapter.PhotoReportAdapter.PhotoItem;
import com.cyvemex.luban.base.BaseAppCompatActivity;

import java.io.File;
import java.util.List;

public class PhotoChooseHelper {

    public interface OnPhotoActionListener {
        /**
         * isMark is true for camera shots and false for gallery picks; compress and
         * deleteTempFiles branch on it.
         */
        void onAddPhoto(Bitmap bitmap, String path, String name, boolean isMark);

        void onCompressSuccess();
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int PHOTO_FROM_CAMERA = 1;
    private static final int PHOTO_FROM_LOCAL_ALBUM = 2;

    /**
     * Prefix for the compressed copies of unmarked photos in the save directory.
     */
    public static final String TEMP_FILE_NAME_PRE = "temp_";
    /**
     * Prefix of camera file names; milliseconds since boot and .jpg follow it.
     */
    public static final String FILE_NAME_PRE = "report_photo_";
    private BaseAppCompatActivity mContext;
    private String mTempFilePath;
    private OnPhotoActionListener mOnPhotoActionListener;
    /**
     * Created when this class loads, so it posts to the looper of the thread that first uses the
     * class, and the runnables below run there.
     */
    private static Handler mHandler = new Handler();

    public PhotoChooseHelper(BaseAppCompatActivity context) {
        this.mContext = context;
    }

    private static String generateTempFileName() {
        return generateTempFileName(FILE_NAME_PRE, ".jpg");
    }

    private static String generateTempFileName(String prefix, String suffix) {
        // Two names made in the same millisecond would be the same, e.g. report_photo_123456.jpg
        // twice.
        return prefix + SystemClock.elapsedRealtime() + suffix;
    }

    private Runnable mLoadBitmapFromCameraRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener gets directory and file name separately; this runnable reads the file
            // back as path + name, while the album one reads mTempFilePath directly.
            String path = AppUtils.getPath(mTempFilePath);
            String name = AppUtils.getFileName(mTempFilePath);

            // Decoded with an 80 dp target size on each side, for use as a thumbnail.
            Bitmap bitmap = AppUtils.loadBitmapFromFile(path + name, AppUtils.dp2px(80), AppUtils.dp2px(80));
            int degree = BitmapUtils.readPictureDegree(path + name);
            // A nonzero degree read from the file rotates the thumbnail; zero leaves it as
            // decoded.
            if(degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(degree,bitmap);
            }
            if (mOnPhotoActionListener != null) {
                mOnPhotoActionListener.onAddPhoto(bitmap, path, name, true);
            }
        }
    };

    private Runnable mLoadBitmapFromAlbumRunnable = new Runnable() {
        @Override
        public void run() {
            String path = AppUtils.getPath(mTempFilePath);
            String name = AppUtils.getFileName(mTempFilePath);

            Logger.d("load from album = [%s],[%s]", path, name);

            Bitmap bitmap = AppUtils.loadBitmapFromFile(mTempFilePath, AppUtils.dp2px(80), AppUtils.dp2px(80));
            int degree = BitmapUtils.readPictureDegree(mTempFilePath);
            if(degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(degree,bitmap);
            }
            if (mOnPhotoActionListener != null) {
                mOnPhotoActionListener.onAddPhoto(bitmap, path, name, false);
            }
        }
    };

    /**
     * Creates the BikePhoto directory under the SD card path on every call, then returns it with a
     * trailing separator so callers can append a file name.
     */
    public static String getTempSavePath() {
        BitmapUtils.createDirectory(SDCardUtils.getSDCardPath() + "BikePhoto" + File.separator);
        return SDCardUtils.getSDCardPath() + "BikePhoto" + File.separator;
    }

    public void compress(final List<PhotoItem> srcPhotos) {
        if (!AppUtils.isListEmpty(srcPhotos)) {
            // The work is posted to mHandler and runs on its thread; onCompressSuccess fires once,
            // after every photo is written. An empty list posts nothing, and no callback follows.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PhotoItem photo;
                    int len = srcPhotos.size();
                    for (int i = 0; i < len; i++) {
                        photo = srcPhotos.get(i);
                        if (photo != null) {
                            // Description plus name forms the source file path, and the bitmap is
                            // decoded within the screen size.
                            Bitmap bitmap = AppUtils.loadBitmapFromFile(photo.getDescription() + photo.getName(), AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
                            // Marked photos are overwritten in place. Others get a temp_ copy in
                            // the save directory, and the photo's path is set to that copy's name,
                            // which deleteTempFiles uses later.
                            if (photo.isMarked()) {
                                BitmapUtils.compressBmpToFile(bitmap, photo.getDescription() + photo.getName(), 1024);
                            } else {
                                photo.setPath(TEMP_FILE_NAME_PRE + photo.getName());
                                BitmapUtils.compressBmpToFile(bitmap, getTempSavePath() + photo.getPath(), 1024);
                            }
                        }
                    }
                    if (mOnPhotoActionListener != null) {
                        mOnPhotoActionListener.onCompressSuccess();
                    }
                }
            });
        }
    }

    public void deleteTempFiles(List<PhotoItem> photos) {
        if (!AppUtils.isListEmpty(photos)) {
            for (PhotoItem photo : photos) {
                // Only unmarked photos have a temp copy; marked ones were compressed in place and
                // are kept.
                if (photo != null && !photo.isMarked()) {
                    File file = new File(PhotoChooseHelper.getTempSavePath(), photo.getPath());
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }


    public void moveToPhotoAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Checks that some app can handle the pick before starting it; if none can, a toast is
        // shown.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivityForResult(intent, PHOTO_FROM_LOCAL_ALBUM);
        } else {
            mContext.showToast(AppUtils.getString(R.string.no_start_photo));
        }
    }

    public void moveToTakePhoto() {
        // The photo is written to external storage, so the camera is not started when that storage
        // is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //用intent调用系统拍照功能
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Kept in a field so the camera result runnable can read it later, and stored, as the
            // host may be recreated while the camera app is in front. A second call before the
            // result arrives replaces it.
            mTempFilePath = PhotoChooseHelper.getTempSavePath() + generateTempFileName();
            SharedPreferenceUtils.put(mContext, "photo_temp_path", mTempFilePath);
            //指定照片的输出地址
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempFilePath)));
            if (takePicture.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivityForResult(takePicture, PHOTO_FROM_CAMERA);
            } else {
                mContext.showToast(AppUtils.getString(R.string.no_start_camcer));
            }
        } else {
            mContext.showToast(AppUtils.getString(R.string.nouse_sd));
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_FROM_CAMERA) {
            // Read back from preferences rather than the field, because the field is lost if the
            // host was recreated while the camera ran.
            mTempFilePath = (String) SharedPreferenceUtils.get(mContext, "photo_temp_path", "");
            // Broadcasts a media scan for the new file so it appears in the gallery.
            Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanner.setData(Uri.fromFile(new File(mTempFilePath)));
            mContext.sendBroadcast(scanner);

            Logger.d("choose photo from camera");
            mHandler.post(mLoadBitmapFromCameraRunnable);
        } else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_FROM_LOCAL_ALBUM) {
            // A pick that returns no URI stops here, and no callback follows.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // Turns the content URI into a file path, which the album runnable then decodes.
                mTempFilePath = PhotoPathUtil.getPath(mContext, uri);
                Logger.d("choose photo from album = [%s]", mTempFilePath);
                mHandler.post(mLoadBitmapFromAlbumRunnable);
            }
        }
    }

    public void setOnPhotoActionListener(OnPhotoActionListener listener) {
        this.mOnPhotoActionListener = listener;
    }
}
