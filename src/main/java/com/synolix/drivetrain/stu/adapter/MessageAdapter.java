/*
 * Binds message models into reused list rows that show the title, the creation time and the
 * content, with a delete button on each row. The adapter removes nothing itself. A tap hands the
 * row's position to the onDeleteListener, which can change the list from getData and refresh it.
 */
package com.synolix.drivetrain.stu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterel.comm.data.model.MessageItemModel;
import com.synolix.drivetrain.stu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list, each with a delete button that hands its position to the listener.
 */
public class MessageAdapter extends BaseAdapter {

    public interface onDeleteListener {
        void onDelete(int position);
    }

    private final Context mContext;
    /**
     * Starts empty, so getCount works before setData. setData keeps the caller's list itself, and
     * getData returns that same list.
     */
    private List<MessageItemModel> mData = new ArrayList<MessageItemModel>();
    private onDeleteListener mOnDeleteListener;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageItemModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<MessageItemModel> getData() {
        return mData;
    }

    public void setOnDeleteListener(onDeleteListener l) {
        mOnDeleteListener = l;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a recycled row is fully rebound
            // below.
            convertView = View.inflate(mContext, R.layout.list_item_message, null);
        }
        MessageItemModel model = mData.get(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.text2)).setText(
                model.getCreatedOn() == null ? "" : model.getCreatedOn().toString("yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.text3)).setText(model.getContent());
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it first had.
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) mOnDeleteListener.onDelete(position);
            }
        });
        return convertView;
    }
}
