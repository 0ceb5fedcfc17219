/*
 * The device's part: what a phone does that Robolectric, the host here, leaves undone. Installing
 * starts a new process (FileProvider's static cache of the app's folders, which differ from test
 * to test under Robolectric, starts empty), grants the manifest's permissions (all of them normal ones) and gives the package a signing
 * certificate, on a phone with storage mounted and 2 GiB free; FileDownloader's bound service gets its binder; the main looper runs while the app
 * waits on its threads; an activity that the app starts is built from its intent.
 */
package com.dorrira.app.fzjh.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class Device {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void install() {
        Application app = app();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        shadowOf(app).grantPermissions(info.requestedPermissions);
        info.signatures = new Signature[] {new Signature(("CN=" + app.getPackageName()).getBytes())};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[] {Environment.getExternalStorageDirectory(), app.getFilesDir()}) {
            ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
        }
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service runs in a process of its own: the context it holds is not the app's.
        Context appContext = FileDownloadHelper.getAppContext();
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        FileDownloadHelper.holdContext(appContext);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the package's launcher activity as the home screen does. */
    public static Activity launch() {
        return build(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Builds the activity that the app started last, or null when it started none. */
    public static Activity startNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : build(intent);
    }

    private static Activity build(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its delayed tasks included, until done answers true; false after 20 s. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
