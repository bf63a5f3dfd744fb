/*
 * Lets the student rate one finished lesson, which arrives as a serialized item in the intent. The
 * lesson details are shown straight from that item, and a "提交" action in the action bar submits
 * the rating bar's score. Back and up navigation are disabled, so the screen's own code closes it
 * only after a successful submit, returning RESULT_OK.
 */
package com.synolix.drivetrain.stu.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.NotCommentItemModel;
import com.draterel.comm.data.model.SubmitCommentItemModel;
import com.synolix.drivetrain.stu.R;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AActivity {
	
	public static final String KEY_DATA = "KEY_DATA";
	
	private TextView mTvTime, mTvLocation, mTvCoach, mTvText1, mTvText2;
	private RatingBar mRatingBar;
	private NotCommentItemModel mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Callers must pass the item under KEY_DATA, because bindData and submit read it directly.
		mData = (NotCommentItemModel) getIntent().getSerializableExtra(KEY_DATA);
		bindView();
		bindData();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// onOptionsItemSelected checks for item id 0 to trigger submit.
		menu.add(0, 0, 0, "提交").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == 0) {
			// The rating is truncated to an int, so 3.5 stars sends 3, and half a star sends 0,
			// which submit rejects.
			submit(mData.getID(), (int)mRatingBar.getRating());
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// do nothing
	}
	
	@Override
	protected void customAcionBar(ActionBar bar) {
		super.customAcionBar(bar);
		bar.setDisplayHomeAsUpEnabled(false);
	}
	
	private void bindView() {
		mTvTime = (TextView) findViewById(R.id.tv_eval_time);
		mTvLocation = (TextView) findViewById(R.id.tv_eval_address);
		mTvCoach = (TextView) findViewById(R.id.tv_eval_teacher);
		mTvText1 = (TextView) findViewById(R.id.text1);
		mTvText2 = (TextView) findViewById(R.id.text2);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar_eval);
	}
	
	private void bindData() {
		mTvTime.setText(String.format("%s-%s", 
				mData.getBeginOn().toString("yyyy-MM-dd HH:mm"),
				mData.getEndOn().toString("HH:mm")));
		mTvLocation.setText(mData.getSiteName());
		mTvCoach.setText(mData.getTeacherName());
		mTvText1.setText(mData.getLessonType());
		// The price is shown with two decimals plus the currency sign, so 12.5 reads "12.50元".
		mTvText2.setText(String.format("%.2f元", mData.getPrice()));
	}
	
	private void submit(long id, int score) {
		if(score == 0)
		{
			complain("请先评个分");
		}
		else
		{
			// The API takes a list, so the single rating is wrapped, with the lesson id, in a
			// one-item list.
			List<SubmitCommentItemModel> list = new ArrayList<SubmitCommentItemModel>();
			SubmitCommentItemModel model = new SubmitCommentItemModel();
			model.setID(id);
			model.setScore(score);
			list.add(model);
			
			showProgressDialog();
			
			Api.student2.submitComments(list).onSucc(new ApiSender.SuccessListener<Boolean>() {

				@Override
				public boolean onSuccess(ApiContext context, Boolean o) {
					// RESULT_OK tells the opening screen that the submit succeeded before this
					// screen finishes.
					setResult(RESULT_OK);
					finish();
					return false;
				}
				
			}).onFinish(new ApiSender.FinishListener() {

				@Override
				public boolean onFinish(ApiContext context) {
					dismissProgressDialog();
					return false;
				}
				
			}).done(this);
		}
	}

}
