/*
 * Checks a server endpoint for a newer build and, when one is reported, leads the user through a
 * confirmation dialog, a storage permission request, an APK download with a progress dialog and a
 * hand-off to the system package installer. startUpdate stores the calling activity in the static
 * mActivity, which showDialog, startDownLoadApk, installApk and isSignedLikeSelf read later, so a
 * check must run before any of them. The static dialog field links showDialog to the download
 * callbacks that update and dismiss it. Download progress is saved through SPUtil so that a later
 * check can tell a partial file from a finished one.
 */
package com.melrenia.xysmartdr.update;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.AppUtil;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.MD5;
import com.melrenia.xysmartdr.utils.SPUtil;
import com.melrenia.xysmartdr.utils.SystemUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UpdateHelper {
    /**
     * Set by startUpdate and read by the download, install and signature helpers; it holds the
     * activity that began the latest check.
     */
    static BaseActivity mActivity;
    /**
     * Created by showDialog and used by the startDownLoadApk callbacks, so showDialog has to run
     * before each download starts, as every call site here does.
     */
    private static AppUpdateProgressDialog dialog;

    /**
     * Same as type 0: the loading indicator is shown and toasts appear for "no update" and for
     * errors.
     */
    public static void checkUpdate(BaseActivity activity) {
        checkUpdate(activity, 0);
    }

    /**
     * type 1 runs quietly, with no loading indicator and no toasts; type 0 shows both; any other
     * value shows the indicator but no toasts.
     */
    public static void checkUpdate(BaseActivity activity, int type) {
        startUpdate(activity, type);
    }


    /**
     * Posts the device's system UI name as system_ui to Apis.updateVersion, and the JSON response
     * decides whether the update dialog appears.
     */
    private static void startUpdate(BaseActivity activity, int type) {
        mActivity = activity;
        HashMap<String, String> params = new HashMap<>();
        params.put("system_ui", SystemUtil.getName());
        if (type != 1) {
            activity.showProgress();
        }
        NetworkManager.INSTANCE.post(Apis.updateVersion, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String message, String retultStr) {
                if (type != 1) {
                    activity.hideProgress();
                }

                String downloadUrl = GsonUtils.getStringFromJSON(retultStr, "downloadurl");
                // Read before the dialog is shown, so it holds progress saved by an earlier
                // download, not by one this check starts.
                String downprogress = SPUtil.getString(AppConstants.sp_download_progress, "");
                // A missing or empty downloadurl is treated the same as "already up to date".
                if (!TextUtils.isEmpty(downloadUrl)) {
                    // downloadurl is appended to MainApplication.cdnUrl; the MD5 of this full URL
                    // also names the local file, so one URL always maps to one path.
                    final String apkUrl = MainApplication.cdnUrl + downloadUrl;
                    int versionCode = GsonUtils.getIntFromJSON(retultStr, "version_code");
                    String versionName = GsonUtils.getStringFromJSON(retultStr, "version_name");
                    String versionDesc = GsonUtils.getStringFromJSON(retultStr, "content");
                    int enforce = GsonUtils.getIntFromJSON(retultStr, "enforce");
                    // Only a version_code above 213 counts as newer; 213 or lower falls through to
                    // the up-to-date branch.
                    if (versionCode > 213) {
                        UpdateHelper.showUpdateDialog(activity, "" + versionName, versionDesc, enforce, new AgreeDialogImpl() {
                            @Override
                            public void onAgreeClick(Dialog dialog) {

                                // When SystemUtil.isEmui() is true, the update goes through an app
                                // market's detail page for this package instead of the in-app
                                // download.
                                if (SystemUtil.isEmui()) {
                                    AppUtil.launchAppDetail(MainApplication.getAppContext(), "com.melrenia.xysmartdr", "com.huawei.appmarket");
                                } else {
                                    XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                            // External storage root, then download_apk/, then the
                                            // MD5 hex of apkUrl plus .apk; this matches the folder
                                            // and name given to FileCallback in startDownLoadApk.
                                            File file = new File(Environment.getExternalStorageDirectory() + "/download_apk/" + MD5.getStringMD5(apkUrl) + ".apk");
                                            if (file.exists()) {
                                                // A saved progress below 100 marks the file as a
                                                // partial download, so it is deleted and fetched
                                                // again from the start. Example: saved "42.5" gives
                                                // 42.5 < 100, so the file is re-downloaded; saved
                                                // "100.0" moves on to the signature check.
                                                if (!TextUtils.isEmpty(downprogress) && Float.parseFloat(downprogress) < 100) {
                                                    file.delete();
                                                    showDialog();
                                                    startDownLoadApk(apkUrl);
                                                } else if (isSignedLikeSelf(file)) {
                                                    installApk(file.getAbsolutePath());
                                                } else {
                                                    file.delete();
                                                    showDialog();
                                                    startDownLoadApk(apkUrl);
                                                }

                                            } else {
                                                showDialog();
                                                startDownLoadApk(apkUrl);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                            // When the user has blocked further prompts, a toast
                                            // is shown and the permission settings page is opened;
                                            // any other denial is only logged.
                                            if (doNotAskAgain) {
                                                LogUtil.e("frank", "被永久拒绝授权，请手动授予");
                                                ToastUtil.INSTANCE.showToast(activity, "被永久拒绝授权，请手动授予");
                                                XXPermissions.startPermissionActivity(activity, permissions);
                                            } else {
                                                LogUtil.e("frank", "获取权限失败");
                                            }

                                        }
                                    });

                                }
                            }

                            @Override
                            public void onCancelClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Types other than 0 stay silent when no newer build exists.
                        if (type == 0) {
                            activity.showToast("当前已经是最新版本了");
                        }

                    }
                } else {
                    if (type == 0) {
                        activity.showToast("当前已经是最新版本了");
                    }

                }

            }

            @Override
            public void onError(int code, String message) {
                // Only type 0 hides the indicator and shows the error code and message.
                if (type == 0) {
                    activity.hideProgress();
                    activity.showToast("errorCode:" + code + ",errorMessage:" + message);
                }
            }
        });

    }

    /**
     * A new progress dialog is made on each call and stored in the static field. The key listener
     * consumes only the first Back event (repeat count 0) and shows a toast instead of closing;
     * repeated Back events return false and go on to default handling.
     */
    private static void showDialog() {
        dialog = new AppUpdateProgressDialog(mActivity);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Toast.makeText(mActivity, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
                result = true;
            }
            return result;
        });
        dialog.show();
    }

    private static void startDownLoadApk(String downloadURL) {
        // Tagged with mActivity so OkGo requests can be cancelled by that tag; the file is saved
        // under the same folder and name that checkUpdate looks for.
        OkGo.<File>get(downloadURL)
                .tag(mActivity)
                .execute(new FileCallback(Environment.getExternalStorageDirectory().toString() + "/download_apk/", MD5.getStringMD5(downloadURL) + ".apk") {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The progress dialog is closed before the installer is opened.
                        dialog.dismiss();
                        installApk(response.body().getAbsolutePath());
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Saved as a float percentage string. Example: 3,000,000 of 12,000,000
                        // bytes gives "25.0"; a later check reads it to find partial files.
                        SPUtil.setString(AppConstants.sp_download_progress, "" + progress.currentSize * 100.0f / progress.totalSize);
                        // The int cast truncates, so 99.9 appears as 99.
                        dialog.setProgress((int) (progress.currentSize * 100.0f / progress.totalSize));
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // On failure the dialog closes, and the partial file and its saved
                        // progress stay behind for the next check to handle.
                        dialog.dismiss();
                    }
                });
    }


    private static void installApk(String path) {
        File file = new File(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so NEW_TASK has to be added after it and not before.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置权限
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       //设置任务栈
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(mActivity, "com.melrenia.xysmartdr.provider", file), "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                    // 申请安装未知来源应用的权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                }
            }
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        // The intent is started only if some activity can handle it; otherwise the method returns
        // without notice.
        List<ResolveInfo> resolveInfos = mActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos.size() > 0) {
            mActivity.startActivity(intent);
        }
    }


    /**
     * Returns true only when the archive has the same package name as this app and an equal
     * signature array, compared in order by Arrays.equals. An archive that can't be parsed, one
     * with no signatures, or a failed lookup of this app returns false.
     */
    private static boolean isSignedLikeSelf(File file) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo self = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            return mActivity.getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startInstallPermissionSettingActivity(Context context) {
        // Opens the per-app "install unknown apps" settings screen for this package;
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds and shows the version dialog at full width, centred, and returns it. enforce 1 hides
     * the cancel button and blocks closing by Back or outside taps, so the user can only agree.
     * Agree closes the dialog first and then calls onAgreeClick. The current version text is fixed
     * in the code.
     */
    public static Dialog showUpdateDialog(Context context, String newVersionCode, String desc, int enforce, final AgreeDialogImpl impl) {

        final Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        final View view = View.inflate(context, R.layout.dialog_version_update, null);
        TextView update_version_name_tv = view.findViewById(R.id.update_version_name_tv);
        TextView current_version_name_tv = view.findViewById(R.id.current_version_name_tv);
        TextView update_desc_tv = view.findViewById(R.id.update_desc_tv);
        TextView update_cancel_btn = view.findViewById(R.id.update_cancel_btn);
        TextView update_ensure_btn = view.findViewById(R.id.update_ensure_btn);
        current_version_name_tv.setText("当前版本号：2.0.13");
        update_version_name_tv.setText("新版本号：" + newVersionCode);
        update_desc_tv.setText(desc);
        if (enforce == 1) {
            // INVISIBLE keeps the button's space in the layout, so the confirm button does not
            // move.
            update_cancel_btn.setVisibility(View.INVISIBLE);
        }
        update_cancel_btn.setOnClickListener(view1 -> dialog.dismiss());
        update_ensure_btn.setOnClickListener(view12 -> {
            dialog.dismiss();
            impl.onAgreeClick(dialog);
        });
        // This replaces the listener set just above, so cancel both closes the dialog and calls
        // onCancelClick.
        update_cancel_btn.setOnClickListener(view13 -> {
            dialog.dismiss();
            impl.onCancelClick(dialog);
        });
        dialog.setContentView(view);
        dialog.setCancelable(enforce != 1);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }


    /**
     * Callbacks from showUpdateDialog; each gets the dialog after it has already been closed.
     */
    public interface AgreeDialogImpl {
        void onAgreeClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

}
