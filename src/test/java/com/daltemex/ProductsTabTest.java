/*
 * Checks the Products tab inside MainActivity for an account with holdings and an account without,
 * along with the earnings detail screen and its paging. The first account sees totals, per-product
 * earnings and a product page leading to EarningsActivity. The second account gets the start page,
 * and the coming-soon row opens nothing. The last two tests check that a recycled list row keeps
 * nothing from its previous product, and that a failed page load leaves the earnings list as it
 * was.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltemex.activity.EarningsActivity;
import com.daltemex.activity.MainActivity;
import com.daltemex.util.FileUtil;
import com.daltemex.util.SysUtil;
import com.daltemex.view.AutoListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductsTabTest extends AppTestCase {

	@Test
	public void holderSeesTotalsAndAProductsEarningsByDate() {
		MainActivity main = productsTab("zhangsan", "abc123");
		assertEquals("1.5", text(main, R.id.licai_yesDayEarning));
		assertEquals("143.95", text(main, R.id.licai_lcEarnings));
		assertEquals("7000", text(main, R.id.licai_lcTotal));
		assertEquals("稳盈宝", cell(main, 0, R.id.navi_item_licai_productName));
		assertEquals("123.45", cell(main, 0, R.id.navi_item_licai_productDes));
		assertEquals("20.50", cell(main, 1, R.id.navi_item_licai_productDes));

		// Position 1 is the second product. Opening it replaces the list with that product's page
		// inside MainActivity.
		clickRow(main, R.id.navi_item_licailist, 1);
		assertEquals("月月升", text(main, R.id.public_head_yue));
		assertEquals("0.30", text(main, R.id.yilicai_yesDayEarning));
		assertEquals("20.50", text(main, R.id.yilicai_lcEarnings));
		assertEquals("2000.00", text(main, R.id.yilicai_lcTotal));

		click(main, R.id.yilicai_item_licai);
		EarningsActivity earnings = startNext(main, EarningsActivity.class);
		assertEquals("月月升收益明细", text(earnings, R.id.public_head_earning));
		assertEquals("20.50", text(earnings, R.id.earningsMonery));
		AutoListView list = (AutoListView) earnings.findViewById(R.id.earningsListcp1);
		// The adapter count is the three earnings rows plus two extra views, so 3 + 2.
		await(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("2026-12-15", cell(list, 1, R.id.zijinmingxi_createTime));
		assertEquals("0.30", cell(list, 1, R.id.zijinmingxi_shouyi));
	}

	@Test
	public void userHoldingNothingGetsTheStartPageAndComingSoonOpensNothing() {
		MainActivity main = productsTab("lisi", "lisi123");
		assertEquals("0", text(main, R.id.licai_lcTotal));
		assertEquals("敬请期待", cell(main, 2, R.id.navi_item_licai_productDes));
		clickRow(main, R.id.navi_item_licailist, 2);
		// The coming-soon row opens no product page and the list stays shown.
		assertNull(main.findViewById(R.id.weilicai_btn_lijitiyan));
		assertNotNull(main.findViewById(R.id.navi_item_licailist));

		clickRow(main, R.id.navi_item_licailist, 0);
		assertNotNull(main.findViewById(R.id.weilicai_btn_lijitiyan));
		assertNull(main.findViewById(R.id.yilicai_item_licai));
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnProduct() {
		// An image is saved only for the third product, so row 2 gets a drawable while row 0 has
		// none.
		FileUtil.saveImage(RuntimeEnvironment.getApplication(), "P003.png", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		ListView list = productsTab("zhangsan", "abc123").findViewById(R.id.navi_item_licailist);
		View fresh = list.getAdapter().getView(0, null, list), row = list.getAdapter().getView(2, null, list);
		ImageView image = row.findViewById(R.id.navi_item_licai_productImgPath);
		assertNotNull(image.getDrawable());
		// Passing row as convertView recycles it for position 0, which must clear the image left
		// from row 2.
		list.getAdapter().getView(0, row, list);
		assertNull(image.getDrawable());
		// Text color and size must equal those of a fresh row for position 0, so no styling set
		// for row 2 carries over.
		for (int id : new int[] { R.id.navi_item_licai_productDes, R.id.navi_item_licai_productName }) {
			TextView was = fresh.findViewById(id), is = row.findViewById(id);
			assertEquals(was.getCurrentTextColor(), is.getCurrentTextColor());
			assertEquals(was.getTextSize(), is.getTextSize(), 0);
		}
	}

	@Test
	public void failedEarningsPageAddsNoRows() {
		MainActivity main = productsTab("zhangsan", "abc123");
		clickRow(main, R.id.navi_item_licailist, 0);
		click(main, R.id.yilicai_item_licai);
		EarningsActivity earnings = startNext(main, EarningsActivity.class);
		AutoListView list = (AutoListView) earnings.findViewById(R.id.earningsListcp1);
		// The first page holds ten rows plus the two extra views.
		await(() -> list.getAdapter().getCount() == 10 + 2);
		// Replacing the session key makes the server reject the next page request.
		SysUtil.staticClass.loginBean.key = "expired";
		earnings.findViewById(R.id.more).performClick();
		await(() -> earnings.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(10 + 2, list.getAdapter().getCount());
	}

	private static MainActivity productsTab(String name, String password) {
		MainActivity main = main(name, password);
		click(main, R.id.navi_item_licai);
		return main;
	}

	/**
	 * Reads a cell of the products list built by MainActivity.
	 */
	private static String cell(MainActivity main, int position, int id) {
		return cell((ListView) main.findViewById(R.id.navi_item_licailist), position, id);
	}
}
