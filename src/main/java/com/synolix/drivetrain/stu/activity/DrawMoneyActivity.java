/*
 * Collects an Alipay account, a name and an amount, checks them in order and submits a withdrawal
 * request. The screen closes once the server accepts it. The amount field passes through
 * MoneyFilter, and the amount is sent as a BigDecimal parsed from the text, so no floating-point
 * rounding touches it. The progress dialog shown before the request is dismissed in the finish
 * callback on every outcome.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.text.MoneyFilter;
import com.synolix.drivetrain.stu.R;

import java.math.BigDecimal;

/**
 * Withdraws money from the wallet to an Alipay account. MyWalletActivity reloads the balances
 * when this screen closes.
 */
public class DrawMoneyActivity extends AActivity {

    private EditText mEtAccount;

    private EditText mEtName;

    private EditText mEtMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money);

        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        // Every edit to the amount goes through MoneyFilter before it reaches the text.
        mEtMoney.setFilters(new InputFilter[] {new MoneyFilter()});
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawMoney(mEtAccount.getText().toString().trim(), mEtName.getText().toString().trim(),
                        mEtMoney.getText().toString());
            }
        });
    }

    /**
     * Only the first failing check is reported. Account and name are trimmed and the amount is
     * not. The zero check uses signum, so 0, 0.0 and 0.00 are all rejected alike, even though they
     * differ in scale.
     */
    private void drawMoney(String account, String name, String fee) {
        if (account.isEmpty()) {
            complain("请输入支付宝账号");
        } else if (name.isEmpty()) {
            complain("请输入姓名");
        } else if (fee.isEmpty()) {
            complain("请输入金额");
        } else if (new BigDecimal(fee).signum() == 0) {
            complain("请输入有效的金额");
        } else {
            // Success shows a notice and finishes the screen. The dialog is closed in onFinish
            // whether the call succeeds or fails.
            showProgressDialog("正在提交");
            Api.student2.changeToCash(account, name, new BigDecimal(fee))
                    .onSucc(new ApiSender.SuccessListener<String>() {
                        @Override
                        public boolean onSuccess(ApiContext c, String o) {
                            complain("提现申请已提交");
                            finish();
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
    }
}
