/*
 * Shows the user's messages in a pull-to-refresh list and lets each one be deleted. loadData
 * fetches the whole list and replaces the adapter data; it runs on every onStart and on each pull
 * to refresh. Deleting sends the message id to the server and removes the row only after that
 * request succeeds.
 */
package com.synolix.drivetrain.stu.activity;

import android.os.Bundle;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.MessageItemModel;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.MessageAdapter;
import com.synolix.drivetrain.stu.widget.XListView.XListView;

import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends AActivity {

    private XListView mLvMessage;

    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        bindView();
    }

    /**
     * Loading in onStart rather than onCreate refreshes the list each time the screen comes back
     * into view.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadData();
    }

    private void bindView() {
        mLvMessage = (XListView) findViewById(R.id.lv_message);
        // Pull-to-refresh is on and pull-to-load-more is off, which is why onLoadMore is empty.
        mLvMessage.setPullLoadEnable(false);
        mLvMessage.setPullRefreshEnable(true);

        mAdapter = new MessageAdapter(this);
        mLvMessage.setAdapter(mAdapter);
        mAdapter.setOnDeleteListener(new MessageAdapter.onDeleteListener() {
            @Override
            public void onDelete(final int position) {
                final MessageItemModel model = mAdapter.getData().get(position);
                showProgressDialog();
                Api.message.delete(model.getMessageID()).onSucc(new ApiSender.SuccessListener<Boolean>() {
                    @Override
                    public boolean onSuccess(ApiContext context, Boolean data) {
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        return false;
                    }
                }).onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        return false;
                    }
                }).done(MessageActivity.this);
            }
        });

        mLvMessage.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadData() {
        showProgressDialog();
        Api.message.getMessageList().onSucc(new ApiSender.SuccessListener<List<MessageItemModel>>() {
                    @Override
                    public boolean onSuccess(ApiContext context, List<MessageItemModel> data) {
                        // A null or empty result keeps the rows already shown and only shows a
                        // notice.
                        if (data == null || data.isEmpty()) {
                            complain("没有更多的消息了");
                            mLvMessage.stopRefresh();
                        } else {
                            mAdapter.setData(data);
                            mLvMessage.stopRefresh();
                        }
                        return false;
                    }
                })
                .onFinish(new ApiSender.FinishListener() {
                    @Override
                    public boolean onFinish(ApiContext context) {
                        dismissProgressDialog();
                        // stopRefresh is repeated here so the refresh indicator also ends on a
                        // path where the success listener does not run.
                        mLvMessage.stopRefresh();
                        return false;
                    }
                })
                .done(this);
    }
}
