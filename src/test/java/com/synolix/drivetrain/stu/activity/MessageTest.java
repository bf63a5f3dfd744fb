/*
 * Checks the message list screen: its rows, deleting a row, reloading on a restart, and the
 * header's pull to refresh. Row positions are offset by the list's header views, because the
 * refresh header sits at child 0.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.widget.XListView.XListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Messages: the list, pull to refresh and deleting a row. */
public class MessageTest extends SignedInScreenTest {

	@Test
	public void messagesListRefreshOnAPullAndADeletedRowStaysGone() {
		ActivityController<MessageActivity> c = open(MessageActivity.class, new Intent());
		MessageActivity a = c.get();
		XListView list = (XListView) a.findViewById(R.id.lv_message);
		int headers = list.getHeaderViewsCount();
		// The seeded student has two messages; the counts leave out the header views.
		await(() -> list.getCount() - headers == 2);
		String first = ((TextView) list.getChildAt(headers).findViewById(R.id.text1)).getText().toString();
		assertEquals("预约成功", first);

		list.getChildAt(headers).findViewById(R.id.btn_delete).performClick();
		await(() -> list.getCount() - headers == 1);
		// A full stop-and-restart cycle makes the screen reload from the server, so the deletion
		// must have reached the server.
		c.pause().stop().restart().start().resume();
		await(() -> list.getCount() - headers == 1);
		assertEquals("欢迎", ((TextView) list.getChildAt(headers).findViewById(R.id.text1)).getText().toString());
		// The server itself now lists one message.
		assertEquals(1, call(Api.message.getMessageList()).size());

		// a short pull is no refresh; a long one reloads and ends
		pull(list, 40);
		// A 40-pixel pull leaves the header collapsed at height 0, while a 400-pixel pull shows
		// the refreshing label until the reload ends and the header collapses again.
		assertEquals(0, list.getChildAt(0).getLayoutParams().height);
		pull(list, 400);
		assertEquals("正在刷新...", ((TextView) list.getChildAt(0)).getText().toString());
		await(() -> list.getChildAt(0).getLayoutParams().height == 0);
	}
}
