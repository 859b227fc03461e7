/*
 * Checks the VIP centre with a fresh verified member made for each test. openVipCentre builds the
 * member on the backend and in the app's preferences, runs any commands first, then opens the
 * centre. Levels, levelId extras and claim answers are read from printed screens, and claimed
 * coupons from the backend member.
 */
package com.ralremex.vip;

import com.ralremex.activity.InvestPrizeActivity;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.VipCenterActivity;
import com.ralremex.activity.vipPrivilegeActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
	private Phone phone;
	private Member m;

	/** Invests the member's 10000 yuan in the first product of the products tab. */
	private static final String[] INVEST_10000 = {"tap rl_invest", "tap lv_invest 0", "tap tv_invest", "type et_invest_money 10000",
			"tap btn_invest", "tap textview_yes", "tap key_1", "tap key_2", "tap key_3", "tap key_4", "tap key_5", "tap key_6", "back", "back"};

	/** A new member (verified, trade password 123456, 10000 yuan, 1000 points), logged in, runs these commands, then opens 我的 > VIP centre. */
	private void openVipCentre(String... first) {
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		phone = Phone.start();
		// 10000000 plus a value below 89999999 keeps the suffix at eight digits, so the number
		// always has eleven.
		String mobile = "137" + (10000000 + new Random().nextInt(89999999));
		m = Phone.backend().state.register(mobile, "pw", "2", null);
		m.realVerify = "1";
		// The trade password is stored through MD5AndSHA256; the key_1 to key_6 taps in
		// INVEST_10000 enter the same 123456.
		m.tpwd = SecurityUtils.MD5AndSHA256("123456");
		// Records a 10000 top-up, the money INVEST_10000 spends.
		m.record("充值", new BigDecimal("10000"));
		m.points = 1000;
		Phone.backend().state.login(m);
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true).putString("uid", m.uid)
				.putString("realVerify", "1").putString("tpwdFlag", "1").commit();
		for (String line : first) {
			phone.run(line);
		}
		phone.run("tap rl_my");
		phone.run("tap rl_vip_level");
	}

	/** Taps a coupon row; the claim's answer pops up once the request is back. */
	private String claim(int row) {
		phone.run("tap lv_conpons_used " + row);
		// 300 ms of phone time lets the claim request come back and its dialog show before the
		// screen is read.
		phone.run("wait 300");
		return phone.screen();
	}

	@Test
	public void centreShowsTheMembersLevelAndTilesOpenTheirPrivileges() {
		openVipCentre();
		String centre = phone.screen();
		assertTrue(phone.current() instanceof VipCenterActivity);
		assertTrue(centre, centre.contains("textview_level: 普通会员"));
		assertTrue(centre, centre.contains("textview_center: 注册即为普通会员"));
		assertTrue(centre, centre.contains(m.phone.substring(0, 3) + "****"));

		String tile = phone.run("tap rl_two_layout");
		assertTrue(phone.current() instanceof vipPrivilegeActivity);
		assertTrue(tile, tile.contains("title_centertextview: 节日惊喜"));
		phone.run("back");
		phone.run("tap rl_five_layout");
		assertTrue(phone.current() instanceof InvestPrizeActivity);
		// An ordinary member's level passes levelId 1 to the privilege screen.
		assertEquals("1", phone.current().getIntent().getStringExtra("levelId"));
		claim(0);
		// Confirming the claim dialog leads to the investing tab of MainActivity.
		String invest = phone.run("tap textview_yes");
		assertTrue(phone.current() instanceof MainActivity);
		assertTrue(invest, invest.contains("定期理财"));
	}

	@Test
	public void investingPast10000MakesTheMemberSilverWhoClaimsThatLevelsCouponsUpToTheLimit() {
		openVipCentre(INVEST_10000);
		String centre = phone.screen();
		assertTrue(centre, centre.contains("textview_level: 白银会员") && centre.contains("textview_center: 待收本金达到10000元"));
		String tabs = phone.run("tap rl_five_layout");
		assertEquals("2", phone.current().getIntent().getStringExtra("levelId"));
		assertTrue(tabs, tabs.contains("tv_record: 以上投资红包任选1张"));
		assertTrue(claim(0).contains("textview_title: 领取成功"));
		phone.run("tap textview_no");
		// Level 2 allows one coupon, so the second row's claim fails and the backend holds exactly
		// one coupon with levelId 2.
		String again = claim(1);
		assertTrue(again, again.contains("textview_title: 领取失败"));
		assertTrue(again, again.contains("textview_msg: 该类优惠券最多领取1张，您已领完"));
		assertEquals(1, m.coupons.stream().filter(c -> "2".equals(c.getString("levelId"))).count());

		// Closes the dialog and goes back twice to MainActivity, whose vault must list the claimed
		// investment red packet.
		phone.run("tap textview_yes");
		phone.run("back");
		phone.run("back");
		assertTrue(phone.current() instanceof MainActivity);
		String vault = phone.run("tap ll_my_cashhome");
		assertTrue(vault, vault.contains("textView_type: 投资红包"));
	}

	@Test
	public void aVipTrialFromTheShopShowsItsLevelOnTrialInTheCentre() {
		// Exchanges the shop's row 3 goods, then three backs return to the tab before the centre
		// opens.
		openVipCentre("tap rl_prize", "tap imageview_goods", "tap rl_gridview 3", "tap tv_invest", "tap textview_yes", "back", "back", "back");
		String centre = phone.screen();
		// The trial's end date is six days after today, in yyyy.MM.dd form.
		String last = LocalDate.now().plusDays(6).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
		assertTrue(centre, centre.contains("textview_center: 待收本金达到10000元") && centre.contains("textview_time: 试用到期时间：" + last));
	}
}
