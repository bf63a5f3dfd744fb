/*
 * Tops up the student's balance through Alipay. onClick validates the typed amount, pay asks the
 * server for a recharge number, and pay1 builds the payment string and runs PayTask on a worker
 * thread. The result comes back on the UI thread into mPayResult. showPayResult shows it at once
 * if the screen is already back in front, or later from onRestart, and mRestarted decides which.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.text.MoneyFilter;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MakeOrderDialogFragment;
import com.synolix.drivetrain.stu.utils.alipay.AlipayUtils;
import com.synolix.drivetrain.stu.utils.alipay.PayResult;

import java.math.BigDecimal;

public class PayActivity extends AActivity {

    private EditText mEtMoney;

    /**
     * Holds a payment result that has not been shown yet. showPayResult clears it, so each result
     * is shown once.
     */
    private PayResult mPayResult;
    /**
     * True from onRestart until the next onStop.
     */
    private boolean mRestarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        mEtMoney = (EditText) findViewById(R.id.et_money);
        mEtMoney.setFilters(new InputFilter[] {new MoneyFilter()});
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs once the Alipay screen is left and this one returns. A result the payment
        // thread hands over later, while this screen shows, is handled when it comes.
        mRestarted = true;
        showPayResult();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRestarted = false;
    }

    private void showPayResult() {
        if (mPayResult != null) {
            // "9000" leads to the success dialog, whose button closes the screen, and "8000" shows
            // a pending message. Any other status shows the failure text with the result memo.
            switch (mPayResult.getResultStatus()) {
                case "9000":
                    MakeOrderDialogFragment.newInstance(R.drawable.ic_dialog_success,
                            "充值成功",
                            "系统正在帮您预约课程中，\n稍后会通知您")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show(getFragmentManager(), null);
                    break;
                case "8000":
                    complain("支付结果确认中");
                    break;
                default:
                    complain("支付失败:" + mPayResult.getMemo());
                    break;
            }
            // Clearing it here stops a later onRestart from repeating the same message.
            mPayResult = null;
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            final String fee = mEtMoney.getText().toString();
            if (fee.isEmpty()) {
                complain("请输入金额");
            } else {
                // Empty input is rejected before parsing. A zero amount such as 0.00 has signum 0
                // and is rejected too, while 12.50 goes on to pay.
                BigDecimal money = new BigDecimal(fee);
                if (money.signum() == 0) {
                    complain("请输入有效的金额");
                } else {
                    pay(money);
                }
            }
        }
    }

    /**
     * Fetches a recharge number for the amount from the server first, and pay1 runs only once that
     * number arrives.
     */
    private void pay(final BigDecimal money) {
        showProgressDialog();
        Api.student2.getPayRechargeNO(money)
                .onSucc(new ApiSender.SuccessListener<String>() {
                    @Override
                    public boolean onSuccess(ApiContext c, String o) {
                        pay1(money, o);
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext c) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }

    private void pay1(BigDecimal price, String orderNo) {
        // The pay info combines the server's recharge number, the amount's string form and the
        // notify address constant from AlipayUtils.
        final String payInfo = AlipayUtils.createPayInfo(orderNo,
                price.toString(), AlipayUtils.ALIPAY_NOTIFY_URL_2);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay returns only when the Alipay flow ends, so it runs on its own thread
                // instead of the UI thread.
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(payInfo);
                final PayResult payResult = new PayResult(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the result on the UI thread. If the screen is already back in
                        // front the result is shown now; otherwise onRestart shows it.
                        mPayResult = payResult;
                        if (mRestarted) {
                            showPayResult();
                        }
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
