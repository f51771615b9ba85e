/*
 * Shows one bike's details from the presenter as grouped key/value rows, sends device commands
 * when buttons are tapped, and can unlock the bike over Bluetooth LE. showBikeDetail builds the
 * rows and also takes the MAC address, password and secret key from the last group. The Bluetooth
 * button passes these to connectBluetooth, which starts a scan whose progress comes back as
 * handler messages until success, failure or timeout releases the helper. The storage state from
 * the same data decides which storage button is selected and which storage request a tap may send.
 */
package com.cyvemex.luban.mvp.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.base.BaseTitleErrorViewActivity;
import com.cyvemex.luban.ble.BluetoothHelper;
import com.cyvemex.luban.mvp.bean.BikeDetailContentData;
import com.cyvemex.luban.mvp.bean.BikeDetailInfoData;
import com.cyvemex.luban.mvp.bean.ItemData;
import com.cyvemex.luban.mvp.presenter2.BikeDetailPresenter;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.ByteDataHelper;
import com.cyvemex.luban.utils.DialogUtil;
import com.cyvemex.luban.utils.ToastUtils;

import java.util.ArrayList;

/**
 * @desc 车辆信息详情
 */

public class BikeDetailActivity extends BaseTitleErrorViewActivity implements BikeDetailView {


