/*
 * Downloads a new APK, checks its MD5 and starts the system installer, showing progress and error
 * dialogs on the held activity. download picks a storage directory, opens the progress dialog
 * through preExe and starts a FileDownloader task whose listener sends the outcome back to the UI
 * thread. The outcome goes to onPostExecute, which verifies the file and installs it, or calls
 * processError to show an exit-only dialog. The status field copies AsyncTask.Status values so
 * callers can poll progress with getStatus: PENDING until download starts the task, RUNNING while
 * it runs, then FINISHED on error, completion or pause.
 */
package com.dorrira.app.fzjh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorrira.app.fzjh.Constants;
import com.dorrira.app.fzjh.FzjhApplication;
import com.dorrira.app.fzjh.FzjhPreference;
import com.dorrira.app.fzjh.LocalFileProvider;
import com.dorrira.app.fzjh.activity.LauncherActivity;
import com.dorrira.app.fzjh.base.R;

import java.io.File;

public class UpdateTool {
    static final String TAG = "UpdateTool";
    /**
     * Receives every dialog, UI-thread post and finish() call; setActivity swaps it so later
     * callbacks use the new instance.
     */
    private Activity launcherActivity;
    private String filePath;

    private BaseDownloadTask task;

    /**
     * The expected digest is compared exactly against a lowercased computed MD5, so it must be
     * lowercase hex to ever match.
     */
    private final String versionName;
    private final String md5;
    private final int code;
    private final int size;
    private AsyncTask.Status status;
    private ProgressDialog progressDialog;

    public UpdateTool(Activity activity, String versionName,
                             String md5, int code, int size) {
        launcherActivity = activity;
        this.versionName = versionName;
        this.md5 = md5;
        this.code = code;
        this.size = size;
        status = AsyncTask.Status.PENDING;
    }

    public void setActivity(Activity activity) {
        launcherActivity = activity;
    }

