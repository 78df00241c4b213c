/*
 * Tests the balance tab and the two ledger screens opened from its menu. They cover refreshing
 * after a withdrawal, paging fund details and wealth records, retrying a page that got no reply,
 * opening an order, and leaving during a refresh. Every test signs in first, and the amounts
 * checked are those the server holds after the reset.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.daltemex.activity.EarningsListActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.YuEActivity;
import com.daltemex.activity.YuEDetailsActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.SysUtil;
import com.daltemex.view.AutoListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BalanceTabTest extends AppTestCase {

	@Test
	public void leavingBeforeARefreshEndsCrashesNothing() throws Exception {
		ActivityController<MainActivity> screen = mainController("zhangsan", "abc123");
		// The fragment in content_frame acts as the refresh listener. onRefresh is called
		// directly, and the screen is destroyed while its request may still be running.
		leaveWhile(screen, ((SwipeRefreshLayout.OnRefreshListener) screen.get().getSupportFragmentManager()
				.findFragmentById(R.id.content_frame))::onRefresh);
	}

	@Test
	public void pullToRefreshShowsTheServersNewAmounts() throws Exception {
		MainActivity main = main("zhangsan", "abc123");
		String key = SysUtil.staticClass.loginBean.key;
		// Requesting a withdrawal code lets sms() return it. After the refresh, a withdrawal of
		// 100 lowers the total from 8000.00 to 7900.00 and raises the locked funds from 500.00 to
		// 600.00.
		UserControl.messageAuthenticationCode(main, key, "txapply");
		assertTrue(UserControl.withdrawalApplication(main, key, "zhangsan", "100", "pay123", sms("13812345678"))
				.contains("success"));
		assertEquals("8000.00", text(main, R.id.yue_totalAvailable));

		((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame)).onRefresh();
		await(() -> "7900.00".equals(text(main, R.id.yue_totalAvailable)));
		assertEquals("600.00", text(main, R.id.yue_fundsLock));
		assertEquals("8500.00", text(main, R.id.yue_fundsAvailable));
	}

	@Test
	public void fundDetailsPageOnAndOpenAnOrder() {
		MainActivity main = main("zhangsan", "abc123");
		YuEActivity details = startNext(openMenuItem(main, R.id.subsidiaryledger1), YuEActivity.class);
		AutoListView list = (AutoListView) details.findViewById(R.id.financial_zzlist);
		// A first page of 10 rows leaves the more state shown.
		await(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, details.findViewById(R.id.more).getVisibility());

		// The second page asked for again holds 3 rows, so 10 + 3 = 13. That is less than a full
		// page, so loadFull is shown.
		failThenLoadMore(details);
		await(() -> rows(list) == 13);
		assertEquals(View.VISIBLE, details.findViewById(R.id.loadFull).getVisibility());
		assertEquals("- 500.00", cell(list, 1, R.id.financial_zzje));

		// Tapping a row asks the server for that order. With no reply, the screen shows a toast
		// and starts nothing.
		offline(() -> {
			list.performItemClick(null, 7, 7);
			await(() -> "资金详情获取失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertNull(shadowOf(details).getNextStartedActivity());
		// Back online, the same tap opens the order.
		list.performItemClick(null, 7, 7);
		YuEDetailsActivity order = startNext(details, YuEDetailsActivity.class);
		assertEquals("2026-11-24 15:15:00", text(order, R.id.details_createTime));
		assertEquals("2026-11-25 15:15:00", text(order, R.id.details_endTime));

		list.performItemClick(null, 1, 1);
		order = startNext(details, YuEDetailsActivity.class);
		assertEquals("DD20261212100013", text(order, R.id.details_orderId));
		assertEquals("提现", text(order, R.id.details_orderType));
		assertEquals("2026-12-12 13:15:00", text(order, R.id.details_createTime));
		assertEquals("500.00", text(order, R.id.orderMoney));
		assertEquals("6222020000001234", text(order, R.id.receiverBankAccount));
		assertEquals("张三", text(order, R.id.receiverBankAccountName));
		assertEquals("", text(order, R.id.details_endTime));
		// The account and card data of the replies stay out of the system log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("6222020000001234"));
		}
	}

	@Test
	public void wealthRecordsListOnlyWealthPurchases() {
		MainActivity main = main("zhangsan", "abc123");
		EarningsListActivity records = startNext(openMenuItem(main, R.id.subsidiaryledger2), EarningsListActivity.class);
		AutoListView list = (AutoListView) records.findViewById(R.id.earningslist);
		await(() -> rows(list) == 4);
		for (int position = 1; position <= 4; position++) {
			assertEquals("理财购买买方出金", cell(list, position, R.id.financial_czmc));
		}
	}

	@Test
	public void wealthRecordsAskAgainForAPageThatFailed() throws Exception {
		MainActivity main = main("zhangsan", "abc123");
		String key = SysUtil.staticClass.loginBean.key;
		// Seven purchases of 1, each paid with a new code, join the four records present after the
		// reset. That makes 11: a page of 10, then 1 more.
		for (int i = 0; i < 7; i++) {
			UserControl.messageAuthenticationCode(main, key, "pay");
			UserControl.buyFinancial(main, key, "zhangsan", "1", "pay123", sms("13812345678"), "P001");
		}
		EarningsListActivity records = startNext(openMenuItem(main, R.id.subsidiaryledger2), EarningsListActivity.class);
		AutoListView list = (AutoListView) records.findViewById(R.id.earningslist);
		await(() -> rows(list) == 10);
		// The page that got no reply is asked for again, so the eleventh row appears instead of
		// being skipped.
		failThenLoadMore(records);
		await(() -> rows(list) == 11);
	}

	/** Loads more without a reply, waits for that load to end, then loads more again. */
	private static void failThenLoadMore(Activity screen) {
		offline(() -> {
			screen.findViewById(R.id.more).performClick();
			// Once loading is hidden, the failed load has ended, so the second click is not
			// blocked by a load still in progress.
			await(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
		});
		screen.findViewById(R.id.more).performClick();
	}

	private static MainActivity openMenuItem(MainActivity main, int item) {
		click(main, R.id.public_head_mxcx);
		// getLatestPopupWindow returns the menu that the header button has just shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(item).performClick();
		return main;
	}

	private static int rows(AutoListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
