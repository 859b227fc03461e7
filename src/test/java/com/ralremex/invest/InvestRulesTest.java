/*
 * Each test opens a product's invest page through the InvestJobsTest helpers, then types amounts
 * and taps the invest button. It reads results from toasts, dialogs and the current activity.
 * Fields set through product and preferences written with pref change which rule answers between
 * steps.
 */
package com.ralremex.invest;

import static com.ralremex.invest.InvestJobsTest.detail;
import static com.ralremex.invest.InvestJobsTest.member;
import static com.ralremex.invest.InvestJobsTest.password;
import static com.ralremex.invest.InvestJobsTest.product;
import static com.ralremex.invest.InvestJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralremex.activity.Act_End;
import com.ralremex.activity.CashInAct;
import com.ralremex.activity.FourPartAct;
import com.ralremex.activity.RestPswActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InvestActivity's checks in their order, the invest endpoint's error codes and the income rules. */
@RunWith(RobolectricTestRunner.class)
public class InvestRulesTest {

	/**
	 * Writes a string preference with commit, which completes before returning, so the very next
	 * tap already reads the new value.
	 */
	static void pref(String key, String value) {
		LocalApplication.getInstance().sharereferences.edit().putString(key, value).commit();
	}

	static String invest(Phone phone, String amount) {
		phone.run("type et_invest_money " + amount);
		return phone.run("tap btn_invest");
	}

	@Test
	public void investChecksRunInOrder() {
		Phone phone = start();
		member("1000000");
		product("102").put("surplusAmount", "400000.00");
		detail(phone, 0);
		phone.run("tap tv_invest");
		// cb_agree starts checked here, so this tap unchecks it and the agreement check fires
		// first; the next tap checks it again.
		phone.run("tap cb_agree");
		assertTrue(invest(phone, "1000").contains("toast: 投资前请先阅读并确认投资协议"));
		phone.run("tap cb_agree");
		pref("realVerify", "0");
		assertTrue(phone.run("tap btn_invest").contains("toast: 还未认证 ，请认证"));
		assertTrue(phone.current() instanceof FourPartAct);
		phone.run("back");
		pref("realVerify", "1");
		assertTrue(invest(phone, "").contains("toast: 投资金额不能为空！"));
		assertTrue(invest(phone, "50").contains("toast: 最小投资金额为100元"));
		assertTrue(invest(phone, "150").contains("toast: 投资金额需为100的整数倍"));
		// 2000000 exceeds the 1000000 given to member, so CashInAct opens with that figure as its
		// cash extra.
		invest(phone, "2000000");
		assertTrue(phone.current() instanceof CashInAct);
		assertEquals(1000000.0, phone.current().getIntent().getDoubleExtra("cash", 0), 0);
		phone.run("back");
		phone.run("tap tv_cashin");
		assertTrue(phone.current() instanceof CashInAct);
		phone.run("back");
		// 600000 breaks the 500000 cap, which is checked first. 450000 passes the cap but exceeds
		// the 400000 surplus set above. 1000 passes both and brings up the confirmation dialog,
		// which textview_no dismisses.
		assertTrue(invest(phone, "600000").contains("toast: 投资上限为500000元"));
		assertTrue(invest(phone, "450000").contains("toast: 剩余可投金额为400000元"));
		assertTrue(invest(phone, "1000").contains("ll_toast"));
		assertTrue(!phone.run("tap textview_no").contains("ll_toast"));
		// With tpwdFlag 0 the trade-password prompt appears, and its 设置 button opens
		// RestPswActivity with TYPE TransactionPsw; with 1 the password entry opens instead.
		pref("tpwdFlag", "0");
		assertTrue(phone.run("tap btn_invest").contains("为了保障资金安全，请在投资之前先设置交易密码！"));
		phone.run("tap 设置");
		assertTrue(phone.current() instanceof RestPswActivity);
		assertEquals("TransactionPsw", phone.current().getIntent().getStringExtra("TYPE"));
		phone.run("back");
		pref("tpwdFlag", "1");
		assertTrue(phone.run("tap btn_invest").contains("forget_pwd: 忘记密码？"));
	}

	@Test
	public void aProductWithoutAnIncrementTakesAnyAmountFromItsMinimum() {
		Phone phone = start();
		member("20000");
		// An empty increment drops the multiple-of-100 rule, so 1050 reaches the confirmation;
		// tv_setmax fills in 20000, the figure given to member.
		product("102").put("increasAmount", "");
		detail(phone, 0);
		phone.run("tap tv_invest");
		assertTrue(phone.run("tap tv_setmax").contains("et_invest_money: 20000"));
		assertTrue(invest(phone, "1050").contains("textview_yes: 继续投资"));
		phone.run("tap textview_yes");
		password(phone, "123456");
		assertTrue(phone.current() instanceof Act_End);
	}

	@Test
	public void serverErrorsShowItsMessageAndWrongPasswordsLock() {
		Phone phone = start();
		member("20000");
		detail(phone, 0);
		phone.run("tap tv_invest");
		invest(phone, "1000");
		phone.run("tap textview_yes");
		// The status changes after confirming and before the password is sent, so the invest call
		// itself reports the sold-out message.
		product("102").put("status", "6");
		assertTrue(password(phone, "123456").contains("toast: 产品已募集完"));
		product("102").put("status", "5");
		assertTrue(password(phone, "111111").contains("toast: 密码输入错误，请重新输入。"));
		password(phone, "111111");
		assertTrue(password(phone, "111111").contains("连续输错三次密码，交易密码锁定一小时！"));
		phone.run("tap 重置密码");
		assertEquals("TransactionPsw", phone.current().getIntent().getStringExtra("TYPE"));
	}

	@Test
	public void incomeFollowsTheRateTermAndRepaymentType() {
		Phone phone = start();
		member("20000");
		detail(phone, 0);
		phone.run("tap tv_invest");
		phone.run("type et_invest_money 1000");
		assertTrue(phone.screen().contains("tv_earn_money: 7.08元"));
		phone.run("type et_invest_money 6000");
		phone.run("tap layout_ticket");
		String rate = phone.run("tap lv_act_coupons 1");
		assertTrue(rate, rate.contains("tv_ticket_type: 加息1.0%：收益") && rate.contains("tv_ticket_money: 5元"));
		// Tapping layout_ticket again with a coupon chosen offers calling support or going without
		// a coupon; the latter returns to the invest page with no ticket shown.
		String choice = phone.run("tap layout_ticket");
		assertTrue(choice, choice.contains("tv_call: 联系客服") && choice.contains("touzi_now: 不使用优惠券"));
		assertTrue(phone.run("tap tv_call").contains("呼叫客服"));
		phone.run("tap 取消");
		String none = phone.run("tap touzi_now");
		assertTrue(none, none.contains("InvestActivity") && !none.contains("tv_ticket_type"));

		// Product 103's terms change before the two backs, so the second detail page, opened
		// afterwards, computes the income for 9000 from them.
		product("103").fluentPut("repayType", 3).fluentPut("rate", "10.00").fluentPut("deadline", "75");
		phone.run("back");
		phone.run("back");
		detail(phone, 1);
		phone.run("tap rl_layout_log");
		phone.run("tap tv_invest 1");
		phone.run("type et_invest_money 9000");
		assertTrue(phone.screen().contains("tv_earn_money: 137.50元"));
	}
}
