/*
 * Tests the withdrawal form, opened from the balance tab by yue_tixian, with zhangsan signed in
 * through main or mainController. They cover a successful withdrawal, checked both on the success
 * screen and in the refreshed balance figures. They also cover a missing amount, a wrong pay
 * password, a request that gets no reply, and leaving while a request is still pending.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;

import com.daltemex.activity.FailActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.SuccessActivity;
import com.daltemex.fragment.YuEFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WithdrawTest extends AppTestCase {

	@Test
	public void withdrawalLocksTheMoneyAndShowsTheServerMessage() throws Exception {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.yue_tixian);
		assertEquals("中国工商银行", text(main, R.id.tixian_bankAccountName));
		assertEquals("6222020000001234|张三", text(main, R.id.tixian_bankAccount));
		String code = sendCode(main, R.id.tixian_btn_sendrandom, "13812345678");
		Button send = main.findViewById(R.id.tixian_btn_sendrandom);
		// Checked right after the request: the button shows a seconds countdown and cannot be
		// clicked; its text is also the assert message, so a mismatch shows what was displayed.
		assertTrue(send.getText().toString(), send.getText().toString().matches("请\\d+秒后重试"));
		assertFalse(send.isClickable());
		type(main, R.id.tixian_money, "100");
		type(main, R.id.tixian_payTypePwd, "pay123");
		type(main, R.id.tixian_sendrandom, code);
		click(main, R.id.tixian_btn_queren);
		SuccessActivity done = startNext(main, SuccessActivity.class);
		assertEquals("提现申请已提交", text(done, R.id.success_message));

		// Back from the form to the balance tab, then pull to refresh.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With default Activity handling, back acts on the up event that follows a tracked down
		// event, so both events are sent.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		((YuEFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
		// Waits for the refreshed figure instead of reading it at once, so the two assertions
		// below see the new values.
		await(() -> "7900.00".equals(text(main, R.id.yue_totalAvailable)));
		// The 100 moved from available to locked: 8000.00 − 100 = 7900.00, and 500.00 + 100 =
		// 600.00; the sum 7900.00 + 600.00 = 8500.00 does not change.
		assertEquals("600.00", text(main, R.id.yue_fundsLock));
		assertEquals("8500.00", text(main, R.id.yue_fundsAvailable));
	}

	@Test
	public void emptyAmountSendsNothingAndAWrongPayPasswordFails() {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.yue_tixian);
		type(main, R.id.tixian_payTypePwd, "pay123");
		type(main, R.id.tixian_sendrandom, "123456");
		Dialog before = ShadowDialog.getLatestDialog();
		click(main, R.id.tixian_btn_queren);
		assertEquals("提现金额为空", ShadowToast.getTextOfLatestToast());
		// Because the latest dialog is still the same object, the click opened no dialog, which is
		// how this test tells that the empty amount sent nothing.
		assertSame(before, ShadowDialog.getLatestDialog());

		type(main, R.id.tixian_money, "100");
		// No code was ever requested, yet the expected failure names the pay password, so the test
		// relies on the pay password being checked first.
		type(main, R.id.tixian_payTypePwd, "pay999");
		click(main, R.id.tixian_btn_queren);
		FailActivity fail = startNext(main, FailActivity.class);
		assertEquals("支付密码错误", text(fail, R.id.fail_message));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aWithdrawalWithoutReplyFailsThoughTheCodeWasSent() throws Exception {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.yue_tixian);
		// The code is requested while replies still arrive; only the confirm click runs inside
		// offline, so the failure comes from the withdrawal itself.
		type(main, R.id.tixian_sendrandom, sendCode(main, R.id.tixian_btn_sendrandom, "13812345678"));
		type(main, R.id.tixian_money, "100");
		type(main, R.id.tixian_payTypePwd, "pay123");
		offline(() -> {
			click(main, R.id.tixian_btn_queren);
			startNext(main, FailActivity.class);
		});
	}

	@Test
	public void leavingWhileAWithdrawalIsSentCrashesNothing() throws Exception {
		ActivityController<MainActivity> screen = mainController("zhangsan", "abc123");
		MainActivity main = screen.get();
		click(main, R.id.yue_tixian);
		type(main, R.id.tixian_money, "100");
		type(main, R.id.tixian_payTypePwd, "pay123");
		// A placeholder code typed without requesting one; only the absence of a crash is checked.
		type(main, R.id.tixian_sendrandom, "1");
		leaveWhile(screen, () -> main.findViewById(R.id.tixian_btn_queren).performClick());
	}
}
