/*
 * Checks the coupon vault screens for a member made through Members. One coupon is used by an
 * investment and red packets are added straight into the backend member's list. The tabs, the
 * history pages and the finish list are then read off the printed screens.
 */
package com.ralremex.vault;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.activity.MyHistroyConponsActivity;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponVaultTest {

	/** Another red packet of the member's, unused; expired when its expiry date has passed. */
	private static void redPacket(Member m, String amount, String expireDate) {
		// Copies the member's first coupon so the new one keeps its other fields; an id of r plus
		// the amount keeps each added coupon distinct.
		JSONObject c = (JSONObject) m.coupons.get(0).clone();
		c.put("id", "r" + amount);
		c.put("amount", amount);
		c.put("expireDate", expireDate);
		c.put("status", "0");
		m.coupons.add(c);
	}

	@Test
	public void tabsListUnusedCouponsByKindTheFooterTheUsedAndExpiredAndARowTheProducts() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		// Investing with the first coupon marks it used, so the 50 moves to the history page.
		Members.invest(m, "102", "1000", m.coupons.get(0).getString("id"));
		// Expiry is in epoch milliseconds: now plus 86400000 (one day) is unexpired, while 1000,
		// one second after the epoch, has long expired.
		redPacket(m, "20", String.valueOf(System.currentTimeMillis() + 86400000L));
		redPacket(m, "10", "1000");
		phone.run("tap rl_my");
		String red = phone.run("tap ll_my_cashhome");
		assertTrue(red, red.contains("tv_money: 20") && red.contains("textView_type: 投资红包"));
		// Neither the used 50 nor the expired 10 may show among the unused coupons.
		assertFalse(red, red.contains("tv_money: 50") || red.contains("tv_money: 10"));

		String used = phone.run("tap tv_record");
		assertTrue(phone.current() instanceof MyHistroyConponsActivity);
		assertTrue(used, used.contains("title_centertextview: 历史红包") && used.contains("tv_money: 50") && used.contains("textView_type: 已使用"));
		String expired = phone.run("swipe vp_conpons");
		assertTrue(expired, expired.contains("tv_money: 10") && expired.contains("textView_type: 已过期"));
		phone.run("back");

		// Back on the vault, the next page holds the 888 experience fund.
		String experience = phone.run("swipe vp_conpons");
		assertTrue(experience, experience.contains("tv_money: 888") && experience.contains("textView_type: 体验金"));
		assertTrue(phone.run("tap lv_conpons_finish 0").contains("== MainActivity > InvestFrag"));
	}

	@Test
	public void anEmptyKindSaysSoAndItsHistoryHoldsNoOtherKind() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		Members.invest(m, "102", "1000", m.coupons.get(0).getString("id"));
		phone.run("tap rl_my");
		phone.run("tap ll_my_cashhome");
		phone.run("swipe vp_conpons");
		phone.run("swipe vp_conpons");
		String cash = phone.run("swipe vp_conpons");
		// Three swipes reach the cash page, on which this member has nothing.
		assertTrue(cash, cash.contains("> Cash_baoku") && cash.contains("暂无优惠券"));
		String history = phone.run("tap tv_record");
		assertTrue(history, history.contains("历史现金券") && history.contains("暂无优惠券"));
		// No amount shows at all, so used red packets stay out of the cash history.
		assertFalse(history, history.contains("tv_money"));
	}
}
