/*
 * Lets the user request a withdrawal of points. The caller starts this screen for a result,
 * passing the available balance and an id, and the balance is shown. okBtn posts the typed amount
 * to Apis.applyWithdrawal. On success the screen returns RESULT_OK and closes, so the caller can
 * react; on failure it stays open and shows the error message.
 */
package com.melrenia.xysmartdr.module.integration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.HashMap;
import java.util.Map;

public class ApplyIntegralWhitdrawalActivity extends BaseActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.backIv)
    ImageView backIv;

    @BindView(R.id.integralTv)
    TextView integralTv;

    @BindView(R.id.inputIntegralCil)
    CommInputLayout inputIntegralCil;

    @BindView(R.id.okBtn)
    Button okBtn;

    private int integral;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_integral_whitdrawal);
        ButterKnife.bind(this);
        // Both extras default to 0 when the intent does not carry them.
        integral = getIntent().getIntExtra("integral",0);
        id = getIntent().getIntExtra("id",0);
        integralTv.setText(integral+"");
    }

    /**
     * Takes a BaseActivity so that startActivityForResult delivers the result back to that caller
     * under requestCode.
     */
    public static void startActivity(BaseActivity context,int integral,int id,int requestCode){
        Intent intent = new Intent(context, ApplyIntegralWhitdrawalActivity.class);
        intent.putExtra("integral",integral);
        intent.putExtra("id",id);
        context.startActivityForResult(intent,requestCode);
    }

    @OnClick({R.id.backIv,R.id.okBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;

            case R.id.okBtn:
                // Only checks that the input is not empty; the amount is then sent as typed.
                if (isEmpty(inputIntegralCil.getText())){
                    return;
                }
                ok();
                break;
        }
    }

    private void ok() {
        showProgress();
        Map params = new HashMap();
        // Sends the raw input text under the key points.
        params.put("points",inputIntegralCil.getText());
        post(Apis.applyWithdrawal, params, new OnRequestCallBack() {

            @Override
            public void onOk(int code, String msg, String data) {
                // Hides the progress indicator in both callbacks, so it never stays on screen
                // after a response.
                hideProgress();
                showToast(msg);
                // Sets RESULT_OK before finish() so the caller learns the request was accepted;
                // the toast is the only feedback left visible.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}
