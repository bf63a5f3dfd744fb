/*
 * Shows the student's financial log in pages of 10. Pull-down fetches page 0 and replaces the
 * list, and pull-up fetches the page after the last loaded one and appends it. mPageInx advances
 * only after a non-empty response, so an empty or null reply shows a message and leaves both list
 * and index unchanged. The finish callback always ends the pull indicator, and it also closes the
 * progress dialog when one was opened.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.FinancialLogItemModel;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshBase;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshListView;
import com.synolix.drivetrain.stu.R;

import java.util.ArrayList;
import java.util.List;

public class BillDetailsActivity extends AActivity {
	
	public final static int LOAD_MORE = 0;
	public final static int LOAD_RESET = 1;
	
	private int mPageSize = 10;
	/**
	 * -1 means no page has been loaded yet, so a pull-up before any success requests page 0.
	 */
	private int mPageInx = -1;
	
	private PullToRefreshListView mRefreshListView;
	private Adapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_details);
		
		mRefreshListView = (PullToRefreshListView) findViewById(android.R.id.list);
		mAdapter = new Adapter(this, R.layout.list_item_billdetail, 
				new ArrayList<FinancialLogItemModel>());
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_RESET, false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(LOAD_MORE, false);
			}
		});
		// Only the first load shows a progress dialog; pulls rely on the list's own refresh
		// indicator.
		loadData(LOAD_RESET, true);
	}
	
	private void loadData(final int action, final boolean isShowProgressDialog) {
		// Offsets are derived from the page index. Example: after page 1 has loaded, LOAD_MORE
		// asks for page 2, which is items 20 to 30.
		final int pageInx = (action == LOAD_RESET) ? 0 : mPageInx + 1;
		if (isShowProgressDialog) showProgressDialog();
		Api.student2.getFinancialLogList(pageInx * mPageSize, (pageInx + 1) * mPageSize)
			.onSucc(new ApiSender.SuccessListener<List<FinancialLogItemModel>>() {
				@Override
				public boolean onSuccess(ApiContext context, List<FinancialLogItemModel> o) {
					if (o == null || o.isEmpty()) {
						complain("没有更多的记录了");
					} else {
						mPageInx = pageInx;
						if (action == LOAD_RESET) {
							// Clearing without notification, then re-enabling it, lets the
							// following addAll trigger a single list refresh instead of two.
							mAdapter.setNotifyOnChange(false); // 加速
							mAdapter.clear();
							mAdapter.setNotifyOnChange(true);
						}
						mAdapter.addAll(o);
					}
					return false;
				}
			})
			.onFinish(new ApiSender.FinishListener() {
				@Override
				public boolean onFinish(ApiContext context) {
					if (isShowProgressDialog) dismissProgressDialog();
					// The pull-to-refresh view is reset on the UI thread because it changes view
					// state.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mRefreshListView.onRefreshComplete();
						}
					});
					return false;
				}
			})
			.done(this);
	}
	
	/**
	 * Shows each log entry's event name, its timestamp to the second, and its signed amount.
	 */
	class Adapter extends ArrayAdapter<FinancialLogItemModel> {

		private int mResource;
		
		public Adapter(Context context, int resource, List<FinancialLogItemModel> objects) {
			super(context, resource, objects);
			mResource = resource;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getContext(), mResource, null);
				
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			FinancialLogItemModel ele = getItem(position);
			holder.text1.setText(ele.getEventName());
			holder.text2.setText(ele.getCreateOn().toString("yyyy-MM-dd HH:mm:ss"));
			// Negative amounts already print their own minus sign, while zero and positive amounts
			// get "+": 12.5 shows "+12.50", -3 shows "-3.00".
			holder.text3.setText(String.format("%s%.2f",
					(ele.getMoney().signum() == -1) ? "" : "+", ele.getMoney()));
			return convertView;
		}
		
		class ViewHolder {
			TextView text1;
			TextView text2;
			TextView text3;
		}
	}
}
