/*
 * Signs in and walks the Mine tab inside MainActivity. The test checks the header's name and
 * balances, then the profile page, then the account security page. The second test uses an account
 * whose header shows a company name and whose pay password is reported as unset.
 */
package com.daltemex;

import static org.junit.Assert.assertEquals;

import com.daltemex.activity.MainActivity;

import org.junit.Test;

public class MineTabTest extends AppTestCase {

	@Test
	public void mineTabProfileAndAccountSecurity() {
		MainActivity main = main("zhangsan", "abc123");
		click(main, R.id.navi_item_wode);
		assertEquals("张三", text(main, R.id.wo_headcompany));
		assertEquals("zhangsan", text(main, R.id.wo_heademail));
		assertEquals("￥8500.00", text(main, R.id.wode_yue_content));
		assertEquals("￥7000", text(main, R.id.wode_licai_content));

		click(main, R.id.wode_head);
		assertEquals("zhangsan", text(main, R.id.wode_data_username));
		assertEquals("已认证", text(main, R.id.wode_data_id));
		assertEquals("138****5678", text(main, R.id.wode_data_phone));
		assertEquals("张三", text(main, R.id.wode_data_enterprisename));

		// The profile page is on the fragment back stack. Popping it returns to the Mine tab, so
		// the account entry can be clicked next.
		main.getSupportFragmentManager().popBackStackImmediate();
		click(main, R.id.wode_myaccount);
		assertEquals("已设置", text(main, R.id.wode_account_paypassset));
		assertEquals("已设置", text(main, R.id.wode_account_bindphoneset));
		assertEquals("已认证", text(main, R.id.wode_account_idauthset));
	}

	@Test
	public void companyMemberWithoutPayPasswordShowsCompanyAndUnset() {
		MainActivity main = main("lisi", "lisi123");
		click(main, R.id.navi_item_wode);
		assertEquals("李四贸易有限公司", text(main, R.id.wo_headcompany));
		click(main, R.id.wode_myaccount);
		assertEquals("未设置", text(main, R.id.wode_account_paypassset));
	}
}