    @BindView(R.id.bike_detail_layout)
    LinearLayout bikeDetailLayout;
    @BindView(R.id.unlock_textView)
    TextView mUnlockTextView;
    @BindView(R.id.reset_textView)
    TextView mResetTextView;
    @BindView(R.id.buzzer_textView)
    TextView mBuzzerTextView;
    @BindView(R.id.trans_textView)
    TextView mTransTextView;
    @BindView(R.id.btn_arrow)
    LinearLayout mBtnArrow;//下滑按钮
    @BindView(R.id.iv_arraw)
    ImageView mIvArraw;
    @BindView(R.id.refresh_textView)
    TextView mRefreshTextView;
    @BindView(R.id.repair_textView)
    TextView mRepairTextView;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.tv_in_storage)
    TextView mTvInstorage;//入库
    @BindView(R.id.tv_out_storage)
    TextView mTvOutstorage;//出库
    /**
     * Read from the launching intent's "bikeId" extra in onCreate and may be null; getBikeId maps
     * null to "".
     */
    private String bikeId = "";
    /**
     * True after an odd number of arrow taps; slideInfoPanel receives the value from before the
     * tap.
     */
    private boolean expanded = false;//是否展开

    /**
     * Non-null only between connectBluetooth and releaseBluetooth; its null check gates both
     * connectRunnable and the release.
     */
    private BluetoothHelper bluetoothHelper;
    /**
     * secretKey and password stay "" until showBikeDetail finds them; connectBluetooth skips
     * setKeys when either one is empty.
     */
    private String secretKey = "";//秘钥
    private String password = "";//密码

    /**
     * Byte forms built in connectBluetooth and handed to the helper through setKeys.
     */
    private byte[] keyBytes;//生成解锁时的秘钥
    private byte[] passwordBytes;//生成解锁时的密码

    /**
     * Filled only when the last detail group holds the MAC row; the Bluetooth button refuses to
     * start while it is empty.
     */
    private String macAddress = "";//蓝牙的地址
    /**
     * 处理蓝牙回调的消息
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Receives the progress of a scan and unlock started by connectBluetooth, which
            // registers this handler with the helper. The success, failure, timeout and denied
            // cases close the dialog. The success, failure and timeout cases also release the
            // helper. The scan-found case chains into connectRunnable.
            switch (msg.what) {

                //连接安防锁成功,正在解锁中
                case 5:
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.link_success_locking));
                    break;
                //未获得授权
                case 10:

                    stopProgressDialog();
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.permission_denied));
                    break;
                //连接安防锁异常
                case 1:
                    // The helper's own message from msg.obj is shown first. Pending callbacks are
                    // then cleared so a queued connectRunnable cannot run after the release.
                    ToastUtils.show(BikeDetailActivity.this, (String) msg.obj);
                    getHandler().removeCallbacksAndMessages(null);
                    stopProgressDialog();
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.open_lock_fail));
                    releaseBluetooth();
                    break;
                //搜索安防锁超时
                case 4:
                    // 进度框提示 搜索超时
                    stopProgressDialog();
                    // After a timeout the helper is released and nulled, so a later tap gets it
                    // again through getInstance.
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.scaning_timeout));
                    releaseBluetooth();
                    break;
                //解锁成功
                case 3:
                    //开锁成功 进度框提示 已成功开锁
                    stopProgressDialog();
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.open_lock_success));
                    // Pending work is cleared before release so nothing queued touches the helper
                    // once it is nulled.
                    getHandler().removeCallbacksAndMessages(null);
                    releaseBluetooth();
                    break;


                //扫描到设备
                case 2:
                    // 进度框提示 正在连接安防锁
                    ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.linking));
                    // The connection is posted rather than run inline, so it starts after this
                    // message's handling has returned.
                    getHandler().post(connectRunnable);
                    break;
                default:

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, per the
            // Handler.Callback contract.
            return false;
        }
    });


    /**
     * 执行连接
     */
    Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            // bluetoothHelper is null once releaseBluetooth has run, so a late post of this
            // runnable does nothing.
            if (bluetoothHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothHelper.unlock();
            }
        }
    };

    /**
     * 动画效果
     *
     * @param start 起始位移
     * @param end   结束位移
     */
    private void animateTranslation(float start, float end) {

        // Animates the container's vertical offset over 300 ms. The listener is attached after
        // start but still fires, because the animation ends on a later frame.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRlContainer, "translationY", start, end);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads expanded when the animation ends, after onViewClicked has already flipped
                // it, so the arrow shows the new state.
                mIvArraw.setImageResource(expanded ? R.drawable.info_btn_arrow_down_xh : R.drawable.info_btn_arrow_up_xh);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 下滑功能
     */
    private void slideInfoPanel(boolean hide) {
        // hide=true moves the panel from 0 to 190 dp down; false moves it back to 0. For example,
        // on the first tap expanded is false, so the panel slides to 0, expanded becomes true, and
        // the down-arrow icon is set.
        if (hide) {
            //隐藏
            animateTranslation(0.0F, AppUtils.dp2px(190.0F));
        } else {
            //显示
            animateTranslation(AppUtils.dp2px(190.0F), 0.0F);
        }
    }

    @OnClick({R.id.btn_arrow, R.id.unlock_textView, R.id.reset_textView, R.id.refresh_textView, R.id.repair_textView, R.id.buzzer_textView, R.id.btn_bluetooth, R.id.trans_textView, R.id.tv_in_storage, R.id.tv_out_storage, R.id.activate_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Activate, transport, beep, reset and unlock all go through sendDeviceCommand with
            // their URL constant; transport mode first needs the confirm dialog.
            case R.id.activate_textView://激活
                ((BikeDetailPresenter) getPresenter()).sendDeviceCommand(APIConstant.URL_ACTIVITE);
                break;
            case R.id.btn_bluetooth://蓝牙
                // The progress dialog opened here is closed by the handler cases or by the early
                // returns in connectBluetooth.
                if (!TextUtils.isEmpty(macAddress)) {//mac地址不能为空
                    startProgressDialog(AppUtils.getString(R.string.matching));
                    connectBluetooth(macAddress, secretKey, password);
                } else {
                    ToastUtils.show(this, AppUtils.getString(R.string.get_blue_info_fail));
                }
                break;
            case R.id.btn_arrow:
                // Passes the value from before the toggle. The toggle must come after it, because
                // the slide direction and the end-of-animation icon depend on seeing opposite
                // states.
                slideInfoPanel(expanded);
                expanded = !expanded;//每次取反
                break;
            case R.id.trans_textView:
                //运输模式
                DialogUtil.showConfirmDialog(this, AppUtils.getString(R.string.makesure_trans_mode), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        //切换到运输模式
                        ((BikeDetailPresenter) getPresenter()).sendDeviceCommand(APIConstant.URL_BIKE_TRANS);
                    }
                });
                break;
            case R.id.buzzer_textView://蜂鸣器
                ((BikeDetailPresenter) getPresenter()).sendDeviceCommand(APIConstant.URL_BIKE_BEEP);
                break;
            case R.id.repair_textView://故障报修
                ((BikeDetailPresenter) getPresenter()).openRepair();
                break;
            case R.id.refresh_textView:
                ((BikeDetailPresenter) getPresenter()).loadBikeDetail();//刷新界面
                break;
            case R.id.reset_textView:
                //重置
                ((BikeDetailPresenter) getPresenter()).sendDeviceCommand(APIConstant.URL_BIKE_RESET);
                break;
            case R.id.unlock_textView:
                //开锁
                ((BikeDetailPresenter) getPresenter()).sendDeviceCommand(APIConstant.URL_BIKE_UNLOCK);
                break;
            case R.id.tv_out_storage://自由流通
                requestOutStorage();
                break;

            case R.id.tv_in_storage://入库
                requestInStorage();
                break;
            default:
                break;
        }
    }

    /**
     * 自由流通
     */
    private void requestOutStorage() {
        // Allowed only when the state is OUT_STORAGE. The local state flips to IN_STORAGE before
        // the request, so a second tap before a refresh shows the reminder toast instead of
        // sending again. Button selection is not updated here.
        if (AppConstant.CanStorage.OUT_STORAGE.equals(storageState)) {
            storageState = AppConstant.CanStorage.IN_STORAGE;
            ((BikeDetailPresenter) getPresenter()).sendOutStorage();
        } else {
            showToast(AppUtils.getString(R.string.outstorage_remind));
        }
    }

    /**
     * 入库
     */
    private void requestInStorage() {
        // Mirror of requestOutStorage: allowed only in IN_STORAGE, and the local state flips to
        // OUT_STORAGE before sending.
        if (AppConstant.CanStorage.IN_STORAGE.equals(storageState)) {
            storageState = AppConstant.CanStorage.OUT_STORAGE;
            ((BikeDetailPresenter) getPresenter()).sendInStorage();
        } else {
            showToast(AppUtils.getString(R.string.instorage_remind));
        }

    }

    /**
     * 更新入库和自由流通的状态
     */
    private void updateStorageState() {
        // One button is selected when the state matches one of the two constants; neither is
        // selected when it is null or any other value.
        mTvInstorage.setSelected(AppConstant.CanStorage.IN_STORAGE.equals(storageState));
        mTvOutstorage.setSelected(AppConstant.CanStorage.OUT_STORAGE.equals(storageState));
    }

    /**
     * 存储状态
     */
    private String storageState;

    /**
     * 释放蓝牙
     */
    private void releaseBluetooth() {
        // Same API 18 guard as connectRunnable; nulling the helper makes later handler or runnable
        // work skip it.
        if (bluetoothHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothHelper.stopScan();
            bluetoothHelper.disconnect();
            bluetoothHelper = null;
        }
    }

    @Override
    protected Object createPresenter() {
        // Delegates to buildPresenter, which a subclass can override to supply a different
        // BikeDetailPresenter.
        return buildPresenter();
    }

    protected BikeDetailPresenter buildPresenter() {
        return new BikeDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bikeId = getIntent().getStringExtra("bikeId");
        System.out.println("bikeId：" + bikeId);
        setContentView(R.layout.activity_bike_detail);
        ButterKnife.bind(this);
        setMidTitle(String.valueOf(getTitle()));
        // The loading view is shown before the first load; a failed load reaches onErrorRefresh to
        // retry.
        showLoadingView();
        ((BikeDetailPresenter) getPresenter()).loadBikeDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here keeps a scan or connection still in progress from reporting to a
        // destroyed screen.
        releaseBluetooth();
    }

    @Override
    public void showBikeDetail(BikeDetailInfoData detailInfoData) {
        // Taken from each load, so a refresh overrides any local flip made by the storage taps.
        storageState = detailInfoData.getCanStorage();

        updateStorageState();//更新入库出库的状态

        //1、先删除所有子view
        bikeDetailLayout.removeAllViews();
        //2、添加所有组
        ArrayList<BikeDetailContentData> contentDatas = detailInfoData.getGroupList();//组集合
        // Every group except the last is rendered. The last group is never shown as its own block:
        // its MAC row moves into the first group, and its password and secret key are stored. An
        // empty list renders nothing and leaves the Bluetooth fields as they were.
        int size = contentDatas.size();
        for (int index = 0; index < size; index++) {
            if (index < size - 1) {//前面的是服务器返回的正常组
                bikeDetailLayout.addView(createContentView(contentDatas.get(index)));
            } else {
                //获取最后一组的数据，需要的塞到第一组里面
                ArrayList<ItemData> itemDatas = contentDatas.get(index).getItemList();
                for (int j = 0; j < itemDatas.size(); j++) {
                    ItemData data = itemDatas.get(j);
                    // The key is compared with the app's mac_adress string resource, so the server
                    // key must match that text exactly.
                    if (data.getKey().equals(AppUtils.getString(R.string.mac_adress))) {//mac地址
                        macAddress = data.getValue();
                        View view = LayoutInflater.from(this).inflate(R.layout.item_detail_content, null);
                        TextView tvKey = ButterKnife.findById(view, R.id.key_textView);//item下的key
                        TextView tvValue = ButterKnife.findById(view, R.id.value_textView);//item下的value
                        tvKey.setText(data.getKey());
                        tvValue.setText(data.getValue());
                        //获取第一组的内容集合
                        ViewGroup contentLayout = (ViewGroup) bikeDetailLayout.getChildAt(0);
                        // With no other group there is no first group to show the row in; the
                        // address is still kept for the Bluetooth unlock.
                        if (contentLayout != null) {
                            // The MAC row is inserted two rows from the end of the first group.
                            // For example, with 5 rows it lands at index 3 and becomes the fourth
                            // row, ahead of the last two.
                            LinearLayout layout = ButterKnife.findById(contentLayout, R.id.content_layout);
                            //将塞进来的view放到第一组里面
                            layout.addView(view, layout.getChildCount() - 2);
                        }
                    } else if (data.getKey().equals(AppConstant.BLUETOOTH_PASSWORD)) {
                        // Keys matched against constants; a group holding only these keys adds no
                        // visible row.
                        password = data.getValue();
                    } else if (data.getKey().equals(AppConstant.BLUETOOTH_SECRET_KEY)) {
                        secretKey = data.getValue();
                    }
                }
            }
        }
    }

    @Override
    public void returnToMap(String msg) {
        // Returns to MainActivity and closes this screen; msg itself is not shown.
        moveToActivity(MainActivity.class);
        finish();
    }

    /**
     * 连接蓝牙
     *
     * @param macAdress 蓝牙的地址
     * @param key       秘钥
     * @param pwd       密码
     */
    public void connectBluetooth(String macAdress, String key, String pwd) {
        // Two gates apply: the device must have BLE and the OS must be API 18 or later. Either
        // failure closes the dialog opened by the click handler and returns before bluetoothHelper
        // is set.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(BikeDetailActivity.this, getString(R.string.not_support_ble));
            stopProgressDialog();
            return;
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                ToastUtils.show(BikeDetailActivity.this, AppUtils.getString(R.string.not_support_ble));
                stopProgressDialog();
                return;
            } else {
                bluetoothHelper = BluetoothHelper.getInstance();
            }
        }

        //可以使用
        if (bluetoothHelper != null) {
            //设置回调的类
            bluetoothHelper.setHandler(handler);
            //秘钥不能为空，密码不能为空
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(pwd)) {
                // The secret key and the password go through different converters. They are set
                // only when both are present; otherwise setKeys is not called in this attempt.
                this.keyBytes = ByteDataHelper.convertStringToByteArray(key, false);//秘钥
                this.passwordBytes = ByteDataHelper.hexStringToBytes(pwd);//密码
                bluetoothHelper.setKeys(keyBytes, passwordBytes);
            }

            //当开关显示关闭时，请求打开蓝牙
            BluetoothAdapter bluetoothAdapter = bluetoothHelper.getAdapter();
            // A disabled adapter opens the system enable prompt with request code 1, and the scan
            // then resumes in onActivityResult. A null adapter falls through to scanning directly.
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1);
            } else {//已经开启过，就去连接蓝牙
                // The scan result comes back to handler as the scan-found or timeout message.
                bluetoothHelper.startScan(macAdress);
            }
        }
    }


    /**
     * 动态生成组
     *
     * @param contentData 组
     * @return view
     */
    View createContentView(BikeDetailContentData contentData) {
        //生成组的view
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the caller adds the returned view to bikeDetailLayout.
        View view = inflater.inflate(R.layout.view_detail_content, null);
        TextView tvTitle = ButterKnife.findById(view, R.id.title_textView);
        LinearLayout layout = ButterKnife.findById(view, R.id.content_layout);
        tvTitle.setText(contentData.getTitle());
        //动态创建item
        ArrayList<ItemData> itemDatas = contentData.getItemList();
        final int size = itemDatas.size();
        for (int i = 0; i < size; i++) {
            View innerView = inflater.inflate(R.layout.item_detail_content, null);
            TextView tvKey = ButterKnife.findById(innerView, R.id.key_textView);//item下的key
            TextView tvValue = ButterKnife.findById(innerView, R.id.value_textView);//item下的value
            View itemLine = ButterKnife.findById(innerView, R.id.item_line);//item的每一行的分割线
            ItemData data = itemDatas.get(i);
            // A value equal to this fixed literal is drawn red at 20sp.
            if ("未激活".equals(data.getValue())) {
                tvValue.setTextColor(Color.RED);
                tvValue.setTextSize(20.f);
            }
            // The divider is hidden only on the group's last row; the MAC row inserted later keeps
            // its divider.
            if (i == size - 1) {//最后一行不需要加
                itemLine.setVisibility(View.GONE);
            }
            // A colon is appended here, but not on the MAC row that showBikeDetail builds.
            tvKey.setText(data.getKey() + ":");
            tvValue.setText(data.getValue());
            layout.addView(innerView);//动态塞进去
        }
        return view;
    }


    @Override
    public String getBikeId() {
        // Guards against the null that getStringExtra returns when the extra is absent.
        return bikeId == null ? "" : bikeId;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the enable prompt from connectBluetooth. OK resumes the scan with the
        // stored macAddress. Cancel goes through the denied message, which closes the dialog and
        // shows the permission toast.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        // 用户允许打开蓝牙
                        bluetoothHelper.startScan(macAddress);//连接蓝牙
                        break;
                    case RESULT_CANCELED:
                        handler.sendMessage(handler.obtainMessage(10));
                        // 取消授权 进度框提示
                        break;
                    default:
                        break;
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void openRepairScreen() {
        // bikeId is passed under the same "bikeId" key that this screen reads.
        Intent intent = new Intent(BikeDetailActivity.this, BikeRepairActivity.class);
        intent.putExtra("bikeId", bikeId);
        moveToActivity(intent);
    }

    /**
     * Retrying from the error view reloads the same data as the refresh button.
     */
    @Override
    protected void onErrorRefresh() {
        //重新加载
        ((BikeDetailPresenter) getPresenter()).loadBikeDetail();
    }
}
