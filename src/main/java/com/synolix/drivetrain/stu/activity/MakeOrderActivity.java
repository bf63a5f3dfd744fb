/*
 * Shows the lessons a student picked for one day with one coach, their summed price and the
 * student's account balance, and books them when the button is pressed. onCreate reads the intent
 * extras, then initData totals the prices and ids, bindData fills the views and loadMoney fetches
 * the balance. submit sends the ids, and the returned status picks a result dialog; status 4 leads
 * to a payment method chooser. From there pay gets an order number and pay1 runs Alipay on a
 * worker thread. The payment outcome is parked in mPayResult, and showPayResult shows it either at
 * once or at the next onResume, depending on mResumed.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ScheduleListDailyStudentHoursModel;
import com.draterel.comm.data.model.SelectResultModel;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.MakeOrderDialogFragment;
import com.synolix.drivetrain.stu.fragment.SelectPayMethodDialogFragment;
import com.synolix.drivetrain.stu.utils.alipay.AlipayUtils;
import com.synolix.drivetrain.stu.utils.alipay.PayResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 预约下单
 */
public class MakeOrderActivity extends AActivity {

    /**
     * Intent extra keys. onCreate reads back a String name and phone, a Serializable list of
     * ScheduleListDailyStudentHoursModel and a joda DateTime, and casts them to those types, so
     * callers must put values of these types here.
     */
    public static final String KEY_COACH_NAME = "KEY_COACH_NAME";
    public static final String KEY_COACH_PHONE = "KEY_COACH_PHONE";
    public static final String KEY_LIST_DATA = "KEY_LIST_DATA";
    public static final String KEY_DATE = "KEY_DATE";

    private List<ScheduleListDailyStudentHoursModel> mListData;
    /**
     * Schedule ids of the chosen lessons, in list order. initData fills them once, and the same
     * list is sent to both submitSelects and getPayOrderNO.
     */
    private List<Long> mIds = new ArrayList<Long>();
    private ListView mListView;
    private TextView mTvName, mTvPhone, mTvDate, mTvMoney1, mTvMoney2;

