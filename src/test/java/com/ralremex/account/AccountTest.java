/*
 * Each test builds a member through me() and drives the app with Phone command lines such as tap,
 * type, swipe, sms and back. It then checks the text dump from run or screen, where a view appears
 * as its id, a colon and its text, along with the member's backend fields. Tests change server
 * state by writing to m directly, then navigate so the app reloads it.
 */
package com.ralremex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;
import com.ralremex.utils.SecurityUtils;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 我的 tab's jobs, each from the launcher (log in, 我的, the row) against the backend stand-in; then
 * the money rules and the checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Static so phone numbers stay unique across tests in one run: the first member is 13800001000
	 * and the next is 13800001001.
	 */
	private static int next = 1000;
	/**
	 * The member from the latest me() call. Tests read and write its fields as the server's state.
	 */
	Member m;

	/** A new member with a card and some money, logged in on the 我的 tab. */
	Phone me(boolean verified, String balance) {
		String phone = "1380000" + next++;
		Phone p = Phone.start();
		m = Phone.backend().state.register(phone, SecurityUtils.MD5AndSHA256("abc12345"), "2", null);
		// Three swipes get through the welcome pager, bt_in enters the app, and rl_my, tapped
		// while logged out, leads to the login fields typed next.
		for (String line : new String[]{"swipe vp_wellcome", "swipe vp_wellcome", "swipe vp_wellcome", "tap bt_in", "tap rl_my"}) {
			p.run(line);
		}
		p.run("type et_login_phone " + phone);
		p.run("type et_login_psw abc12345");
		p.run("tap bt_login");
		// Card and trade-password data is written after login, so the app sees it only on the tab
		// reload below.
		if (verified) {
			m.realVerify = "1";
			m.realName = "张三";
			m.idCards = "110101199001011234";
			m.bankNum = "6222020200112233445";
			m.bankPhone = "13900000002";
			m.tpwd = SecurityUtils.MD5AndSHA256("123456");
		}
		// Only a positive amount adds a 充值 record, so 0 leaves the member with no money.
		if (new BigDecimal(balance).signum() > 0) {
			m.record("充值", new BigDecimal(balance));
		}
		// Leaving and reopening the tab makes it fetch the account again with the new fields and
		// balance.
		p.run("tap rl_home");
		p.run("tap rl_my");
		return p;
	}

	@Test
	public void overviewShowsTheAccountAndTheEyeMasksAmounts() {
		Phone p = me(false, "1234.5");
		String s = p.screen();
		// 1234.5 shows as 1,234.50, and the phone keeps only its first three digits before the
		// stars.
		assertTrue(s, s.contains("tv_balance: 1,234.50") && s.contains("fragment_my_account_certify: 未认证")
				&& s.contains("fragment_my_account_phone: " + m.phone.substring(0, 3) + "****"));
		assertTrue(p.run("tap fragment_my_account_phone_visibility").contains("tv_balance: ******"));
		String[][] rows = {{"rl_vip_level", "VipCenterActivity"}, {"ll_myinvest", "MyInvestAct"}, {"ll_my_cashhome", "MyCouponActivity"},
				{"ll_help", "helpActivity"}, {"ll_my_prize", "MyPrizeListActivity"}, {"layout_mypoint", "MyPointsActivity"}};
		// Each row must open the named activity, matched by simple class name, and back returns to
		// the tab before the next row.
		for (String[] row : rows) {
			p.run("tap " + row[0]);
			assertEquals(row[1], p.current().getClass().getSimpleName());
			p.run("back");
		}
		p.run("tap ll_my_diary");
		assertEquals("https://wap.lender.example/managDiary?", p.current().getIntent().getStringExtra("URL"));
	}

	@Test
	public void realNameBindsTheCard() {
		Phone p = me(false, "0");
		p.run("tap fragment_my_account_certify");
		p.run("type et_realname 张三");
		// An ID ending in X is accepted, and the sms line fills et_code with the code sent to that
		// phone.
		p.run("type et_idcard 11010119900101123X");
		p.run("type et_bankcard 6222020200112233445");
		p.run("type et_phone 13900000002");
		p.run("tap tv_getcode");
		p.run("sms 13900000002 et_code");
		String s = p.run("tap bt_commit");
		assertTrue(s, s.contains("tv_bankcard: **** **** **** 3445"));
		assertEquals("1", m.realVerify);
		p.run("back");
		assertTrue(p.screen().contains("fragment_my_account_certify: 已认证"));
	}

	@Test
	public void rechargeRaisesTheBalance() {
		Phone p = me(true, "100");
		p.run("tap ll_cashin");
		p.run("type et_amount 500");
		p.run("tap bt_next");
		p.run("tap tv_getcode");
		p.run("sms 13900000002 et_code");
		String s = p.run("tap bt_cashin");
		// 100 plus 500 gives 600, both on screen and in the member's balance.
		assertTrue(s, s.contains("tv_balance: 600.00"));
		assertEquals(0, new BigDecimal("600").compareTo(m.balance));
	}

	@Test
	public void withdrawalLowersTheBalanceAndReturnsToTheAccount() {
		Phone p = me(true, "1000");
		p.run("tap ll_cashout");
		p.run("type et_amount 300");
		p.run("type et_tpwd 123456");
		// 1000 minus 300 leaves 700. The success screen carries a positive timeStemp extra, and
		// tv_complete leads back to PersonFrag.
		assertTrue(p.run("tap bt_cashout").contains("WithdrawSuccessActivity"));
		assertTrue(p.current().getIntent().getLongExtra("timeStemp", 0) > 0);
		String s = p.run("tap tv_complete");
		assertTrue(s, s.contains("PersonFrag") && s.contains("tv_balance: 700.00"));
		assertEquals(0, new BigDecimal("700").compareTo(m.balance));
	}

	@Test
	public void settingsOpenEachScreenAndLogOut() {
		Phone p = me(true, "0");
		assertTrue(p.run("tap ll_settings").contains("tv_realname: 张三"));
		String[][] rows = {{"rl_loginpsw", "RestPswActivity", "RestPsw"}, {"rl_tradepsw", "RestPswActivity", "TransactionPsw"},
				{"rl_gesture", "GestureEditActivity", null}, {"rl_autoinvest", "autoInvest", null},
				{"rl_realname", "FourPartAct", null}, {"rl_photo", "checkpotoActivity", null}};
		// A null third column means the row's intent carries no TYPE extra.
		for (String[] row : rows) {
			p.run("tap " + row[0]);
			assertEquals(row[1], p.current().getClass().getSimpleName());
			assertEquals(row[2], p.current().getIntent().getStringExtra("TYPE"));
			p.run("back");
		}
		SharedPreferences prefs = LocalApplication.getInstance().sharereferences;
		// These keys are set before logout to check which ones logout keeps. Afterwards login and
		// FirstLog are false, while the gesture flag, dateTime and the message extra survive.
		prefs.edit().putString("dateTime", "2026-12-13").putBoolean("loginshoushi", true).putString("MyReceiverExtra_newMessage", "{}").commit();
		p.run("tap bt_logout");
		assertEquals("MainActivity", p.current().getClass().getSimpleName());
		assertFalse(prefs.getBoolean("login", false));
		assertFalse(prefs.getBoolean("FirstLog", true));
		assertTrue(prefs.getBoolean("loginshoushi", false));
		assertEquals("2026-12-13", prefs.getString("dateTime", ""));
		assertEquals("{}", prefs.getString("MyReceiverExtra_newMessage", ""));
	}

	@Test
	public void assetsAndFundRecords() {
		Phone p = me(true, "800");
		// 800 in and 200 out leave 600 in both assets and balance, and the record list puts the
		// later -200.00 row above +800.00.
		m.record("提现", new BigDecimal("-200"));
		String s = p.run("tap ll_myassets");
		assertTrue(s, s.contains("tv_asset: 600.00") && s.contains("tv_balance: 600.00"));
		p.run("back");
		s = p.run("tap layout_myproperty_detail");
		assertTrue(s, s.indexOf("item_amount: -200.00") < s.indexOf("item_amount: +800.00"));
	}

	@Test
	public void messagesOpenMarkReadAndDelete() {
		Phone p = me(false, "0");
		m.message("平台公告", "系统将于今晚升级");
		m.message("还款提醒", "您的投资已回款");
		// The later message is listed first, so lv_message 0 opens it, and messages.get(1) is the
		// one marked read.
		assertTrue(p.run("tap fragment_my_account_message").contains("item_title: 还款提醒"));
		assertTrue(p.run("tap lv_message 0").contains("您的投资已回款"));
		assertEquals("1", m.messages.get(1).getString("isRead"));
		p.run("back");
		// The swipe reveals the row's menu, and tapping its item deletes the first row, leaving
		// one message.
		p.run("swipe swipe_row");
		p.run("wait 300");
		String s = p.run("tap swipe_menu_item");
		assertFalse(s, s.contains("还款提醒"));
		assertEquals(1, m.messages.size());
	}

	@Test
	public void photoReviewShowsTheRequest() {
		Phone p = me(true, "0");
		m.examine = new JSONObject();
		// The photo addresses point at the backend's upload path. operType 1, handState 4 and
		// handRemark must show as 解绑银行卡, 已驳回 and the remark.
		for (String photo : new String[]{"positiveFile", "oppositeFile", "holdFile", "bankFile"}) {
			m.examine.put(photo, Phone.backend().url() + "/upload/" + photo + ".png");
		}
		m.examine.put("operType", "1");
		m.examine.put("submitTime", String.valueOf(System.currentTimeMillis()));
		m.examine.put("handState", "4");
		m.examine.put("handRemark", "照片不清晰");
		m.examine.put("handTime", String.valueOf(System.currentTimeMillis()));
		p.run("tap ll_settings");
		String s = p.run("tap rl_photo");
		assertTrue(s, s.contains("textview_type: 解绑银行卡") && s.contains("textview_oper_result: 已驳回")
				&& s.contains("textview_info: 照片不清晰"));
	}

	@Test
	public void feedbackIsSentAndListedButNotEmpty() {
		Phone p = me(false, "0");
		p.run("tap layout_yijian");
		// Empty content is refused with a toast. The second try is stored once and listed.
		assertTrue(p.run("tap bt_commit").contains("toast: 请输入反馈内容"));
		p.run("type et_sugg 希望增加更多产品");
		assertTrue(p.run("tap bt_commit").contains("textview_qa_title: 希望增加更多产品"));
		assertEquals(1, m.feedbacks.size());
	}

	// The money rules and the checks.

	@Test
	public void withdrawalNeedsATradePasswordAndIsRefusedAboveTheBalanceOrWithAWrongOne() {
		Phone p = me(true, "100");
		String tpwd = m.tpwd;
		// With no trade password, cashout opens the password screen in TransactionPsw mode, and
		// two backs return to the tab.
		m.tpwd = null;
		p.run("tap ll_cashout");
		p.run("type et_amount 50");
		p.run("tap bt_cashout");
		assertEquals("TransactionPsw", p.current().getIntent().getStringExtra("TYPE"));
		p.run("back");
		p.run("back");
		m.tpwd = tpwd;
		p.run("tap ll_cashout");
		// First 100.01 against a balance of 100, then a non-number, then a wrong password: each is
		// refused by its toast and the balance stays unchanged.
		p.run("type et_amount 100.01");
		p.run("type et_tpwd 123456");
		assertTrue(p.run("tap bt_cashout").contains("toast: 提现金额不能大于可用余额"));
		p.run("type et_amount abc");
		assertTrue(p.run("tap bt_cashout").contains("toast: 请输入正确的提现金额"));
		p.run("type et_amount 50");
		p.run("type et_tpwd 654321");
		assertTrue(p.run("tap bt_cashout").contains("toast: 密码输入错误"));
		assertEquals(0, new BigDecimal("100").compareTo(m.balance));
	}

	@Test
	public void rechargeNeedsAnAmountAndTheRightCode() {
		Phone p = me(true, "0");
		p.run("tap ll_cashin");
		p.run("type et_amount 0");
		assertTrue(p.run("tap bt_next").contains("toast: 请输入正确的充值金额"));
		p.run("type et_amount 200");
		p.run("tap bt_next");
		p.run("tap tv_getcode");
		String code = Phone.backend().state.lastSms("13900000002");
		// Replacing the first digit with 1 or 0 always gives a wrong code: for example, 482913
		// becomes 082913 and 082913 becomes 182913.
		p.run("type et_code " + (code.startsWith("0") ? "1" : "0") + code.substring(1));
		assertTrue(p.run("tap bt_cashin").contains("toast: 验证码错误"));
		assertEquals(0, BigDecimal.ZERO.compareTo(m.balance));
	}

	@Test
	public void unverifiedMemberIsSentToRealNameAndABadIdIsRefused() {
		Phone p = me(false, "0");
		assertTrue(p.run("tap ll_cashin").contains("FourPartAct"));
		p.run("type et_realname 张三");
		// An ID ending in XX is refused, and realVerify stays 0.
		p.run("type et_idcard 1101011990010112XX");
		p.run("type et_bankcard 6222020200112233445");
		p.run("type et_phone 13900000003");
		p.run("tap tv_getcode");
		p.run("sms 13900000003 et_code");
		assertTrue(p.run("tap bt_commit").contains("toast: 身份证号码不正确"));
		assertEquals("0", m.realVerify);
	}

	@Test
	public void vipIconShowsOnceTheMemberBecomesVip() {
		Phone p = me(true, "10000");
		assertFalse(p.screen().contains("imageview_vip"));
		// The local realVerify and tpwdFlag preferences are set to 1 before investing.
		LocalApplication.getInstance().sharereferences.edit().putString("realVerify", "1").putString("tpwdFlag", "1").commit();
		// Invests 10000 in the first product, confirms, and enters 123456 on the keypad, the trade
		// password set in me(); the two backs leave the flow.
		for (String line : new String[]{"tap rl_invest", "tap lv_invest 0", "tap tv_invest", "type et_invest_money 10000", "tap btn_invest",
				"tap textview_yes", "tap key_1", "tap key_2", "tap key_3", "tap key_4", "tap key_5", "tap key_6", "back", "back"}) {
			p.run(line);
		}
		String s = p.run("tap rl_my");
		assertTrue(s, s.contains("imageview_vip") && s.contains("textview_vip_level: 白银会员"));
	}
}
