/*
 * Drives the reminder screens against the test server. A signed-in account files a withdrawal so
 * that a new reminder exists. The list is then read row by row through its adapter, one row is
 * opened on the detail screen, and clear empties both the list and the saved reminders. The rows
 * helper is also used by ServicesTest, which compares saved reminders in the same
 * "title|content|time" form. The other two tests check that a clear tapped during a pending load
 * still lets that load's rows appear, and that paging with More adds no duplicate rows.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltemex.activity.CopyOfMyMessageActivity;
import com.daltemex.activity.MyMessageActivity;
import com.daltemex.activity.MyMessageDetailActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.SysUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MessagesTest extends AppTestCase {

	/** The shown rows as "title|content|time". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Header and footer views are skipped, so only data rows are read. For example, with one
		// header, three rows and one footer, getCount is 5 and i runs from 1 to 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so off-screen
			// items are read too and no recycled view can carry stale text.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.message_value1) + "|" + text(row, R.id.message_value2) + "|"
					+ text(row, R.id.message_value3));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void myMessagesListsRemindersOpensOneAndClears() throws Exception {
		listOpenAndClear(MyMessageActivity.class);
	}

	@Test
	public void copyOfMyMessagesListsRemindersOpensOneAndClears() throws Exception {
		listOpenAndClear(CopyOfMyMessageActivity.class);
	}

	@Test
	public void clearTappedWhileMyMessagesLoadKeepsTheScreen() {
		main("zhangsan", "abc123");
		// The load's request waits until clear has been tapped.
		CountDownLatch tapped = new CountDownLatch(1);
		// The default selector is kept so that the delegating selector below still returns the
		// real proxies once it is released.
		ProxySelector online = ProxySelector.getDefault();
		through(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				try {
					// Blocking the proxy lookup holds the load's request until clear has been
					// tapped. The interrupt flag is restored so that an interrupt is not lost.
					tapped.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return online.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		}, () -> {
			// The activity is only created, and the load it starts is now held at the proxy
			// lookup.
			Activity screen = Robolectric.buildActivity(MyMessageActivity.class).create().get();
			screen.findViewById(R.id.wode_mymessageclear).performClick();
			tapped.countDown();
			ListView list = screen.findViewById(R.id.wode_mymessagelist);
			// No withdrawal is made in this test, so the two reminders already on the server must
			// still appear after the early clear.
			await(() -> rows(list).size() == 2);
		});
	}

	@Test
	public void loadingMoreMessagesAddsNoCopies() throws Exception {
		main("zhangsan", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		String key = SysUtil.staticClass.loginBean.key;
		// Each round requests a fresh "txapply" code and then withdraws 1. The eight new reminders
		// plus the two already on the server make ten, and all ten fit on the first page.
		for (int i = 0; i < 8; i++) {
			UserControl.messageAuthenticationCode(app, key, "txapply");
			UserControl.withdrawalApplication(app, key, "zhangsan", "1", "pay123", sms("13812345678"));
		}
		Activity screen = start(CopyOfMyMessageActivity.class);
		ListView list = screen.findViewById(R.id.wode_mymessagelist);
		await(() -> rows(list).size() == 10);
		// With all ten reminders already shown, a further page must bring no row that is already
		// listed.
		screen.findViewById(R.id.more).performClick();
		await(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(10, rows(list).size());
	}

	private void listOpenAndClear(Class<? extends Activity> type) throws Exception {
		main("zhangsan", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		String key = SysUtil.staticClass.loginBean.key;
		// A code for the "txapply" purpose must be requested before the withdrawal call, which
		// then sends the code that sms gives for the phone.
		assertEquals("success=true", UserControl.messageAuthenticationCode(app, key, "txapply"));
		assertEquals("success=提现申请已提交",
				UserControl.withdrawalApplication(app, key, "zhangsan", "100", "pay123", sms("13812345678")));

		Activity screen = start(type);
		ListView list = screen.findViewById(R.id.wode_mymessagelist);
		// The supplier yields null until exactly three rows show, so the rows are taken at that
		// moment.
		List<String> rows = await(() -> rows(list).size() == 3 ? rows(list) : null);
		// The newest reminder comes first. Its time is set by the server when the withdrawal is
		// filed, so it is matched by pattern rather than by exact value.
		assertTrue(rows.get(0), rows.get(0).matches("提现申请\\|您申请提现100.00元，正在处理。\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("理财收益到账|您持有的稳盈宝昨日收益1.20元已到账。|2026-12-15 09:00:00", rows.get(1));
		assertEquals("交易提醒|您申请提现500.00元，正在处理。|2026-12-12 16:15:00", rows.get(2));

		// Adapter positions include header views, so the second data row sits at the header count
		// plus 1.
		int second = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(second, null, list), second, list.getAdapter().getItemId(second));
		MyMessageDetailActivity detail = startNext(screen, MyMessageDetailActivity.class);
		assertEquals("理财收益到账", text(detail, R.id.wode_mymessagedetailtitle));
		assertEquals("您持有的稳盈宝昨日收益1.20元已到账。", text(detail, R.id.wode_mymessagedetailcontent));
		assertEquals("2026-12-15 09:00:00", text(detail, R.id.wode_mymessagedetailtime));

		click(screen, R.id.wode_mymessageclear);
		assertEquals(List.of(), rows(list));
		// Clear stores an empty string under "json" instead of removing the key. A removed key
		// would read back as the null default and fail this check.
		assertEquals("", app.getSharedPreferences("message", Context.MODE_PRIVATE).getString("json", null));
	}
}