    private String mCoachName;
    private String mCoachPhone;
    private DateTime mDate;
    /**
     * mTotalPrice is the sum of every lesson price. mMoney is the account balance and stays null
     * until getMyMoney succeeds.
     */
    private BigDecimal mTotalPrice, mMoney;
    /**
     * Alipay outcome waiting to be shown. pay1 sets it on the main thread and showPayResult clears
     * it, so each outcome is shown once.
     */
    private PayResult mPayResult;
    /**
     * True only between onResume and onPause, so a result dialog is not shown from a paused
     * screen.
     */
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_order);

        mCoachName = getIntent().getStringExtra(KEY_COACH_NAME);
        mCoachPhone = getIntent().getStringExtra(KEY_COACH_PHONE);
        mListData = (List<ScheduleListDailyStudentHoursModel>) getIntent().getSerializableExtra(KEY_LIST_DATA);
        mDate = (DateTime) getIntent().getSerializableExtra(KEY_DATE);

        mListView = (ListView) findViewById(android.R.id.list);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvMoney1 = (TextView) findViewById(R.id.tv_money1);
        mTvMoney2 = (TextView) findViewById(R.id.tv_money2);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // initData must run before bindData, because bindData formats mTotalPrice.
        initData();

        bindData();

        // The balance request starts after the views are bound, so its callback can write into
        // mTvMoney2.
        loadMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Picks up a payment result that arrived while this screen was paused, for example while
        // the Alipay screen was in front.
        showPayResult();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    /**
     * An empty list leaves mIds empty and the total at 0, which is shown as "0.00 元". Two lessons
     * priced 150.00 each give two ids and a total of 300.00.
     */
    private void initData() {
        // ids
        mTotalPrice = new BigDecimal(0);
        for (ScheduleListDailyStudentHoursModel model : mListData) {
            mIds.add(model.getScheduleID());
            mTotalPrice = mTotalPrice.add(model.getPrice());
        }
    }

    private void bindData() {
        mTvName.setText(mCoachName);
        mTvPhone.setText(mCoachPhone);
        mTvDate.setText(mDate.toString("yyyy-MM-dd"));

        mListView.setAdapter(new LListAdapter(this, 0, mListData));

        // 课程价格
        mTvMoney1.setText(String.format("%.2f 元", mTotalPrice));
    }

    private void loadMoney() {
        // 账户余额
        showProgressDialog();
        Api.student2.getMyMoney()
                .onSucc(new ApiSender.SuccessListener<BigDecimal>() {

                    @Override
                    public boolean onSuccess(ApiContext context, BigDecimal money) {
                        mMoney = money;
                        mTvMoney2.setText(String.format("%.2f 元", money));
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }

    /**
     * Books the selected schedule ids and branches on the returned status. Statuses 1 and 2 show a
     * success dialog, and 2 notes that some lessons failed. Status 3 shows a failure dialog. The
     * buttons of all three dialogs open HomeActivity and close this screen. Status 4 opens the
     * payment method chooser, and any other status shows no dialog.
     */
    private void submit() {
        showProgressDialog();
        Api.student2.submitSelects(mIds)
                .onSucc(new ApiSender.SuccessListener<SelectResultModel>() {

                    @Override
                    public boolean onSuccess(ApiContext context, final SelectResultModel result) {
                        switch (result.getStatus()) {
                            case 1:
                                MakeOrderDialogFragment.newInstance(R.drawable.ic_dialog_success, "预约成功", "请保持通讯畅通，关注课程动态\n准时上课练车")
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(MakeOrderActivity.this, HomeActivity.class));
                                                finish();
                                            }
                                        }).show(getFragmentManager(), null);
                                break;
                            case 2:
                                MakeOrderDialogFragment.newInstance(R.drawable.ic_dialog_success, "预约成功", "部分课程预约失败，其他课程\n预约成功，详情请查看课表")
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(MakeOrderActivity.this, HomeActivity.class));
                                                finish();
                                            }
                                        }).show(getFragmentManager(), null);
                                break;
                            case 3:
                                MakeOrderDialogFragment.newInstance(R.drawable.ic_dialog_failure, "预约失败", "课程预约失败，课程可能被选\n详情请查看课表")
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(MakeOrderActivity.this, HomeActivity.class));
                                                finish();
                                            }
                                        }).show(getFragmentManager(), null);
                                break;
                            case 4:
                                final SelectPayMethodDialogFragment dialog = new SelectPayMethodDialogFragment();
                                // Every click dismisses the chooser, but only the confirm button
                                // with the Alipay option checked goes on to pay.
                                dialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.btn_confirm) {
                                            if (dialog.getCheckedRadioButtonId() == R.id.rb_alipay) {
                                                // Alipay is charged only the shortfall, total minus
                                                // balance. For example, a 300.00 total with a 120.50
                                                // balance charges 179.50. mMoney is set only by the
                                                // success callback in loadMoney; until then the
                                                // server's shortfall is charged.
                                                pay(mMoney != null ? mTotalPrice.subtract(mMoney) : result.getNeedMoney());
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                }).show(getFragmentManager(), null);
                                break;
                        }
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }

    /**
     * Asks the server for an order number covering these ids and this amount, then passes both to
     * pay1. pay1 is reached only through the success listener, so no Alipay call is made without
     * an order number.
     */
    private void pay(final BigDecimal price) {
        showProgressDialog();
        Api.student2.getPayOrderNO(mIds, price)
                .onSucc(new ApiSender.SuccessListener<String>() {

                    @Override
                    public boolean onSuccess(ApiContext context, String orderNo) {
                        pay1(price, orderNo);
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        return false;
                    }
                })
                .done(this);
    }

    /**
     * Builds the Alipay order string from the order number, the amount text and the notify URL.
     * BigDecimal.toString keeps the scale, so 179.50 is sent as "179.50".
     */
    private void pay1(BigDecimal price, String orderNo) {
        // 订单
        String orderInfo = AlipayUtils.createPayInfo(orderNo, price.toString(), AlipayUtils.ALIPAY_NOTIFY_URL_1);

        final String payInfo = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MakeOrderActivity.this);
                // PayTask.pay returns the raw result string once the payment flow ends, and
                // PayResult parses it into a status and a memo.
                String result = alipay.pay(payInfo);
                final PayResult payResult = new PayResult(result);
                // This runs off the main thread, so the result is handed to it. A screen already
                // back in the foreground shows it at once; otherwise onResume does.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPayResult = payResult;
                        if (mResumed) {
                            showPayResult();
                        }
                    }
                });
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Does nothing when no result is pending, which is the usual case on onResume. Status "8000"
     * shows a waiting notice, and any code other than "9000" or "8000" shows a failure with the
     * result's memo.
     */
    private void showPayResult() {
        if (mPayResult != null) {
            // 判断resultStatus 为9000则代表支付成功
            switch (mPayResult.getResultStatus()) {
                case "9000":
                    MakeOrderDialogFragment.newInstance(R.drawable.ic_dialog_success, "充值成功", "系统正在帮您预约课程中，\n稍后会通知您")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(MakeOrderActivity.this, HomeActivity.class));
                                    finish();
                                }
                            }).show(getFragmentManager(), null);
                    break;
                case "8000":
                    showModalAlert("支付结果确认中", null);
                    break;
                default:
                    showModalAlert("支付失败:" + mPayResult.getMemo(), null);
                    break;

            }
            // Clearing the result here keeps a later onResume from showing the same outcome again.
            mPayResult = null;
        }
    }

    /**
     * Each row is inflated from list_item_make_order, and its four TextViews are cached in a
     * ViewHolder set as the view tag, so recycled rows skip findViewById.
     */
    class LListAdapter extends ArrayAdapter<ScheduleListDailyStudentHoursModel> {

        public LListAdapter(Context context, int resource, List<ScheduleListDailyStudentHoursModel> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_make_order, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScheduleListDailyStudentHoursModel model = getItem(position);

            viewHolder.text1.setText(String.format("%02d:00", model.getHour()));
            // Hour h covers h:00 to h+1:00. Hours above 18 are labelled 晚上, hours 12 to 18 are
            // labelled 下午, and the rest 上午. For example, hour 14 reads "(下午 14:00-15:00)" and hour
            // 19 reads "(晚上 19:00-20:00)".
            viewHolder.text2.setText(String.format("(%s %02d:00-%02d:00)",
                    model.getHour() > 18 ? "晚上" : model.getHour() > 11 ? "下午" : "上午",
                    model.getHour(), model.getHour() + 1));
            viewHolder.text3.setText(String.format("%s  %s", model.getLessonType(), model.getSiteName()));
            // The price uses two decimals, so 150 is shown as "150.00 元".
            viewHolder.text4.setText(String.format("%.2f 元", model.getPrice()));
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4;
        }
    }
}
