/*
 * Runs the bike repair report screen. The user photographs the bike before and after the repair,
 * toggles fault labels built from the app config, adds a remark and submits the report as one of
 * two repair types. The camera writes each photo to a fixed path. A single worker HandlerThread
 * then decodes the photo, scales it, corrects its rotation and posts it back to the main thread
 * for the presenter. On submit, compressAndUpload queues compression of both photos on the same
 * worker, followed by the presenter's upload. The four photo files are deleted once the report is
 * sent and again in onDestroy.
 */
package com.cyvemex.luban.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTitleActivity;
import com.cyvemex.luban.mvp.bean.TroubleContentModel;
import com.cyvemex.luban.mvp.presenter2.FaultReportPresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.BitmapUtils;
import com.cyvemex.luban.utils.ConfigUtils;
import com.cyvemex.luban.utils.IOUtil;
import com.cyvemex.luban.utils.SDCardUtils;
import com.cyvemex.luban.views.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound by ButterKnife in onCreate, so the bound fields are null before setContentView
 * and bind have run.
 */
public class BikeRepairActivity extends BaseTitleActivity implements ScanView {

    @BindView(R.id.pre_bike_imageView)
    ImageView preBikeImageView;
    @BindView(R.id.after_bike_imageView)
    ImageView afterBikeImageView;

    @BindView(R.id.fault_flowLayout)
    FlowLayout faultFlowLayout;

    @BindView(R.id.other_editText)
    EditText otherEditText;


    @BindView(R.id.after_textView)
    TextView mAfterTv;

    @BindView(R.id.pre_textView)
    TextView mPreTv;

    /**
     * Created in onCreate. Bitmap loading and compression both run one at a time on this one
     * thread, so a compression posted after a photo load runs only once that load has finished.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Passed to startActivityForResult in takePhoto and matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private ArrayList<TroubleContentModel> troubleContents;
    /**
     * The first two are the raw camera outputs and the last two are their compressed copies. All
     * four are deleted after a successful send and in onDestroy.
     */
    private String beforePicPath =  AppConstant.PicPath.BEFORE_PATH.getPicPathStr();
    private String afterPicPath =  AppConstant.PicPath.AFTER_PATH.getPicPathStr();
    private String savedBeforePicPath =  AppConstant.PicPath.SAVE_BEFORE_PATH.getPicPathStr();
    private String savedAfterPicPath =  AppConstant.PicPath.SAVE_AFTER_PATH.getPicPathStr();

    /**
     * Set by takePhoto and read in onActivityResult. It survives recreation through
     * onSaveInstanceState and onCreate.
     */
    private Uri captureUri;
    /**
     * Built during construction on the main thread, so tasks posted from the worker run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Selected trouble ids as strings, in tap order and without duplicates.
     */
    private List<String> selectedTroubleIds = new ArrayList<>();
    private String bikeId = "";
    /**
     * Set to 0 by the interpose button and 1 by the recovery button just before submitReport.
     */
    private int repairType = 0;


