package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltemex.activity.AboutUsActivity;
import com.daltemex.activity.CopyrightActivity;
import com.daltemex.activity.ExitActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.activity.UpdateAppActivity;
import com.daltemex.activity.UserAgreementActivity;
import com.daltemex.control.UserControl;
import com.daltemex.util.SysUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

public class MoreTabTest extends AppTestCase {

	/**
	 * Signs in with the first account and switches to the More tab, which every test here starts
	 * from.
	 */
	private static MainActivity moreTab() {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.navi_item_gengduo);
		return main;
	}

	@Test
	public void showsVersionDialsHotlineAndOpensAboutPages() {
		MainActivity main = moreTab();
		assertEquals("1.0", text(main, R.id.gengduo_updateapp_version));
		click(main, R.id.call);
		// The dial intent is only recorded by the shadow and nothing is actually started.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		click(main, R.id.gengduo_about);
		AboutUsActivity about = startNext(main, AboutUsActivity.class);
		click(about, R.id.gengduo_about_useragent);
		UserAgreementActivity agreement = startNext(about, UserAgreementActivity.class);
		// The agreement text arrives asynchronously, so the test waits for it. The text must then
		// start with the agreement title and contain no raw "<p>" tags, showing that the HTML was
		// rendered.
		String shown = await(() -> text(agreement, R.id.gengduo_user).isEmpty() ? null : text(agreement, R.id.gengduo_user));
		assertTrue(shown, shown.startsWith("用户服务协议") && shown.contains("欢迎使用本支付服务") && !shown.contains("<p>"));
		click(about, R.id.gengduo_about_copyright);
		startNext(about, CopyrightActivity.class);
	}

	@Test
	public void updateDownloadsThePackageAndStartsItsInstall() throws Exception {
		MainActivity main = moreTab();
		click(main, R.id.gengduo_updateapp);
		UpdateAppActivity update = startNext(main, UpdateAppActivity.class);
		assertEquals("更新  1.1", text(update, R.id.gengduo_updateappversion));
		assertTrue(text(update, R.id.gengduo_updateapp_desc).startsWith("1.修复若干已知问题；"));
		click(update, R.id.gengduo_updateapp_confirm);
		// The download finishes off the click, so the install intent is awaited rather than read
		// at once.
		Intent install = awaitStarted(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("update-1.1.apk", apk.getName());
		// The downloaded file's content is compared byte for byte with what the server sent.
		assertEquals("PK placeholder update package 1.1", Files.readString(apk.toPath()));
		assertTrue(update.isFinishing());
	}

	@Test
	public void checkForUpdateWithTheNewestVersionToastsAndOpensNothing() {
		// Raising the installed versionName to match the server's newest makes the check find no
		// update.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.daltemex").versionName = "1.1";
		MainActivity main = moreTab();
		click(main, R.id.gengduo_updateapp);
		await(() -> "暂无更新！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void leavingWhileTheUpdateCheckRunsCrashesNothing() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.daltemex").versionName = "1.1";
		ActivityController<MainActivity> screen = mainController("zhangsan", "abc123");
		click(screen.get(), R.id.navi_item_gengduo);
		// The update check is started and the screen is left while it is pending. The test passes
		// only if the late reply throws nothing.
		leaveWhile(screen, () -> screen.get().findViewById(R.id.gengduo_updateapp).performClick());
	}

	@Test
	public void exitCancelClosesAndConfirmLogsOutAndEndsTheApp() {
		MainActivity main = moreTab();
		String key = SysUtil.staticClass.loginBean.key;
		click(main, R.id.gengduo_exitapp);
		ExitActivity exit = startNext(main, ExitActivity.class);
		click(exit, R.id.gengduo_exit_cancel);
		assertTrue(exit.isFinishing());
		assertFalse(main.isFinishing());

		click(main, R.id.gengduo_exitapp);
		ExitActivity confirm = startNext(main, ExitActivity.class);
		// The process would end at System.exit: note what the app had logged of the logout by then.
		File log = new File(confirm.getFilesDir(), "exitlog.log");
		AtomicReference<String> loggedAtExit = new AtomicReference<>();
		SecurityManager previous = System.getSecurityManager();
		// Every permission is allowed except exit. Exit records its status and the log's content
		// at that moment, then throws so that the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				loggedAtExit.set(status + ":" + (log.exists() ? read(log) : ""));
				throw new SecurityException("exit");
			}
		});
		try {
			click(confirm, R.id.gengduo_exit_confirm);
			// The SecurityException surfaces here if exit runs on the clicking thread. If it runs
			// on another thread, the await sees the recorded value instead.
			await(() -> loggedAtExit.get() != null);
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			// The previous manager is restored whether or not exit was reached, so that later
			// tests can exit normally.
			System.setSecurityManager(previous);
		}
		// Status 0 and a logout success line in the log show that the logout was logged before the
		// app called exit.
		assertTrue(loggedAtExit.get(), loggedAtExit.get().startsWith("0:") && loggedAtExit.get().contains("success=退出成功"));
		assertTrue(main.isFinishing() && confirm.isFinishing());
		// The key saved before logout is now rejected by the server.
		assertEquals("error=会话已失效，请重新登录", UserControl.queryBalance(main, key, "zhangsan"));
	}

	/**
	 * Wraps IOException because checkExit cannot throw a checked exception.
	 */
	private static String read(File file) {
		try {
			return Files.readString(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
