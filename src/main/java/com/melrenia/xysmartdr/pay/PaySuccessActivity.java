/*
 * Shows a payment-success screen with the payment type and order number from its launch Intent.
 * startActivity stores both under the keys "payType" and "orderId", and onCreate reads them back
 * under the same keys after the views are bound. Taps on the back icon and the two buttons all
 * arrive in onViewClicked.
 */
package com.melrenia.xysmartdr.pay;

import android.content.Context;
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

public class PaySuccessActivity extends BaseActivity{

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.go_detail_btn)
    Button goDetailBtn;
    @BindView(R.id.go_home_btn)
    Button goHomeBtn;
    @BindView(R.id.order_no_tv)
    TextView orderNoTv;
    @BindView(R.id.pay_type_tv)
    TextView payTypeTv;

    private String payType;
    private String orderId;

    /**
     * The extra keys must match those read in onCreate. If an extra is missing, the screen shows
     * the text "null" after its label.
     */
    public static void startActivity(final Context mContext,
                                     final String payType,
                                     final String orderid){
        Intent intent = new Intent(mContext,PaySuccessActivity.class);
        intent.putExtra("payType",payType);
        intent.putExtra("orderId",orderid);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysucces);
        // Binding looks the views up in the layout set on the line before, so it must follow
        // setContentView.
        ButterKnife.bind(this);

        payType = getIntent().getStringExtra("payType");
        orderId = getIntent().getStringExtra("orderId");
        payTypeTv.setText("支付方式："+payType);
        orderNoTv.setText("订单号："+orderId);
    }



    @OnClick({R.id.back_iv, R.id.go_detail_btn, R.id.go_home_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back icon closes this screen.
            case R.id.back_iv:
                finish();
                break;
            case R.id.go_detail_btn:
                break;
            case R.id.go_home_btn:
                break;
        }
    }
}
