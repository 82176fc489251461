/*
 * Checks the update flow from the mine page. With nothing published, the check reports the app is
 * current. After a newer version is published through the admin endpoint, the check shows a dialog
 * with its version name and notes. The download is written under download_apk on external storage,
 * and an ACTION_VIEW intent for the apk through the app's content provider is started. Storage
 * access, an external directory and an activity handling that intent are set up in Robolectric
 * first, so the app can save the file and hand it over.
 */
package com.melrenia.xysmartdr.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.MerchantCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** J6: 店铺管理 → 检查更新: a newer version is offered, downloaded with progress and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends MerchantCase {

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = home("13800000061");
        TextView updateTv = mine(main).getView().findViewById(R.id.updateTv);
        click(updateTv);
        // Before any publish, the check answers that the app is current.
        waitUntil(() -> "当前已经是最新版本了".equals(toast()));

        // the platform publishes 2.0.14; an apk is a zip file
        byte[] apk = new byte[200_000];
        // Only the zip signature bytes are set; the saved file is later compared with this array
        // byte for byte.
        apk[0] = 'P';
        apk[1] = 'K';
        // Version code 213 is refused because it is not above the current one.
        assertEquals("版本号必须大于当前版本213", upload("api/admin/publishVersion",
                Map.of("version_code", "213", "version_name", "2.0.13"), "a.apk", apk).get("msg").getAsString());
        assertEquals(200, upload("api/admin/publishVersion", Map.of("version_code", "214", "version_name", "2.0.14",
                "content", "修复已知问题"), "a.apk", apk).get("code").getAsInt());
        // the user allowed file access in the settings; the system's package installer is there
        shadowOf(main.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // Gives the shadow environment an external directory for the download.
        ShadowEnvironment.addExternalDir("sdcard");
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        // Registers an installer activity and a filter for content URIs of the apk MIME type, so
        // the install intent resolves to a target.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, filter);

        click(updateTv);
        // The second check shows the published version name and notes.
        waitUntil(() -> dialogText().contains("新版本号：2.0.14"));
        assertTrue(dialogText().contains("修复已知问题"));
        tap(dialog(), "立即更新");
        Intent[] install = new Intent[1];
        // Polls the started activities until the one caught is a view intent; the one-element
        // array lets the lambda hand it out.
        waitUntil(() -> (install[0] = started(main)) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed over as a content URI from the app's provider, not as a file path.
        assertEquals("com.melrenia.xysmartdr.provider", install[0].getData().getAuthority());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "download_apk").listFiles();
        // Exactly one file is saved, and it holds the published bytes unchanged.
        assertEquals(1, saved.length);
        assertArrayEquals(apk, Files.readAllBytes(saved[0].toPath()));
        AppUpdateProgressDialog progress = null;
        // The last progress dialog shown is the one checked: it ends at 100% and is closed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AppUpdateProgressDialog) {
                progress = (AppUpdateProgressDialog) d;
            }
        }
        assertEquals("正在下载 100%", ((TextView) progress.findViewById(R.id.progressTv)).getText().toString());
        assertTrue(!progress.isShowing());
    }
}
