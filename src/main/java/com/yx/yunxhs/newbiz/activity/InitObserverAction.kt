/*
 * Observer callback for HomeActivity that branches on its value: a download URL starts the app
 * update flow, while null runs the home screen's startup checks.
 */
package com.yx.yunxhs.newbiz.activity

import android.os.Build
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.dialog.HomeRemindDialog
import com.yx.yunxhs.newbiz.dialog.NormalAppUpDateDialog
import com.yx.yunxhs.newbiz.utils.LogUtils

class InitObserverAction(private val activity: HomeActivity): (String?) -> Unit {
    override fun invoke(downloadUrl: String?) {
        if (downloadUrl != null) {
            // On Android O and later, storage permissions are requested first; the update dialog
            // opens only from UpdateGrantedAction, and a denial does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AndPermission.with(activity)
                    .runtime()
                    .permission(
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
                    ).onGranted(UpdateGrantedAction(activity, downloadUrl))
                    .onDenied(PermissionDeniedAction)
                    .start()
            } else {
                NormalAppUpDateDialog.newInstance(downloadUrl).show(activity.supportFragmentManager)
            }

        } else {
            LogUtils.i(">>>>>>>>>${HomeActivity.mBluetoothStartServiceSuccess}")
            // The ECG device check runs only when HomeActivity's shared Bluetooth service flag is
            // set.
            if (HomeActivity.mBluetoothStartServiceSuccess) {
                activity.checkEcgDevice()
            }
            LogUtils.i(">>>>>>>>>${UserInfoUtil.get().userInfo?.birthday}")
            // The profile counts as incomplete when birthday or name is null or empty, or sex is
            // null; a missing userInfo also counts as incomplete.
            if (UserInfoUtil.get().userInfo?.birthday.isNullOrEmpty() || UserInfoUtil.get().userInfo?.name.isNullOrEmpty() ||  UserInfoUtil.get().userInfo?.sex == null) {
                HomeRemindDialog.newInstance().show(activity.supportFragmentManager)
            }


        }

    }
}
