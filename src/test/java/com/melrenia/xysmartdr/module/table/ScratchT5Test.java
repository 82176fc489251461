package com.melrenia.xysmartdr.module.table;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchT5Test extends TableScreens {
    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        openShop("13800000069", "2");
        addTable("A1");
        grantStorageAndCamera();
        OrderQrCodeListActivity list = next(tapMine("点餐码设置"), OrderQrCodeListActivity.class);
        waitRunning(() -> rowOrNull(list.findViewById(R.id.recyclerView), "A1") != null);
        tap(row(list.findViewById(R.id.recyclerView), "A1"), "A1");
        OrderQrCodeDetailActivity detail = next(list, OrderQrCodeDetailActivity.class);
        waitRunning(() -> detail.findViewById(R.id.codeLlt).getWidth() > 0);
        System.out.println("PROBE size " + detail.findViewById(R.id.codeLlt).getWidth() + "x" + detail.findViewById(R.id.codeLlt).getHeight()
                + " granted=" + XXPermissions.isGranted(detail, "android.permission.MANAGE_EXTERNAL_STORAGE")
                + " dialogBefore=" + dialogText() + " latest=" + ShadowDialog.getLatestDialog());
        click(detail.findViewById(R.id.saveBtn));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        System.out.println("PROBE after toast=" + toast() + " dialog=" + dialogText() + " latest=" + ShadowDialog.getLatestDialog() + " saved=" + Gallery.saved);
    }
}