    /**
     * Must run on the UI thread before the task starts, since progress callbacks only update the
     * dialog when this field is non-null.
     */
    protected void preExe() {
        progressDialog = new ProgressDialog(launcherActivity,
                R.style.UpdateTheme);
        progressDialog.setMessage("正在下载放置江湖" + versionName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        // The dialog cannot be cancelled by the user; only onPostExecute or cancel() dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * A null file makes this a no-op. On API 24 and above the file is exposed through
     * LocalFileProvider under the authority "<packageName>.fzjh.files.provider", with a read
     * grant. Older versions pass a plain file Uri.
     */
    public static void installApk(final Activity activity, final File file) {

        if (file == null) {
            return;
        }
        Intent installIntent = new Intent();
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            android.util.Log.e("channel--000----",FzjhApplication.getChannel());
            android.util.Log.e("channel--001110----", FzjhApplication.sContext.getApplicationInfo().packageName);
            uri = LocalFileProvider.getUriForFile(activity, FzjhApplication.sContext.getApplicationInfo().packageName+".fzjh.files.provider", file);

        }else{
            uri = Uri.fromFile(file);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(installIntent);
    }

    /**
     * Posts a notification under Constants.UPDATE_ID_NOTICE whose tap relaunches LauncherActivity
     * through a PendingIntent with request code 100 and no flags.
     */
    public static void noticeDownloadError(final Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        int requestCode = 100;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        PendingIntent pendingIntent = PendingIntent.getActivity(FzjhApplication.sContext, requestCode,
                intent, 0);

        LocalUtil.notification(context, "放置江湖应用已下载失败", Constants.UPDATE_ID_NOTICE, pendingIntent, 0);
    }

    /**
     * Returns "success" as soon as the task is started, not when the download ends; the real
     * outcome arrives later through onPostExecute. On the "noSpace" and "error" paths the error
     * dialog is shown before this method returns.
     */
    public String download(final String apkUrl) {
        String rootPath = "";
        long freeMemorySize = StorageUtil.getSDCardFreeMemoryByKB();
        // Free space is reported in KB and compared directly with size. External app storage is
        // tried first, then the app's own directory.
        if (freeMemorySize > size) {
            // 下载到SD卡
            File file = launcherActivity
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (!file.exists()) {
                file.mkdirs();
            }
            rootPath = file.getAbsolutePath();
        } else if (StorageUtil.getApplicationDirFreeMemoryByKB(launcherActivity) > size) {
            // 下载到程序根目录
            rootPath = StorageUtil.getApplicationPath(launcherActivity);
        } else {
            // No progress dialog exists yet on this path, so onPostExecute only shows the
            // storage-space message.
            onPostExecute("noSpace");
            return "noSpace";
        }
        android.util.Log.e(TAG, "rootPath = " + rootPath);

        File file = new File(rootPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                android.util.Log.e(TAG, e.getMessage(), e);
                onPostExecute("error");
                return "error";
            }
        }

        String[] urlSplits = apkUrl.split("/");
        // The local file name is the last '/'-separated segment of the URL, so ".../pkg/game.apk"
        // is saved as "game.apk" in rootPath.
        String fileName = urlSplits[urlSplits.length - 1];

        File apkFile = new File(file, fileName);
        filePath = apkFile.getAbsolutePath();

        android.util.Log.d(TAG, "update filePath = " + filePath);

        preExe();
        // Set before start() so a poll of getStatus never sees PENDING while the task is already
        // running.
        status = AsyncTask.Status.RUNNING;
        task = FileDownloader.getImpl().create(apkUrl);
        task.setPath(apkFile.getAbsolutePath());
        task.setListener(new FileDownloadListener() {
            @Override
            protected void warn(BaseDownloadTask task) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            // Listener callbacks are not assumed to be on the UI thread, so dialog work is posted
            // through runOnUiThread while status is set directly.
            @Override
            protected void error(BaseDownloadTask task, final Throwable e) {
                android.util.Log.e(TAG, e.getMessage(), e);
                launcherActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute("error");
                    }
                });
                status = AsyncTask.Status.FINISHED;
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                android.util.Log.w(TAG, "completed");
                launcherActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute("success");
                    }
                });
                status = AsyncTask.Status.FINISHED;
            }

            // Pausing, including through cancel(), marks the status FINISHED without calling
            // onPostExecute, so no error dialog appears.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes,
                                  int totalBytes) {
                android.util.Log.w(TAG, "paused");
                status = AsyncTask.Status.FINISHED;
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes,
                                   int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag,
                                     boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, final int soFarBytes,
                                    final int totalBytes) {
                android.util.Log.w(TAG, "progress");
                if (progressDialog != null) {
                    launcherActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rounds the percentage down by truncation: 512 of 2048 bytes gives
                            // 0.25 × 100 = 25.
                            int progress = (int) ((float) soFarBytes
                                    / (float) totalBytes * 100f);
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }
        });
        task.start();

        return "success";
    }

    /**
     * A download that fails the MD5 check is handled like a failure: the generic error dialog
     * appears and the partial or corrupt file is deleted, so a later attempt starts fresh.
     */
    protected void onPostExecute(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (result.equals("success")) {
            // 校验文件MD5
            String fileMd5 = Md5.md5sum(filePath).toLowerCase();
            android.util.Log.w(TAG, "cumMd5:" + fileMd5);
            if (!md5.equals(fileMd5)) {
                processError(result);
                File file = new File(filePath);
                if(file.exists()) {
                    file.delete();
                }
                return;
            }

            // The version code and path are saved before the installer opens, and the activity is
            // finished right after handing off to it.
            FzjhPreference.setCurrentApkCodeAndPath(launcherActivity, code, filePath);
            UpdateTool.installApk(launcherActivity, new File(filePath));
            launcherActivity.finish();
        } else {
            processError(result);
        }
    }

    /**
     * Needs download to have created the task first; otherwise task is null when pause() is
     * called.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        task.pause();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void processError(final String result) {
        // Only "noSpace" gets the storage message; "error" and a failed MD5 check both show the
        // generic update-failed text.
        String uiNotice = result.equals("noSpace") ? "存储空间不足" : "新版本《放置江湖》更新失败，请稍后再试";
        AlertDialog.Builder alert = new AlertDialog.Builder(launcherActivity,
                R.style.UpdateTheme);
        alert.setMessage(uiNotice);
        // The dialog cannot be dismissed by back press, and its single button finishes the
        // activity, so every failure ends the launcher activity.
        alert.setCancelable(false);
        alert.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                launcherActivity.finish();
            }
        });
        alert.create().show();
    }

    public AsyncTask.Status getStatus() {
        return status;
    }
}
