// Stand-in for the QR library com.yzq.zxinglibrary (not served by the registry). The real
// CaptureActivity is a camera scanner; there is no camera here, so this plain stand-in screen takes
// the code as a keyboard-wedge scanner delivers it: typed into its text field, 确定 returns it under
// the "codedContent" extra with RESULT_OK; Back returns RESULT_CANCELED with no extra.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The scan screen: a text field for the code and a 确定 button. */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText codeEt = new EditText(this);
        Button okBtn = new Button(this);
        okBtn.setText("确定");
        okBtn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", codeEt.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(codeEt);
        layout.addView(okBtn);
        setContentView(layout);
    }
}
