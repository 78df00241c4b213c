/*
 * Covers password screens end to end against the test server. One account has no pay password, so
 * withdraw and buy send it to SetPayPassActivity until it sets one. The first account changes its
 * login password and then signs in with the new one, and changes its pay password, which
 * payAtServer then proves by making a withdrawal straight through UserControl. The last test feeds
 * a new password of only digits to both update screens and expects a toast without any dialog or
 * next screen.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.daltemex.activity.LoginActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.ManagementPasswordActivity;
import com.daltemex.activity.SetPayPassActivity;
import com.daltemex.activity.UpdateLoginPassActivity;
import com.daltemex.activity.UpdatePayPassActivity;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.SysUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestCase {
	/**
	 * This phone belongs to the first account and receives its codes.
	 */
	private static final String PHONE = "13812345678";

	@Test
	public void userWithoutPayPasswordSetsOneBeforeWithdrawOrBuy() throws Exception {
		MainActivity main = main("lisi", "lisi123");
		click(main, R.id.yue_tixian);
		// With no pay password set, withdraw starts SetPayPassActivity instead of showing the
		// withdrawal form.
		assertEquals(SetPayPassActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
		click(main, R.id.navi_item_licai);
		clickRow(main, R.id.navi_item_licailist, 0);
		click(main, R.id.weilicai_btn_lijitiyan);
		SetPayPassActivity set = startNext(main, SetPayPassActivity.class);
		// sendCode taps the send button for that phone and yields the code, which is then typed
		// into the code box.
		type(set, R.id.wode_account_inputrandomtext, sendCode(set, R.id.wode_account_sendrandom, "13700002222"));
		type(set, R.id.wode_account_newpasstext, "pay456");
		type(set, R.id.wode_account_confirmnewpasstext, "pay456");
		click(set, R.id.wode_account_sumbit);
		await(set::isFinishing);
		// The server accepting a withdrawal with the new pay password proves that it was stored.
		assertEquals("success=提现申请已提交", payAtServer("13700002222", "pay456"));

		// Once a pay password exists, buy and withdraw open their forms in place and start no
		// activity.
		click(main, R.id.weilicai_btn_lijitiyan);
		assertNotNull(main.findViewById(R.id.licai_goumai_money));
		click(main, R.id.navi_item_yue);
		click(main, R.id.yue_tixian);
		assertNotNull(main.findViewById(R.id.tixian_money));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newLoginPasswordSignsIn() throws Exception {
		ManagementPasswordActivity passwords = passwords();
		click(passwords, R.id.wode_account_updateloginpass);
		UpdateLoginPassActivity update = startNext(passwords, UpdateLoginPassActivity.class);
		fill(update, "abc123", "abc456", sendCode(update, R.id.wode_account_sendrandom, PHONE));
		click(update, R.id.wode_account_sumbit);
		// A successful change leads to LoginActivity, where only the new password is used.
		LoginActivity login = startNext(update, LoginActivity.class);
		type(login, R.id.login_input_name, "zhangsan");
		type(login, R.id.login_input_password, "abc456");
		click(login, R.id.login_btn);
		startNext(login, MainActivity.class);
	}

	@Test
	public void newPayPasswordIsAcceptedByTheServer() throws Exception {
		ManagementPasswordActivity passwords = passwords();
		click(passwords, R.id.wode_account_updatepaypass);
		UpdatePayPassActivity update = startNext(passwords, UpdatePayPassActivity.class);
		fill(update, "pay123", "pay456", sendCode(update, R.id.wode_account_sendrandom, PHONE));
		click(update, R.id.wode_account_sumbit);
		Intent next = awaitStarted(update);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is started with "what" set to "updatepaypass", so it can tell where it was
		// returned from.
		assertEquals("updatepaypass", next.getStringExtra("what"));
		assertEquals("success=提现申请已提交", payAtServer(PHONE, "pay456"));
	}

	@Test
	public void malformedNewPasswordToastsAndSendsNothing() {
		ManagementPasswordActivity passwords = passwords();
		int[] entries = {R.id.wode_account_updateloginpass, R.id.wode_account_updatepaypass};
		Class<?>[] screens = {UpdateLoginPassActivity.class, UpdatePayPassActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(passwords, entries[i]);
			Activity update = startNext(passwords, screens[i].asSubclass(Activity.class));
			// The new password "123456" is all digits, which breaks a validatePass rule, so submit
			// must stop before any request is made.
			fill(update, "abc123", "123456", "123456");
			// The latest dialog and the toast count are noted first, so the checks below can show
			// that submit added one toast and no dialog.
			Dialog before = ShadowDialog.getLatestDialog();
			int shown = ShadowToast.shownToastCount();
			click(update, R.id.wode_account_sumbit);
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals("密码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
			assertSame(before, ShadowDialog.getLatestDialog());
			assertNull(shadowOf(update).getNextStartedActivity());
		}
	}

	/** Signs zhangsan in and opens password management: Mine tab, my account, manage passwords. */
	private static ManagementPasswordActivity passwords() {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.navi_item_wode);
		click(main, R.id.wode_myaccount);
		click(main, R.id.wode_account_managepassword);
		return startNext(main, ManagementPasswordActivity.class);
	}

	/**
	 * The same new password goes into both boxes, so only its format can make submit fail.
	 */
	private static void fill(Activity update, String current, String password, String code) {
		type(update, R.id.wode_account_currentpasstext, current);
		type(update, R.id.wode_account_newpasstext, password);
		type(update, R.id.wode_account_confirmnewpasstext, password);
		type(update, R.id.wode_account_inputrandomtext, code);
	}

	/** The stand-in's reply to a withdrawal of 1.00 with this pay password and a fresh code. */
	private static String payAtServer(String phone, String pay) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LoginBean user = SysUtil.staticClass.loginBean;
		UserControl.messageAuthenticationCode(app, user.key, "txapply");
		return UserControl.withdrawalApplication(app, user.key, user.loginName, "1.00", pay, sms(phone));
	}
}
