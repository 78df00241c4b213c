/*
 * Drives the buy and redeem forms of zhangsan's P001 holding through MainActivity. Each outcome is
 * checked twice: by the message on the result activity that startNext returns, and by the balance
 * and holding that assertServer reads back through UserControl. Every test starts from 8000.00
 * available and 5000.00 held; the refusal test shows this by asserting those same figures after
 * both of its failed attempts.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daltemex.activity.FailActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.SuccessActivity;
import com.daltemex.control.UserControl;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.SysUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WealthTradeTest extends AppTestCase {
	private static final String PHONE = "13812345678";

	@Test
	public void buyMovesAvailableMoneyIntoTheHolding() throws Exception {
		MainActivity main = heldProduct();
		// Confirms the starting holding, so the later 6000.00 is this 5000.00 plus the 1000
		// bought.
		assertEquals("5000.00", text(main, R.id.yilicai_lcTotal));
		click(main, R.id.yilicai_goumai);
		buy(main, "1000");
		assertEquals("购买成功！", text(startNext(main, SuccessActivity.class), R.id.success_message));
		// The 1000 leaves the 8000.00 available, giving 7000.00, and is added to the holding,
		// giving 6000.00.
		assertServer("\"fundsAvailable\":\"7000.00\"", "\"lcTotal\":\"6000.00\"");
	}

	@Test
	public void redeemMovesTheWholeHoldingBackToAvailable() throws Exception {
		MainActivity main = heldProduct();
		click(main, R.id.yilicai_shuhui);
		// Redeems the whole 5000.00, so the holding falls to 0.00 and available rises from 8000.00
		// to 13000.00.
		redeem(main, "5000.00");
		assertEquals("赎回成功！", text(startNext(main, SuccessActivity.class), R.id.success_message));
		assertServer("\"fundsAvailable\":\"13000.00\"", "\"lcTotal\":\"0.00\"");
	}

	@Test
	public void amountsAboveTheBalanceOrTheHoldingFailWithTheServerMessage() throws Exception {
		MainActivity main = heldProduct();
		click(main, R.id.yilicai_goumai);
		// One cent over the 8000.00 available; the redeem below uses 5000.01, one cent over the
		// 5000.00 held.
		buy(main, "8000.01");
		assertEquals("可用余额不足", text(startNext(main, FailActivity.class), R.id.fail_message));
		// Reaches the redeem form through licai_top_shuhui, not the yilicai_shuhui button the
		// other tests use from the holding view.
		click(main, R.id.licai_top_shuhui);
		redeem(main, "5000.01");
		assertEquals("赎回金额超过持有金额", text(startNext(main, FailActivity.class), R.id.fail_message));
		assertServer("\"fundsAvailable\":\"8000.00\"", "\"lcTotal\":\"5000.00\"");
	}

	@Test
	public void aLaterCodeRequestWithoutReplyIsToldAsFailed() throws Exception {
		MainActivity main = heldProduct();
		click(main, R.id.yilicai_shuhui);
		sendCode(main, R.id.licai_shuhui_btn_sendrandom, PHONE);
		// Counted before the repeat, so the await waits for a new toast rather than passing on one
		// the first request may already have shown.
		int shown = ShadowToast.shownToastCount();
		offline(() -> {
			click(main, R.id.licai_shuhui_btn_sendrandom);
			await(() -> ShadowToast.shownToastCount() > shown);
		});
		assertEquals("短信验证码下发失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileABuyOrARedeemIsSentCrashesNothing() throws Exception {
		leaveWhileSent(R.id.yilicai_goumai, R.id.licai_goumai_money, R.id.licai_goumai_payTypePwd,
				R.id.licai_goumai_sendrandom, R.id.licai_buttom_guomai1);
		leaveWhileSent(R.id.yilicai_shuhui, R.id.licai_shuhui_money, R.id.licai_shuhui_payTypePwd,
				R.id.licai_shuhui_sendrandom, R.id.licai_buttom_guomai);
	}

	/** Fills a form of zhangsan's P001 holding and leaves while it is sent. */
	private static void leaveWhileSent(int form, int money, int payPwd, int code, int send) throws Exception {
		ActivityController<MainActivity> screen = mainController("zhangsan", "abc123");
		MainActivity main = screen.get();
		click(main, R.id.navi_item_licai);
		clickRow(main, R.id.navi_item_licailist, 0);
		click(main, form);
		type(main, money, "100");
		type(main, payPwd, "pay123");
		// A placeholder code typed without requesting one; the request's outcome is never checked,
		// only that leaving does not crash.
		type(main, code, "1");
		leaveWhile(screen, () -> main.findViewById(send).performClick());
	}

	/** Signs zhangsan in and opens his holding of P001 from the products tab. */
	private static MainActivity heldProduct() {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.navi_item_licai);
		clickRow(main, R.id.navi_item_licailist, 0);
		return main;
	}

	private static void buy(MainActivity main, String amount) throws Exception {
		// Requests the code first and types the returned value into the code field; the confirm
		// click comes only after every field is filled.
		String code = sendCode(main, R.id.licai_goumai_btn_sendrandom, PHONE);
		type(main, R.id.licai_goumai_money, amount);
		type(main, R.id.licai_goumai_payTypePwd, "pay123");
		type(main, R.id.licai_goumai_sendrandom, code);
		click(main, R.id.licai_buttom_guomai1);
	}

	private static void redeem(MainActivity main, String amount) throws Exception {
		String code = sendCode(main, R.id.licai_shuhui_btn_sendrandom, PHONE);
		type(main, R.id.licai_shuhui_money, amount);
		type(main, R.id.licai_shuhui_payTypePwd, "pay123");
		type(main, R.id.licai_shuhui_sendrandom, code);
		click(main, R.id.licai_buttom_guomai);
	}

	/** The stand-in's available balance and P001 holding hold these fields. */
	private static void assertServer(String balance, String holding) {
		Context app = RuntimeEnvironment.getApplication();
		// Reads the key and login name from SysUtil, so this must run after the test has signed
		// in.
		LoginBean user = SysUtil.staticClass.loginBean;
		String reply = UserControl.queryBalance(app, user.key, user.loginName);
		// The raw reply is the failure message; contains needs the exact quoted field, so "7000.0"
		// or an unquoted number would fail.
		assertTrue(reply, reply.contains(balance));
		reply = UserControl.financialAccount(app, user.key, user.loginName, "P001");
		assertTrue(reply, reply.contains(holding));
	}
}
