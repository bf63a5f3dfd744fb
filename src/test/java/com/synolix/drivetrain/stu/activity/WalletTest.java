/*
 * Tests the wallet: its balance figures, a withdrawal lowering them, the withdrawal form's
 * refusals, the paged bill list, and recharge answers arriving while the screen is away or after
 * it returns. money turns the amounts shown on screen into BigDecimal values. Server state is
 * checked again through call on the Api.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

/** Wallet: balances, the bill list, recharge and withdrawal. */
public class WalletTest extends SignedInScreenTest {

	/**
	 * Drops the leading currency sign: ￥12.50 gives 12.50.
	 */
	private static BigDecimal money(String shown) {
		return new BigDecimal(shown.substring(1));
	}

	@Test
	public void walletShowsBalancesAndAWithdrawalLowersThem() {
		ActivityController<MyWalletActivity> c = open(MyWalletActivity.class, new Intent());
		MyWalletActivity wallet = c.get();
		// Until the data has loaded, the first figure lacks the currency sign.
		await(() -> text(wallet, R.id.text1).startsWith("￥"));
		BigDecimal remain = money(text(wallet, R.id.text1));
		// The third figure must equal the sum of the first two.
		assertEquals(remain.add(money(text(wallet, R.id.text2))), money(text(wallet, R.id.text3)));

		wallet.findViewById(R.id.btn_draw_money).performClick();
		DrawMoneyActivity draw = next(wallet, DrawMoneyActivity.class);
		type(draw, R.id.et_account, "liming@example.com");
		type(draw, R.id.et_name, "李明");
		type(draw, R.id.et_money, "50.5");
		draw.findViewById(R.id.button).performClick();
		// The form finishes once the withdrawal is accepted.
		await(draw::isFinishing);

		c.pause().stop().restart().start().resume();
		// The restart cycle makes the wallet reload; compareTo ignores scale, so 49.50 and 49.5
		// count as equal.
		await(() -> money(text(wallet, R.id.text1)).compareTo(remain.subtract(new BigDecimal("50.5"))) == 0);
	}

	@Test
	public void withdrawalRefusesMissingFieldsAndMoreThanTheBalance() {
		DrawMoneyActivity draw = open(DrawMoneyActivity.class, new Intent()).get();
		// Each case leaves one field bad and expects that field's message; a single space counts
		// as no name, and 0.00 as an invalid amount.
		String[][] cases = {{"", "李明", "10", "请输入支付宝账号"}, {"a@b.c", " ", "10", "请输入姓名"},
				{"a@b.c", "李明", "", "请输入金额"}, {"a@b.c", "李明", "0.00", "请输入有效的金额"}};
		for (String[] k : cases) {
			type(draw, R.id.et_account, k[0]);
			type(draw, R.id.et_name, k[1]);
			type(draw, R.id.et_money, k[2]);
			draw.findViewById(R.id.button).performClick();
			assertEquals(k[3], toast());
		}
		// An amount above the balance is refused: a toast appears and the form stays open.
		type(draw, R.id.et_money, "999999");
		ShadowToast.reset();
		draw.findViewById(R.id.button).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(draw.isFinishing());
	}

	private static void scroll(ListView list, int row) {
		list.setSelection(row);
		await(() -> true);
	}

	@Test
	public void billsOpenFromTheMenuPageByPageWithoutRepeatsAndReloadOnAPull() {
		// Seventeen withdrawals of 1 add to the seeded rows to make three pages.
		for (int i = 0; i < 17; i++) {
			call(Api.student2.changeToCash("a@b.c", "李明", BigDecimal.ONE));
		}
		int total = call(Api.student2.getFinancialLogList(0, 1000)).size(); // 21 rows, 3 pages
		MyWalletActivity wallet = open(MyWalletActivity.class, new Intent()).get();
		RoboMenu menu = new RoboMenu(wallet);
		wallet.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findMenuItem("账单明细")).click();
		BillDetailsActivity bills = next(wallet, BillDetailsActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) bills.findViewById(android.R.id.list);
		ListView list = pull.getRefreshableView();
		// The first page holds 10 rows, newest first, so the 1.00 withdrawal shows as -1.00.
		await(() -> list.getCount() == 10);
		assertEquals("提现", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
		assertEquals("-1.00", ((TextView) list.getChildAt(0).findViewById(R.id.text3)).getText().toString());

		// Each pass scrolls to the last row and pulls up 300 pixels to load the next page, until
		// the end-of-records toast appears.
		while (!"没有更多的记录了".equals(ShadowToast.getTextOfLatestToast())) {
			int rows = list.getCount();
			scroll(list, list.getCount() - 1);
			pull(pull, -300);
			await(() -> list.getCount() > rows || ShadowToast.getTextOfLatestToast() != null);
		}
		// Every row was loaded exactly once, so no page was fetched twice.
		assertEquals(total, list.getCount());
		scroll(list, 0);
		// Pulling down at the top reloads from the first page, bringing the list back to 10 rows.
		pull(pull, 300);
		await(() -> list.getCount() == 10);
	}

	@Test
	public void rechargeRefusesEmptyAndZeroAndShowsTheUnpaidAnswerOnReturnOrAfter() throws Exception {
		ActivityController<PayActivity> c = open(PayActivity.class, new Intent());
		PayActivity pay = c.get();
		// An empty amount and a zero amount are refused before any payment starts.
		pay.findViewById(R.id.button).performClick();
		assertEquals("请输入金额", toast());
		type(pay, R.id.et_money, "0.0");
		pay.findViewById(R.id.button).performClick();
		assertEquals("请输入有效的金额", toast());

		// The balance before any attempt, used at the end to show that failed payments leave it
		// unchanged.
		String remain = call(Api.student2.getMyPokect()).getRemainMoney().toPlainString();
		type(pay, R.id.et_money, "100");
		pay.findViewById(R.id.button).performClick();
		// The payment answer lands in mPayResult; the test waits for it before cycling the screen.
		Field result = PayActivity.class.getDeclaredField("mPayResult");
		result.setAccessible(true);
		await(() -> {
			try {
				return result.get(pay) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		c.pause().stop().restart().start().resume();
		// The stored answer is shown on return, and only once.
		assertTrue(toast(), toast().startsWith("支付失败"));
		ShadowToast.reset();
		c.pause().stop().restart().start().resume();
		assertNull(ShadowToast.getTextOfLatestToast()); // each answer is shown once
		// Pressing again and cycling the screen before the answer arrives: the answer is shown
		// when it comes.
		pay.findViewById(R.id.button).performClick();
		c.pause().stop().restart().start().resume(); // back before the answer has come
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(toast(), toast().startsWith("支付失败"));
		assertEquals(remain, call(Api.student2.getMyPokect()).getRemainMoney().toPlainString());
	}
}
