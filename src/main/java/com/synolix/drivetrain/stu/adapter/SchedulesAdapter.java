/*
 * Shows pending appointments as an expandable list: group title strings paired by index with lists
 * of child strings. Each child row is newly inflated with a swipeable front layer and a delete
 * icon. Tapping the icon passes the positions and both lists to the registered delete listener
 * first, then removes the item locally and drops the group if it was its last child.
 * setOnDeleteListener must be called before any delete click.
 */
package com.synolix.drivetrain.stu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.utils.CurrentUser;
import com.synolix.drivetrain.stu.widget.FrontViewToMove;

import java.util.List;

/**
 * ListView(个人中心-预约中)的Adapter
 * 键值对结构
 */
public class SchedulesAdapter extends BaseExpandableListAdapter{
	/**
	 * Used to inflate the row layouts.
	 */
	private Context context;							// 接收Context
	private List<String> groups;						// 父布局数组
	private List<List<String>> childs;					// 子布局数组
	/**
	 * Passed to every row's FrontViewToMove along with that row's front layer.
	 */
	private ExpandableListView listView;
	/**
	 * Overwritten on each getChildView call, so it refers only to the most recently built row.
	 */
	private View frontView;
	/**
	 * Used without a null check in the delete click handler, so it must be set first.
	 */
	private onDeleteListener deleteListener;			// 删除监听器接口声明
	
	public SchedulesAdapter(Context context, List<String> groups, List<List<String>> childs,ExpandableListView listView){
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.listView=listView;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/** 子项删除监听器接口 */
	public interface onDeleteListener{
		public void onDelete(int groupPosition, int childPosition,
				List<String> groups, List<List<String>> childs);
	}
	
	/** 子项删除方法 */
	public void delete(String obj, int position) {
		// 判断数据源是否为空
		if (childs != null) {
			// 如果当前子项为点击Group下的最后一条数据，则删除当前Group
			if (childs.get(position).size() == 1) {
				// A group whose only child is being deleted loses its title and its child list
				// together, which keeps the two lists aligned. Otherwise remove(Object) drops the
				// first equal string: for ["9:00","9:00"] the first entry goes, whichever row was
				// tapped.
				groups.remove(position);
				childs.remove(position);
			}else{
				childs.get(position).remove(obj);
			}
			// 刷新ExpandableListView
			notifyDataSetChanged();
		}
	}
	
	/** Group数据更新 */
	public void setGroups(List<String> groups) {
		// Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
		this.groups = groups;
	}

	/** Child数据更新 */
	public void setChilds(List<List<String>> childs) {
		this.childs = childs;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ItemHolder itemHolder=new ItemHolder();
		// Ignores convertView and inflates a new row every time, so each row gets its own holder,
		// front layer and FrontViewToMove.
		View view=LayoutInflater.from(context).inflate(R.layout.listview_child_schedule, null, false);
		itemHolder.mTvTime =(TextView) view.findViewById(R.id.tv_time);
		//可滑动的前景布局
		frontView =view.findViewById(R.id.id_front);
		itemHolder.mDelete=(ImageView) view.findViewById(R.id.iv_delete);
		itemHolder.mTvAddress=(TextView) view.findViewById(R.id.tv_address);
		view.setTag(itemHolder);
		itemHolder.mTvTime.setText(childs.get(groupPosition).get(childPosition));
		itemHolder.mTvAddress.setText(CurrentUser.getInstance().getSchoolName());
		//listview私有的触摸监听事件
		new FrontViewToMove(frontView, listView);
		//删除按钮的点击事件
		itemHolder.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The icon is hidden and the listener is called before the local removal, so the
				// listener still sees the item in the lists.
				v.setVisibility(View.GONE);
				deleteListener.onDelete(groupPosition, childPosition, groups, childs);
				// Read after the listener returns, so if the listener has changed the lists, this
				// lookup reflects those changes.
				String obj = childs.get(groupPosition).get(childPosition);
				delete(obj,groupPosition);
			}
		});
		return view;
	}
	
	/** 子项控件组合类 */
	class ItemHolder {
		public TextView mTvTime;
		public TextView mTvAddress;
		public ImageView mDelete;
	}
	
	/** 父布局控件组合类 */
	class GroupHolder{
		public TextView mTvDate;
		public ImageView mIv;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = new GroupHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_group_schedule, parent, false);
			groupHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_group);
			groupHolder.mIv = (ImageView) convertView.findViewById(R.id.iv_group);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(GroupHolder) convertView.getTag();
		}
		// Group rows, unlike child rows, reuse convertView and its tagged holder.
		groupHolder.mTvDate.setText(groups.get(groupPosition));
		if (isExpanded) {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_press);
		}else {
			groupHolder.mIv.setBackgroundResource(R.drawable.btn_film_unpress);
		}
		return convertView;
	}

	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 设置删除监听器 */
	public void setOnDeleteListener(onDeleteListener listener) {
		this.deleteListener = listener;
	}

}
