/*
 * Shared base for the Robolectric screen tests. Before each test it resets the pay server through
 * /stub/reset, clears the static login data and the ExitApplication instance, and so gives every
 * test the same starting data. The helpers start screens, type, click, and run the main looper
 * until an expected value appears. The app and these helpers reach the same server at SERVER, so
 * tests can read back SMS codes and change its data directly.
 */
package com.daltemex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltemex.activity.LoginActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.app.ExitApplication;
import com.daltemex.entity.LoginBean;
import com.daltemex.util.SysUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Base of the screen tests: resets the stand-in pay server (stubs/PayServer.java, started by
 * `mvn test`) and the app's shared state, and drives the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final String SERVER = "https://pay.example:8443";

	@Before
	public void resetState() throws Exception {
		// The server may still be starting, so the reset is retried every 200 ms for up to 60 s.
		// After that the last failure is rethrown.
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				get("/stub/reset");
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		// These statics outlive a test within the same JVM, so each test starts with empty login
		// data and TYPE_ISFINANCIAL set to "0".
		SysUtil.staticClass.loginBean = new LoginBean();
		SysUtil.staticClass.loginList = new ArrayList<LoginBean>();
		SysUtil.staticClass.detailList = new ArrayList<LoginBean>();
		SysUtil.staticClass.accountMap = new HashMap<String, LoginBean>();
		SysUtil.Constants.TYPE_ISFINANCIAL = "0";
		// A new process starts with no registered screens: drop those of earlier tests.
		Field screens = ExitApplication.class.getDeclaredField("instance");
		screens.setAccessible(true);
		// Setting the static field to null makes the next getInstance() build a new instance with
		// an empty list.
		screens.set(null, null);
	}

	/** GET of a stand-in path; null when it answers 404. */
	protected static String get(String path) throws Exception {
		// openStream throws FileNotFoundException for a 404 reply, which is turned into null.
		// Other failures still throw.
		try (InputStream in = new URL(SERVER + path).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** The newest SMS code the stand-in sent to this phone. */
	protected static String sms(String phone) throws Exception {
		return get("/stub/sms?phone=" + phone);
	}

	/**
	 * Runs the main looper, its clock moving on 100 ms a round, until the condition holds, for at
	 * most 20 s.
	 */
	protected static <T> T await(Supplier<T> condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			// idleFor moves the looper clock forward, so delayed posts and timers in the app run
			// without any real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T value = condition.get();
			// A value counts as done when it is neither null nor Boolean.FALSE. A condition can
			// therefore return a boolean, or the object being waited for, which is then returned.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				// This short real sleep gives the app's background threads time to get their
				// replies from the server.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
		return null;
	}

	protected static Intent awaitStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each started screen is seen
		// only once.
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	protected static <A extends Activity> A start(Class<A> type, Intent intent) {
		// setup runs create, start, post-create, resume and visible. The idle then runs any work
		// the screen posted while starting.
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected static <A extends Activity> A start(Class<A> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <A extends Activity> A startNext(Activity from, Class<A> type) {
		Intent intent = awaitStarted(from);
		assertNotNull(intent);
		// Comparing class names makes a wrong target fail with both names shown, rather than with
		// a cast error later.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
		}
		return start(type, intent);
	}

	/**
	 * Returns right after the click, before any reply arrives. Callers then wait on a toast or on
	 * the next started screen.
	 */
	protected static LoginActivity signIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_input_name, name);
		type(login, R.id.login_input_password, password);
		click(login, R.id.login_btn);
		return login;
	}

	/** Signs in through the login screen and opens the main screen it starts. */
	protected static MainActivity main(String name, String password) {
		return startNext(signIn(name, password), MainActivity.class);
	}

	/** Like main, under a controller that can end the screen. */
	protected static ActivityController<MainActivity> mainController(String name, String password) {
		// The controller is kept so the test can run the later lifecycle steps itself.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				awaitStarted(signIn(name, password))).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Runs the action, lets the app threads it starts end, then ends the screen and runs the looper. */
	protected static void leaveWhile(ActivityController<?> screen, Runnable action) throws Exception {
		// Threads are noted before the action runs. Only threads it started whose classes lie
		// under com.daltemex are joined, for at most 20 s each.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getClass().getName().startsWith("com.daltemex.")) {
				thread.join(20000);
			}
		}
		screen.pause().stop().destroy();
		// Three seconds of looper time let the callbacks those threads posted run against the
		// destroyed screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Runs the action with the pay server out of reach: requests get an empty reply. */
	protected static void offline(Runnable action) {
		// Nothing is expected to listen on loopback port 1, so connections fail at once and
		// HttpUtil returns its empty reply. get() in this class is routed the same way while the
		// action runs.
		through(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)), action);
	}

	/** Runs the action with the app's requests routed by the given proxy selector. */
	protected static void through(ProxySelector proxies, Runnable action) {
		ProxySelector online = ProxySelector.getDefault();
		ProxySelector.setDefault(proxies);
		try {
			action.run();
		} finally {
			// The earlier selector is restored even when the action throws, so later steps reach
			// the server.
			ProxySelector.setDefault(online);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a view in a list's row. */
	protected static String cell(ListView list, int position, int id) {
		// A null convertView builds a new row, so the text comes from the adapter's data rather
		// than from the screen. On a list with a header, such as AutoListView, position 0 is the
		// header and data rows start at 1.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list as a user would. */
	protected static void clickRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps a get-code button, waits for the app's toast about the reply and returns the code the
	 * stand-in sent to the phone.
	 */
	protected static String sendCode(Activity activity, int button, String phone) throws Exception {
		// Counting toasts before the click lets the wait ignore toasts shown earlier.
		int shown = ShadowToast.shownToastCount();
		click(activity, button);
		await(() -> ShadowToast.shownToastCount() > shown);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("短信验证码下发成功"));
		return sms(phone);
	}
}
