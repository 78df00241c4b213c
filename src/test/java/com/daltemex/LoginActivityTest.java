/*
 * Drives sign-in from the login screen: an empty name, a verified user with and without a bank
 * card, a wrong password and an unverified user. Each test checks which screen starts next, and
 * one also checks what is kept for the next sign-in.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.daltemex.activity.LoginActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.NoRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void launcherRefusesAnEmptyNameAndStartsNothing() throws Exception {
		// The test starts whatever screen the manifest names as launcher, so it fails if that
		// screen lacks the login fields.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.daltemex");
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity login = Robolectric.buildActivity(type, launcher).setup().get();
		type(login, R.id.login_input_password, "abc123");
		click(login, R.id.login_btn);
		// An empty name sets an error on the name field, and no screen is started.
		assertEquals(login.getString(R.string.wrong_name),
				String.valueOf(((EditText) login.findViewById(R.id.login_input_name)).getError()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void verifiedUserReachesTheBalanceTab() {
		MainActivity main = main("zhangsan", "abc123");
		assertEquals("8000.00", text(main, R.id.yue_totalAvailable));
		assertEquals("500.00", text(main, R.id.yue_fundsLock));
		assertEquals("8500.00", text(main, R.id.yue_fundsAvailable));

		// The name is kept for the next sign-in, the password is not.
		LoginActivity again = start(LoginActivity.class);
		// A new login screen fills the name back in from the stored preferences.
		assertEquals("zhangsan", text(again, R.id.login_input_name));
		assertEquals("", text(again, R.id.login_input_password));
		// Mode 0 is private mode. No stored value may equal the password text.
		assertFalse(again.getSharedPreferences("DalteMexLoginInfo", 0).getAll().containsValue("abc123"));
	}

	@Test
	public void userWithoutABankCardReachesTheBalanceTab() {
		assertEquals("3000.00", text(main("lisi", "lisi123"), R.id.yue_totalAvailable));
	}

	@Test
	public void wrongPasswordToastsAndStays() {
		LoginActivity login = signIn("zhangsan", "wrong1");
		// The wait returns once the toast reporting the server's refusal is shown.
		await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unverifiedUserLandsOnNoRegister() {
		NoRegisterActivity screen = startNext(signIn("wangwu", "ww1234"), NoRegisterActivity.class);
		assertEquals("wangwu", text(screen, R.id.wode_data_username));
		assertEquals("未认证", text(screen, R.id.wode_data_id));
		// The phone number is shown masked, keeping only its first three and last four digits.
		assertEquals("136****3333", text(screen, R.id.wode_data_phone));
	}
}
