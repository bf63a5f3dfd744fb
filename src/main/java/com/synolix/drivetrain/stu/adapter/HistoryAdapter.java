/*
 * Adapter for an expandable list of past lessons. mGroups holds the header strings, and mChilds
 * holds each group's lesson results at the same index. Group rows show the header plus an icon and
 * divider that follow the expand state. Child rows show a time range cut from the begin and end
 * strings, the site name, and a link text that opens ClassDetailActivity for that lesson. Rows
 * themselves are not selectable, so the link text is the only interaction.
 */
package com.synolix.drivetrain.stu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.ClassDetailActivity;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentResult;

import java.util.List;

/**
 * 历史课程的ExpandAdapter
 */
public class HistoryAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<String> mGroups;
	/**
	 * Held by reference. mChilds.get(i) must exist for every group index i, or getChildrenCount
	 * fails.
	 */
	private List<List<GetHisSchedulesForStudentResult>> mChilds;

	public HistoryAdapter(Context mContext, List<String> mGroups,
			List<List<GetHisSchedulesForStudentResult>> mChilds) {
		super();
		this.mContext = mContext;
		this.mGroups = mGroups;
		this.mChilds = mChilds;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChilds.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChilds.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as IDs, which is consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but discarded when a recycled view already carries
		// one in its tag.
		GroupHolder groupHolder = new GroupHolder();
		// 复用已有的View
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_group, parent, false);
			groupHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_group);
			groupHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_group);
			groupHolder.mIvDivider = (ImageView) convertView.findViewById(R.id.iv_gruop_div);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.mTvDate.setText(mGroups.get(groupPosition));
		// The divider background is set on every bind, whether the view is new or recycled.
		groupHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);

		// 展开时的分隔线显示以及图标变化
		if (isExpanded) {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
			groupHolder.mIvDivider.setVisibility(View.VISIBLE);
		} else {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
			groupHolder.mIvDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = new ItemHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_sign_child, null, false);
			itemHolder.mTvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			itemHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
			itemHolder.mTvSign = (TextView) convertView.findViewById(R.id.tv_sign);
			itemHolder.mIvDivider = (ImageView) convertView.findViewById(R.id.iv_child_div);
			itemHolder.mIvDivider.setBackgroundResource(R.drawable.separate_group);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// Characters at indices 11 to 15 of each string are shown, joined by "-", so both strings
		// must be at least 16 characters long.
		itemHolder.mTvTime.setText(mChilds.get(groupPosition).get(childPosition).getBeginOn().substring(11, 16) 
				+ "-" + mChilds.get(groupPosition).get(childPosition).getEndOn().substring(11, 16));
		itemHolder.mTvAddress.setText(mChilds.get(groupPosition).get(childPosition).getSiteName());
		itemHolder.mTvSign.setText("\u67e5\u770b\u8be6\u60c5");
		itemHolder.mTvSign.setTextColor(mContext.getResources().getColor(R.color.font_green));
		// The click listener is replaced on every bind, so a recycled row opens the lesson at its
		// current position.
		itemHolder.mTvSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ClassDetailActivity.class);
				// ClassDetailActivity receives the lesson ID as a long under KEY_ID.
				intent.putExtra(ClassDetailActivity.KEY_ID, mChilds.get(groupPosition).get(childPosition).getID());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps reach only the detail link.
		return false;
	}

	/**
	 * Row views are cached in the convertView tag to avoid repeated findViewById calls.
	 */
	class GroupHolder {
		public TextView mTvDate;
		public ImageView mIv;
		public ImageView mIvDivider;
	}

	class ItemHolder {
		public TextView mTvAddress;
		public TextView mTvTime;
		public TextView mTvSign;
		public ImageView mIvDivider;
	}
}
