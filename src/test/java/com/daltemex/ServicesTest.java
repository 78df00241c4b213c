/*
 * Covers the settings screen and the two background services. SetActivity persists its check boxes
 * in the "ifring" preferences and clears cached files except the avatar named in "imagefile".
 * RingService is started by MainActivity. It marks itself running in "ifring", fetches reminders
 * into the "message" preferences and plays the notification sound, but only when both boxes allow
 * it. ImageService caches the avatar and icons and records them in "imagefile", and the screens
 * then show those cached bitmaps. MainActivity must unbind from ImageService when destroyed.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.daltemex.activity.MainActivity;
import com.daltemex.activity.MyMessageActivity;
import com.daltemex.activity.SetActivity;
import com.daltemex.control.UserControl;
import com.daltemex.service.ImageService;
import com.daltemex.service.RingService;
import com.daltemex.util.SysUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ServicesTest extends AppTestCase {

	/**
	 * All these preferences are read in private mode, as the app writes them.
	 */
	private static SharedPreferences prefs(String file) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void settingsKeepTheBoxesAndClearCachedFilesButTheAvatar() throws Exception {
		File files = RuntimeEnvironment.getApplication().getFilesDir(), images = new File(files, "image");
		images.mkdirs();
		File log = new File(files, "httplog.log"), avatar = new File(images, "zhangsan.png"), icon = new File(images, "P001.png");
		Files.write(log.toPath(), new byte[3072]);
		Files.write(avatar.toPath(), new byte[100]);
		Files.write(icon.toPath(), new byte[100]);
		// "imagename" names the avatar that clearing the cache must keep.
		prefs("imagefile").edit().putString("imagename", "zhangsan.png").commit();
		// A yizhifu on the external storage that cannot be listed as a folder.
		File sd = new File(Environment.getExternalStorageDirectory(), "yizhifu");
		sd.getParentFile().mkdirs();
		Files.write(sd.toPath(), new byte[0]);

		SetActivity set = start(SetActivity.class);
		// 3072 bytes over 1024 gives exactly 3.00KB, so the two 100-byte images are not counted in
		// the figure.
		assertEquals("3.00KB", text(set, R.id.gengduo_setup_cachesize));
		assertFalse(checked(set, R.id.gengduo_setup_voiceremind) || checked(set, R.id.gengduo_setup_receivemessage));
		click(set, R.id.gengduo_setup_voiceremind);
		click(set, R.id.gengduo_setup_receivemessage);
		assertTrue(prefs("ifring").getBoolean("isring", false) && prefs("ifring").getBoolean("isreceivemessage", false));
		click(set, R.id.gengduo_setup_voiceremind);
		assertFalse(prefs("ifring").getBoolean("isring", true));
		// A new SetActivity reads the boxes back from "ifring", showing they were saved and not
		// just kept on screen.
		SetActivity again = start(SetActivity.class);
		assertFalse(checked(again, R.id.gengduo_setup_voiceremind));
		assertTrue(checked(again, R.id.gengduo_setup_receivemessage));

		click(again, R.id.gengduo_setup_clearcache);
		assertEquals("清理完成!", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0KB", text(again, R.id.gengduo_setup_cachesize));
		assertFalse(log.exists() || icon.exists());
		// Only the file named in "imagename" survives the clear.
		assertTrue(avatar.exists());
	}

	@Test
	public void ringServiceStartedByMainSavesRemindersAndRings() {
		MainActivity main = main("zhangsan", "abc123");
		List<String> services = new ArrayList<>();
		// All started services are drained, since MainActivity may start several of them.
		for (Intent started; (started = shadowOf(main).getNextStartedService()) != null;) {
			services.add(started.getComponent().getClassName());
		}
		assertTrue(services.toString(), services.contains(RingService.class.getName()));
		// "isnotexit" is true while the service runs, and destroying it sets the flag false again.
		assertTrue(prefs("ifring").getBoolean("isnotexit", false));

		prefs("ifring").edit().putBoolean("isring", true).putBoolean("isreceivemessage", true).commit();
		// Registering the default notification sound gives the shadow player media to prepare and
		// play for 1000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
		// The listener captures the shadow of whatever player the service creates.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
		ServiceController<RingService> service = Robolectric.buildService(RingService.class).create();
		try {
			await(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED);
			// END shows that the player was released after playing.
			await(() -> player.get().getState() == ShadowMediaPlayer.State.END);
			String json = prefs("message").getString("json", "");
			assertTrue(json, json.contains("理财收益到账") && json.contains("交易提醒"));

			// The server now has no unread reminders: the screen shows the saved ones.
			ListView list = start(MyMessageActivity.class).findViewById(R.id.wode_mymessagelist);
			List<String> rows = await(() -> MessagesTest.rows(list).isEmpty() ? null : MessagesTest.rows(list));
			assertEquals(List.of("理财收益到账|您持有的稳盈宝昨日收益1.20元已到账。|2026-12-15 09:00:00",
					"交易提醒|您申请提现500.00元，正在处理。|2026-12-12 16:15:00"), rows);
		} finally {
			// The service is destroyed in finally, so its loop is stopped even when a check fails.
			service.destroy();
		}
		assertFalse(prefs("ifring").getBoolean("isnotexit", true));
	}

	@Test
	public void ringServiceWithReceiveMessagesOffNeitherFetchesNorRings() {
		MainActivity main = main("zhangsan", "abc123");
		prefs("ifring").edit().putBoolean("isring", true).putBoolean("isreceivemessage", false).commit();
		AtomicBoolean player = new AtomicBoolean();
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(true));
		// Threads are noted before create, so the service's new loop thread can be told apart from
		// the others.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<RingService> service = Robolectric.buildService(RingService.class).create();
		Thread loop = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof RingService.MyThread && !before.contains(t)).findFirst().get();
		try {
			// Sleeping until the next round: this round is over.
			await(() -> loop.getState() == Thread.State.TIMED_WAITING);
			assertFalse(player.get());
			assertEquals("", prefs("message").getString("json", ""));
			// The server still has unread reminders, which shows this round fetched none.
			assertTrue(UserControl.messageRemind(main, SysUtil.staticClass.loginBean.key).startsWith("success=beans{[{"));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void destroyedMainUnbindsTheImageService() {
		Intent intent = awaitStarted(signIn("zhangsan", "abc123"));
		// MainActivity is built from the intent that sign-in started, then destroyed.
		Robolectric.buildActivity(MainActivity.class, intent).setup().destroy();
		// No bound connection may remain after the destroy.
		assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
	}

	private static void assertShowsBitmap(ImageView view) {
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void imageServiceCachesTheIconsThatTheScreensShow() {
		MainActivity main = main("zhangsan", "abc123");
		Robolectric.buildService(ImageService.class).create();
		SharedPreferences images = prefs("imagefile");
		// The bank icon's entry is awaited before every entry is checked.
		await(() -> images.contains("ICBC.gif"));
		assertEquals("zhangsan.png", images.getString("imagename", ""));
		// Each cached file lies in the folder recorded under "imagepath" and is not empty.
		assertTrue(new File(images.getString("imagepath", ""), "zhangsan.png").length() > 0);
		for (String icon : new String[] { "P001.png", "P002.png", "P003.png", "ICBC.gif" }) {
			assertEquals(icon, images.getString(icon, ""));
			assertTrue(icon, new File(images.getString("imagepath", ""), icon).length() > 0);
		}

		// Each screen that shows an icon must show the cached bitmap.
		click(main, R.id.navi_item_wode);
		assertShowsBitmap(main.findViewById(R.id.wode_headimage));
		click(main, R.id.wode_head);
		assertShowsBitmap(main.findViewById(R.id.wode_data_headimage));
		click(main, R.id.navi_item_licai);
		ListView products = main.findViewById(R.id.navi_item_licailist);
		for (int i = 0; i < 3; i++) {
			assertShowsBitmap(products.getAdapter().getView(i, null, products).findViewById(R.id.navi_item_licai_productImgPath));
		}
		click(main, R.id.navi_item_yue);
		click(main, R.id.yue_tixian);
		assertShowsBitmap(main.findViewById(R.id.withdrawalsIcon));
	}

	@Test
	public void imageServiceMakesTheCardFolderForTheIcons() {
		// With external storage mounted, the service writes its icons to the yizhifu/image folder
		// there and must create that folder first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main("lisi", "lisi123");
		prefs("imagefile").edit().putString("imagename", "lisi.png").commit();
		Robolectric.buildService(ImageService.class).create();
		await(() -> new File(Environment.getExternalStorageDirectory(), "yizhifu/image/P001.png").length() > 0);
	}
}