    /**
     * 加载故障标签
     */
    public void loadTroubleLabels() {
        // With no configured trouble list the flow layout stays empty and getTroubleIds returns "".
        troubleContents = ConfigUtils.getInstance().getConfigData().getConstConfig().getTroubleContentList();
        if (troubleContents == null) {
            return;
        }
        // Builds one clickable label per configured trouble, added in config order.
        for (int i=0,size = troubleContents.size(); i<size; i++) {
            final TextView label= (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.search_label_tv,
                             faultFlowLayout, false);
            label.setText(troubleContents.get(i).getContent());
            // The tag holds the selection state as a prefix on the id. For id 7 it starts as "f7"
            // (unselected); a tap turns it into "t7" and adds "7", and a second tap turns it back
            // into "f7" and removes "7".
            label.setTag("f" + troubleContents.get(i).getId());
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(v.getTag()).contains("f")) {
                        label.setTextColor(getResources().getColor(R.color.tv_normai_red));
                        label.setBackgroundResource(R.drawable.search_label_select_bg);
                        v.setTag(String.valueOf(v.getTag()).replace("f", "t"));
                        // The contains check keeps a repeated selection from adding the id twice.
                        if (!selectedTroubleIds.contains(String.valueOf(v.getTag()).replace("t", ""))) {
                            selectedTroubleIds.add(String.valueOf(v.getTag()).replace("t", ""));
                        }
                    } else {
                        if (String.valueOf(v.getTag()).contains("t")) {
                            v.setTag(String.valueOf(v.getTag()).replace("t", "f"));
                            label.setBackgroundResource(R.drawable.search_label_default_bg);
                            label.setTextColor(getResources().getColor(R.color.text_gray));
                            if (selectedTroubleIds.contains(String.valueOf(v.getTag()).replace("f", ""))) {
                                selectedTroubleIds.remove(String.valueOf(v.getTag()).replace("f", ""));
                            }
                        }
                    }
                }
            });
           faultFlowLayout.addView(label);
        }
    }

    @Override
    public void highlightPhotoCaption(int photo) {
        // Photo 1 marks the before caption. Any other value marks the after caption.
        if (photo == 1) {
            mPreTv.setTextColor(Color.WHITE);
        } else {
            mAfterTv.setTextColor(Color.WHITE);
        }
    }

    /**
     * Runs on the main thread through mainHandler. It hands the decoded bitmap and the path it
     * came from to the presenter.
     */
    class ShowBitmapTask implements Runnable {
        private Bitmap bitmap;
        private String imagePath;

        public ShowBitmapTask(Bitmap bitmap, String imagePath) {
            this.bitmap = bitmap;
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            ((FaultReportPresenter) getPresenter()).onPhotoLoaded(bitmap, imagePath);
        }

    }

    /**
     * Runs on the worker thread, so decoding and rotating never block the UI.
     */
    class LoadBitmapTask implements Runnable {
        private String sourcePath;

        public LoadBitmapTask(String sourcePath) {
            this.sourcePath = sourcePath;
        }

        @Override
        public void run() {
            // Both the before and after photos are scaled to the before view's current width and
            // height.
            Bitmap bitmap = AppUtils.loadBitmapFromFile(sourcePath, preBikeImageView.getWidth(), preBikeImageView.getHeight());
            int degree = BitmapUtils.readPictureDegree(sourcePath);
            // The bitmap is rotated only when readPictureDegree reports a nonzero angle, so an
            // upright photo skips the extra bitmap.
            if (0 != degree) {
                bitmap = BitmapUtils.rotateBitmap(degree, bitmap);
            }
            // Goes back to the main thread before the presenter touches any views.
            mainHandler.post(new ShowBitmapTask(bitmap, sourcePath));
        }

    }

    /**
     * Runs on the worker thread. Each photo whose raw file exists is compressed into its saved
     * path, and then uploadReport is called on that same worker thread, not on the main thread.
     */
    Runnable compressTask = new Runnable() {
        @Override
        public void run() {
            // Makes sure the target directory exists before any compressed file is written.
            BitmapUtils.createDirectory(SDCardUtils.getSDCardPath() + "BikePhoto/");
            // 压缩并保存前一张照片
            if (AppUtils.fileIsExists(AppConstant.PicPath.BEFORE_PATH.getPicPathStr())) {
                // The existence check uses the same constant that beforePicPath was initialised
                // from.
                BitmapUtils.compressBmpToFile(AppUtils.loadBitmapFromFile(beforePicPath, preBikeImageView.getWidth(), preBikeImageView.getHeight()), savedBeforePicPath,
                        1024);
            }
            // 压缩并保存后一张照片
            if (AppUtils.fileIsExists(AppConstant.PicPath.AFTER_PATH.getPicPathStr())) {
                BitmapUtils.compressBmpToFile(AppUtils.loadBitmapFromFile(afterPicPath, preBikeImageView.getWidth(), preBikeImageView.getHeight()), savedAfterPicPath,
                        1024);
            }
            ((FaultReportPresenter) getPresenter()).uploadReport();
        }
    };

    /**
     * Launches the camera to write straight into path. captureUri keeps that location for
     * onActivityResult, since the result intent is not read; it is saved with the instance state,
     * as the screen may be recreated while the camera is in front.
     */
    @Override
    public void takePhoto(String path) {
        // The camera is started only while external storage is mounted; otherwise a toast is shown
        // and captureUri is left unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureUri = Uri.fromFile(new File(path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            showToast(AppUtils.getString(R.string.nouse_sd));
        }
    }

    protected FaultReportPresenter createBikeRepairPresenter() {
        return new FaultReportPresenter();
    }

    @Override
    public ImageView getBeforeImageView() {
        return preBikeImageView;
    }

    /**
     * Delegates to createBikeRepairPresenter, so a subclass can supply a different presenter by
     * overriding that method.
     */
    @Override
    protected Object createPresenter() {
        return createBikeRepairPresenter();
    }

    @Override
    public ImageView getAfterImageView() {
        return afterBikeImageView;
    }

    @Override
    public String getBikeId() {
        return bikeId;
    }

    /**
     * Returns at once. The work runs after any photo load already queued on the worker.
     */
    @Override
    public void compressAndUpload() {
        workerHandler.post(compressTask);
    }

    /**
     * Joins the selected ids with "@" in tap order. For example ["3", "7"] gives "3@7", a single
     * "3" gives "3", and an empty list gives "".
     */
    @Override
    public String getTroubleIds() {
        String troubleIdText = "";
        int length = selectedTroubleIds.size();
        for (int i=0; i<length; i++) {
            if (i != length-1) {
                troubleIdText += selectedTroubleIds.get(i) + "@";
            } else {
                troubleIdText += selectedTroubleIds.get(i);
            }
        }
        return troubleIdText;
    }

    @Override
    public String getRemark() {
        return otherEditText.getText().toString();
    }

    @Override
    public int getRepairType() {
        return repairType;
    }

    /**
     * Deletes the photo files before leaving for the main screen; onDestroy repeats the deletions
     * harmlessly.
     */
    @Override
    public void onReportSent() {
        IOUtil.delete(afterPicPath);
        IOUtil.delete(beforePicPath);
        IOUtil.delete(savedBeforePicPath);
        IOUtil.delete(savedAfterPicPath);
        moveToActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_TAKE_PHOTO is the code takePhoto starts the camera with. The bitmap is loaded
        // from captureUri because the camera wrote there.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            workerHandler.post(new LoadBitmapTask(captureUri.getPath()));
        }
    }

    /**
     * The two images start the camera for their own path. The two buttons set repairType before
     * submitReport so that getRepairType returns the new value.
     */
    @OnClick({R.id.pre_bike_imageView, R.id.after_bike_imageView, R.id.interpose_textView, R.id.recovery_textView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_bike_imageView:
                ((FaultReportPresenter) getPresenter()).takePhoto(beforePicPath);
                break;
            case R.id.after_bike_imageView:
                ((FaultReportPresenter) getPresenter()).takePhoto(afterPicPath);
                break;
            case R.id.interpose_textView:
                repairType = 0;
                ((FaultReportPresenter) getPresenter()).submitReport();
                break;
            case R.id.recovery_textView:
                repairType = 1;
                ((FaultReportPresenter) getPresenter()).submitReport();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "bikeId" extra leaves bikeId null, and getBikeId returns that value as is.
        bikeId = getIntent().getStringExtra("bikeId");
        // Restores the photo location if the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        setContentView(R.layout.activity_bike_repair);
        // Must come after setContentView so the bound views exist.
        ButterKnife.bind(this);
        setMidTitle(String.valueOf(getTitle()));
        // The worker is started before loadTroubleLabels and before any click can post work to
        // workerHandler.
        workerThread = new HandlerThread("BikeRepairActivity");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        loadTroubleLabels();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks already posted still run, so a report being sent is not cut off.
        workerThread.quitSafely();
        IOUtil.delete(afterPicPath);
        IOUtil.delete(beforePicPath);
        IOUtil.delete(savedBeforePicPath);
        IOUtil.delete(savedAfterPicPath);
    }
}
