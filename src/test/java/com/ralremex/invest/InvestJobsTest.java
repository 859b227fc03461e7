/*
 * Checks the products tab, the product detail pages, the invest flow with coupons and the
 * trade-password keypad, the new-member and experience-money products, and the auto-bid settings,
 * all driven from the launcher through Phone. The helpers set up a returning user and a logged-in
 * member in two places: on the backend's Member and in the app's preferences, which hold the app's
 * session. Tests then change catalogue products or the member's coupons in place before walking
 * the screens. They assert on the screen text and on the backend's records after each step.
 */
package com.ralremex.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.activity.Act_End;
import com.ralremex.activity.Detail_New_ActFirst;
import com.ralremex.activity.Detail_Piaoju_ActFirst;
import com.ralremex.activity.InvestFrag;
import com.ralremex.activity.MainActivity;
import com.ralremex.activity.MyInvestAct;
import com.ralremex.activity.autoInvest;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Member;
import com.ralremex.bean.ConponsBean;
import com.ralremex.harness.Phone;
import com.ralremex.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The jobs of the products tab, product detail, investing and auto-bid, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {
	/** Launches the app for a returning user (the first-run guide was seen). */
	static Phone start() {
		// This is committed before Phone.start(), so the launch already sees it.
		LocalApplication.getInstance().sharereferences.edit().putBoolean("FirstLog", false).commit();
		return Phone.start();
	}

	/** A member who logged in (the app keeps the session in its preferences), verified, with trade password 123456. */
	static Member member(String balance) {
		Member m = Phone.backend().state.register("13900000000", "x", "2", null);
		// Verification and the hashed trade password are set on the backend's member, and the
		// preferences below get matching realVerify and tpwdFlag values together with the session
		// token from state.login.
		m.realVerify = "1";
		// The digest is MD5AndSHA256 of "123456", the digits that password() types in the tests.
		m.tpwd = SecurityUtils.MD5AndSHA256("123456");
		m.balance = new BigDecimal(balance);
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", true).putString("uid", m.uid)
				.putString("token", Phone.backend().state.login(m))
				.putString("realVerify", "1").putString("tpwdFlag", "1").commit();
		return m;
	}

	static JSONObject product(String id) {
		// This returns the catalogue's own object, so a test's put or remove on it reaches the
		// backend. An unknown id fails the test with the id as the message.
		for (JSONObject p : Phone.backend().state.catalogue.products) {
			if (p.getString("id").equals(id)) {
				return p;
			}
		}
		throw new AssertionError(id);
	}

	/** Products tab -> the detail of the product in that row (102, 103, 104, 105). */
	static void detail(Phone phone, int row) {
		phone.run("tap rl_invest");
		phone.run("tap lv_invest " + row);
	}

	/** Types the trade password on the keypad; returns what the last key printed. */
	static String password(Phone phone, String digits) {
		// Only the output of the last tap is kept, so the caller sees the screen after the final
		// digit; empty digits give an empty string.
		String out = "";
		for (char c : digits.toCharArray()) {
			out = phone.run("tap key_" + c);
		}
		return out;
	}

	@Test
	public void productListOpensTheDetail() {
		Phone phone = start();
		member("0");
		String list = phone.run("tap rl_invest");
		// The new-member product is expected on the home tab only, not in this list.
		assertTrue(list, list.contains("定期理财") && list.contains("月月盈 30天") && list.contains("季度盈 90天"));
		assertFalse(list, list.contains("新手专享"));
		phone.run("tap lv_invest 0");
		assertTrue(phone.current() instanceof Detail_Piaoju_ActFirst);
		assertTrue(phone.screen().contains("title_name: 月月盈 30天"));
	}

	@Test
	public void aRowTakenOverFromAProductWithCashbackShowsNoneOfIt() {
		Phone phone = start();
		member("0");
		// Row 0 is product 102, whose cashback must show as text; reusing that same row view for
		// position 2 must hide the text again.
		product("102").put("backAmount", "20");
		phone.run("tap rl_invest");
		ListView list = null;
		// The loop keeps the list of the last InvestFrag among the fragments; other fragments
		// leave it unchanged.
		for (Fragment tab : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
			list = tab instanceof InvestFrag ? (ListView) tab.getView().findViewById(R.id.lv_invest) : list;
		}
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("尾单返现20元", ((TextView) row.findViewById(R.id.tv_wendan)).getText().toString());
		list.getAdapter().getView(2, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.tv_wendan).getVisibility());
	}

	@Test
	public void aProductWithoutALoanTypeStillOpens() {
		Phone phone = start();
		member("0");
		// Without loanType the detail page must still open and show the product's name.
		product("102").remove("loanType");
		detail(phone, 0);
		assertTrue(phone.screen().contains("title_name: 月月盈 30天"));
	}

	@Test
	public void detailShowsTheStatusAndThePanels() {
		Phone phone = start();
		member("0");
		// Row 2 is sold out: its invest button reads 已抢光, the earnings calculator is absent and
		// the button is disabled.
		detail(phone, 2);
		String soldOut = phone.screen();
		assertTrue(soldOut, soldOut.contains("tv_invest: 已抢光") && soldOut.contains("剩余期限：已抢光"));
		assertFalse(soldOut, soldOut.contains("计算收益"));
		assertTrue(phone.run("tap tv_invest").contains("tv_invest is disabled"));
		assertTrue(phone.run("tap rl_layout_introduce").contains("textview_borrower_name: 王**"));
		// The two backs leave the borrower panel and then the detail, returning to the list to
		// open row 0.
		phone.run("back");
		phone.run("back");
		phone.run("tap lv_invest 0");
		assertTrue(phone.run("tap rl_layout_log").contains("tv_record_count: 0条"));
		phone.run("back");
		assertTrue(phone.run("tap rl_layout_data").contains("tv_picturename: 营业执照"));
		phone.run("back");
		String borrower = phone.run("tap rl_layout_introduce");
		assertTrue(borrower, borrower.contains("tv_safety_content: 借款人信用良好，第三方担保") && borrower.contains("textview_borrower_name: 张**"));
	}

	@Test
	public void aCouponWithoutExpiryIsOfferedAfterTheDatedOne() {
		Phone phone = start();
		Member m = member("20000");
		JSONObject dated = m.coupons.get(0), permanent = (JSONObject) dated.clone();
		permanent.put("id", "permanent");
		// The clone keeps the dated coupon's other fields but has no expireDate; it is expected to
		// show as 永久有效 and to sort after the dated coupon.
		permanent.remove("expireDate");
		m.coupons.add(permanent);
		detail(phone, 0);
		phone.run("tap tv_invest");
		phone.run("type et_invest_money 1000");
		assertTrue(phone.run("tap layout_ticket").contains("tv_time: 使用日期：永久有效"));
		ListView list = phone.current().findViewById(R.id.lv_act_coupons);
		assertEquals(dated.getString("id"), ((ConponsBean) list.getAdapter().getItem(0)).getId());
		assertEquals("permanent", ((ConponsBean) list.getAdapter().getItem(1)).getId());
	}

	@Test
	public void investWithACouponChangesProductBalanceCouponAndAddsARecord() {
		Phone phone = start();
		Member m = member("20000");
		detail(phone, 0);
		phone.run("tap tv_invest");
		phone.run("type et_invest_money 1000");
		String coupons = phone.run("tap layout_ticket");
		// Investment coupons are expected before experience-money ones, and the third entry has
		// type 2.
		assertTrue(coupons, coupons.indexOf("投资红包") < coupons.indexOf("体验金"));
		ListView list = phone.current().findViewById(R.id.lv_act_coupons);
		assertEquals(2, ((ConponsBean) list.getAdapter().getItem(2)).getType());
		assertTrue(phone.run("tap lv_act_coupons 0").contains("tv_ticket_type: 红包50.0元：返现"));
		phone.run("tap btn_invest");
		password(phone, "123456");
		assertTrue(phone.current() instanceof Act_End);
		String end = phone.screen();
		// The 50 yuan coupon comes on top of the amount: the end screen still shows 1,000.00
		// invested, and the balance drops by exactly that 1000, from 20000 to 19000.
		assertTrue(end, end.contains("tv_money: 1,000.00元") && end.contains("textview_one: 50元红包") && end.contains("tv_earn: 7.08元"));

		// The backend is expected to leave 1249000.00 on the product, mark the used coupon with
		// status "1" and store one record whose plan is a single 1000.00 repayment with 7.08
		// interest.
		assertEquals("1249000.00", product("102").getString("surplusAmount"));
		assertEquals(0, new BigDecimal("19000").compareTo(m.balance));
		assertEquals("1", m.coupons.get(0).getString("status"));
		JSONObject record = m.invests.get(0);
		assertEquals("7.08", record.getString("interest"));
		assertEquals(1, record.getJSONArray("plan").size());
		assertEquals("1000.00", record.getJSONArray("plan").getJSONObject(0).getString("amount"));

		phone.run("tap tv_check_mymoney");
		assertTrue(phone.current() instanceof MyInvestAct);
	}

	@Test
	public void continueInvestingShowsTheProductsTab() {
		Phone phone = start();
		member("20000");
		detail(phone, 1);
		phone.run("tap tv_invest");
		phone.run("type et_invest_money 1000");
		phone.run("tap btn_invest");
		// Product 103's flow shows a confirmation dialog, accepted with textview_yes, before the
		// keypad appears.
		phone.run("tap textview_yes");
		password(phone, "123456");
		phone.run("tap tv_continue_invest");
		assertTrue(phone.current() instanceof MainActivity);
		assertTrue(phone.screen().contains("定期理财"));
	}

	@Test
	public void newMemberProductIsInvestedThroughTheDialog() {
		Phone phone = start();
		Member m = member("20000");
		// Row 1 of the home tab's list is the new-member product; its flow runs through three
		// fragments in one dialog, with waits between the steps before the next fragment is
		// checked.
		phone.run("tap lv_invest 1");
		assertTrue(phone.current() instanceof Detail_New_ActFirst);
		assertTrue(phone.run("tap layout_calculate_mnoney").contains("InvestFragment1"));
		phone.run("type et_invest_money 1000");
		// An investment of 1000 is expected to earn 5.42 on this product.
		assertTrue(phone.screen().contains("tv_earn_money: 5.42"));
		assertTrue(phone.run("tap tv_goto_invest").contains("InvestFragment2"));
		phone.run("wait 500");
		assertTrue(phone.run("tap btn_invest").contains("InvestFragment3"));
		phone.run("wait 500");
		password(phone, "123456");
		String end = phone.screen();
		// A finished new-member investment is expected to add 888 of experience money and to set
		// hasPro on the member.
		assertTrue(end, end.contains("tv_name: 新手标 15天") && end.contains("tv_money: 1,000.00元+体验金888元"));
		assertTrue(m.hasPro);
	}

	@Test
	public void experienceMoneyProductInvestsTheExperienceMoney() {
		Phone phone = start();
		Member m = member("0");
		// Row 0 of the home tab is the experience-money product; no amount is typed, and the
		// member's third coupon (index 2) is the one that gets used.
		phone.run("tap lv_invest 0");
		phone.run("tap tv_invest");
		phone.run("wait 500");
		phone.run("tap btn_invest");
		phone.run("wait 500");
		password(phone, "123456");
		assertTrue(phone.current() instanceof Act_End);
		assertTrue(phone.screen().contains("体验金888元"));
		assertEquals("1", m.coupons.get(2).getString("status"));
		assertEquals("2.07", m.invests.get(0).getString("interest"));
	}

	@Test
	public void autoBidIsTurnedOnThroughItsStepsAndOffAgain() {
		Phone phone = start();
		Member m = member("0");
		phone.run("tap rl_my");
		phone.run("tap fragment_my_account_setting");
		phone.run("tap rl_autoinvest");
		assertTrue(phone.current() instanceof autoInvest);
		// A minimum of 30 days with a maximum of 7 must be refused before anything is saved.
		phone.run("tap check_auto");
		phone.run("tap rb_min_thirty");
		phone.run("tap rb_max_seven");
		assertTrue(phone.run("tap touzi_now").contains("toast: 最高期限应大于或等于最低期限"));
		phone.run("tap rb_max_max");
		phone.run("tap touzi_now");
		// A maximum of 150 is not a multiple of 100 and is refused; 1000 then passes, and two more
		// taps of touzi_now lead to the keypad that saves the settings.
		phone.run("type et_max 150");
		phone.run("type et_min 100");
		assertTrue(phone.run("tap touzi_now").contains("toast: 投资金额需为100的倍数"));
		phone.run("type et_max 1000");
		phone.run("tap touzi_now");
		phone.run("tap touzi_now");
		String saved = password(phone, "123456");
		assertTrue(saved, saved.contains("tv_deadline: 投资期限：30天-不限") && saved.contains("toast: 已设置成功,次日生效！"));
		assertEquals("1000", m.autoInvest.getString("amount"));
		// Turning auto-bid off also asks for the trade password, and the backend then stores onOff
		// "0".
		phone.run("tap check_auto");
		assertTrue(password(phone, "123456").contains("toast: 已关闭"));
		assertEquals("0", m.autoInvest.getString("onOff"));
	}
}
