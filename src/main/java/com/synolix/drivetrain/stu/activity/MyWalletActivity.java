/*
 * Shows the student's wallet balances and links to the bill details, withdrawal and recharge
 * screens. loadData requests the balances each time the screen starts, and bindData writes the
 * three amounts into the layout. A progress dialog covers the request.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.MyPokectModel;
import com.synolix.drivetrain.stu.R;

public class MyWalletActivity extends AActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }

    /**
     * Loading in onStart rather than onCreate refreshes the balances whenever the screen comes
     * back into view, such as after returning from PayActivity or DrawMoneyActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single action is always shown in the bar and opens BillDetailsActivity.
        menu.add(0, 0, 0,"账单明细").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        startActivity(new Intent(MyWalletActivity.this, BillDetailsActivity.class));
                        return false;
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each amount is formatted with two decimals after the ￥ sign, so 12.5 shows as ￥12.50. text1
     * holds the remaining amount, text2 the frozen amount and text3 the total.
     */
    private void bindData(MyPokectModel model) {
        ((TextView) findViewById(R.id.text1)).setText(String.format("￥%.2f", model.getRemainMoney()));
        ((TextView) findViewById(R.id.text2)).setText(String.format("￥%.2f", model.getFrozenMoney()));
        ((TextView) findViewById(R.id.text3)).setText(String.format("￥%.2f", model.getTotalMoney()));
    }

    private void loadData() {
        showProgressDialog();
        Api.student2.getMyPokect()
                .onSucc(new ApiSender.SuccessListener<MyPokectModel>() {
                    @Override
                    public boolean onSuccess(ApiContext c, MyPokectModel o) {
                        bindData(o);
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

    /**
     * Routes the two buttons by id to the withdrawal and recharge screens, and any other id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_draw_money:
                startActivity(new Intent(this, DrawMoneyActivity.class));
                break;
            case R.id.btn_pay:
                startActivity(new Intent(this, PayActivity.class));
                break;
            default:
                break;
        }
    }
}
