/*
 * Coordinates the dialogs MainActivity can show: the first-run guide, version update,
 * ActivityDialog, GPS tip and pay dialog. Each show method checks which other dialogs are up and
 * hides its own dialog rather than appearing over them. Showing the update dialog hides the pay,
 * activity and GPS dialogs. Dismiss listeners chain the flow: closing the guide retries the
 * activity dialog, and closing the update dialog retries the pay and activity dialogs. The
 * FIRST_LOADING preference, cleared when the guide first shows, keeps the activity dialog away
 * until the guide has run.
 */
package com.cyvemex.luban.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvemex.luban.R;
import com.cyvemex.luban.base.AppConstant;
import com.cyvemex.luban.mvp.bean.VersionData;
import com.cyvemex.luban.mvp.view.MainActivity;
import com.cyvemex.luban.views.ActivityDialog;
import com.cyvemex.luban.views.GuideDialog;

public class MainDialogHelper {
	private MainActivity mMainActivity;
	private Dialog mPayDialogView;
	private MaterialDialog mVersionUpdateDialog;
	private GuideDialog mGuideDialog;
	private ActivityDialog mActivityDialog;
	private MaterialDialog mGPSTipDialog;
	
	public MainDialogHelper(MainActivity activity) {
		this.mMainActivity = activity;
	}
	
	private boolean hasNewActivity(){
		return (boolean) SharedPreferenceUtils.get(mMainActivity, AppConstant.HAS_NEW_ACTIVITY, false);
	}

	/**
	 * Stays true until showGuideDialog writes false, so it records whether the guide has been
	 * shown yet.
	 */
	private boolean isFirstLoading() {
		return (boolean) SharedPreferenceUtils.get(mMainActivity, AppConstant.FIRST_LOADING, true);
	}
	
	/**
	 * Dismisses the dialog and drops the reference. hidePayDialog only dismisses, and
	 * releasePayDialog only drops the reference.
	 */
	public void closePayDialog(){
		if(mPayDialogView != null && mPayDialogView.isShowing()){
			mPayDialogView.dismiss();
		}
		mPayDialogView = null;
	}
	
	public void hideActivityDialog() {
		if (mActivityDialog != null && mActivityDialog.isShowing()) {
			mActivityDialog.dismiss();
		}
	}

	public void hideGPSDialog() {
		if (mGPSTipDialog != null && mGPSTipDialog.isShowing()) {
			mGPSTipDialog.dismiss();
		}
	}
	
	public void hidePayDialog(){
		if(mPayDialogView != null && mPayDialogView.isShowing()){
			mPayDialogView.dismiss();
		}
	}
	
	public void releasePayDialog(){
		mPayDialogView = null;
	}
	
	public void showActivityDialog() {
		showActivityDialog(false);
	}

	/**
	 * Before the guide has run, nothing is shown. While the update or pay dialog is up, the
	 * activity dialog is hidden instead. Otherwise it shows only when showImmediately is set or
	 * HAS_NEW_ACTIVITY is true; e.g. false with no new activity returns before creating the
	 * dialog.
	 */
	public void showActivityDialog(boolean showImmediately) {
		if(isFirstLoading()){
			return;
		}
		if(mVersionUpdateDialog != null
				&& mVersionUpdateDialog.isShowing()){
			hideActivityDialog();
		} else if(mPayDialogView != null
				&& mPayDialogView.isShowing()){
			hideActivityDialog();
		} else if (!showImmediately && !hasNewActivity()) {
			return;
		} else {
			if (null == mActivityDialog) {
				mActivityDialog = new ActivityDialog(mMainActivity);
			}
			// The dialog is hidden before showIfAvailable so it starts from a dismissed state, and
			// the GPS tip is hidden so it is not left underneath.
			hideActivityDialog();
			hideGPSDialog();
			mActivityDialog.showIfAvailable(showImmediately);
		}
	}

	public void showGPSDialog() {
		// While the update dialog shows, nothing happens and a visible GPS tip stays as it is. A
		// showing guide, pay or activity dialog hides the tip instead. The tip dialog is built
		// once and reused.
		if (mVersionUpdateDialog != null
				&& mVersionUpdateDialog.isShowing()){
		} else if(mGuideDialog != null
				&& mGuideDialog.isShowing()){
			hideGPSDialog();
		} else if(mPayDialogView != null
				&& mPayDialogView.isShowing()){
			hideGPSDialog();
		} else if(mActivityDialog != null
				&& mActivityDialog.isShowing()){
			hideGPSDialog();
		} else {
			if(mGPSTipDialog == null) {
				mGPSTipDialog = DialogUtil.showTipsDialog(mMainActivity, AppUtils.getString(R.string.gps_open_tip));
			}
			hideGPSDialog();
			mGPSTipDialog.show();
		}
	}
	
	public void showGuideDialog() {
		if(!isFirstLoading()){
			return;
		}
		// The null check shows the guide at most once per helper. FIRST_LOADING is written false
		// before the guide shows, so a later launch skips it.
		if(mGuideDialog == null){
			SharedPreferenceUtils.put(mMainActivity, AppConstant.FIRST_LOADING, false);
			hidePayDialog();
			hideActivityDialog();
			mGuideDialog = new GuideDialog(mMainActivity);
			mGuideDialog.show();
			// When the guide is dismissed, the activity dialog gets its turn, since FIRST_LOADING
			// is now false.
			mGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					showActivityDialog();
				}
			});
		}
	}
	
	public boolean showPayDialog(){
		// Every path ends with the pay dialog hidden and returns false. The branches differ only
		// in which other dialog was found showing.
		if(mVersionUpdateDialog != null
				&& mVersionUpdateDialog.isShowing()){
			hidePayDialog();
		} else if(mGuideDialog != null
				&& mGuideDialog.isShowing()){
			hidePayDialog();
		} else {
			hidePayDialog();
			return false;
		}
		return false;
	}
	
	public void showUpdateDialog(VersionData versionData, MaterialDialog.SingleButtonCallback onConfirmClickListener) {
		// The dialog is built once, on the first call with non-null data; later calls ignore
		// versionData and re-show the existing dialog. A forced update uses a single-button tips
		// dialog and an optional one uses a confirm dialog.
		if(mVersionUpdateDialog == null && versionData != null) {
			if(versionData.isForcibly()) {
				mVersionUpdateDialog = DialogUtil.showTipsDialog(mMainActivity,
						AppUtils.getString(R.string.version_update),
						versionData.getDesc(),
						AppUtils.getString(R.string.update),
						onConfirmClickListener);
			} else {
	            mVersionUpdateDialog = DialogUtil.showConfirmDialog(mMainActivity,
	                    AppUtils.getString(R.string.version_update),
	                    versionData.getDesc(),
	                    AppUtils.getString(R.string.update),
	                    onConfirmClickListener);
			}
            mVersionUpdateDialog.setCancelable(false);
            // After the update dialog closes, the pay dialog and then the activity dialog are
            // retried, in that order.
            mVersionUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
					showPayDialog();
					showActivityDialog();
				}
			});
		}
		// The pay, activity and GPS dialogs are hidden first so they do not sit over the update
		// dialog. If it is already showing, nothing changes.
		if(mVersionUpdateDialog != null 
				&& !mVersionUpdateDialog.isShowing()){
			hidePayDialog();
			hideActivityDialog();
			hideGPSDialog();
			mVersionUpdateDialog.show();
		}
	}
}
