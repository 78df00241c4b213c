/*
 * Opens the product intro screen and taps its earn-now button, which starts MainActivity on the
 * purchase page. Back is then handled inside MainActivity: onKeyDown returns false, and the
 * products list with its earnings header appears in place.
 */
package com.daltemex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.daltemex.activity.ChanPinJieShaoActivity;
import com.daltemex.activity.MainActivity;

import org.junit.Test;

public class ProductIntroTest extends AppTestCase {

	@Test
	public void earnNowOpensThePurchasePageAndBackReturnsToTheProducts() {
		main("zhangsan", "abc123");
		ChanPinJieShaoActivity intro = start(ChanPinJieShaoActivity.class);
		click(intro, R.id.product_xianzaizhuanqian);
		MainActivity main = startNext(intro, MainActivity.class);
		await(() -> main.findViewById(R.id.licai_goumai_money) != null);
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		await(() -> main.findViewById(R.id.navi_item_licailist) != null);
		assertNotNull(main.findViewById(R.id.licai_yesDayEarning));
	}
}
