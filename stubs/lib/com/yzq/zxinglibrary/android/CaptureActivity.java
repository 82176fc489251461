// Stand-in for the QR library com.yzq.zxinglibrary (not served by the registry). The real
// CaptureActivity is a camera scanner; there is no camera here, so this plain stand-in screen
// finishes at once without a result (RESULT_CANCELED, no "codedContent" extra).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

/** The scan screen: no camera here, so it closes with no result. */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
