/*
 * Checks the member's investment list and the screens for a record's detail and its repayment
 * plan. Investments are made on the backend through Members.invest before the screens are opened.
 * The list's tabs follow each product's state, which the tests change by investing large amounts
 * or by marking plan rows as received.
 */
package com.ralremex.vault;

import com.ralremex.activity.PayPlanActivity;
import com.ralremex.activity.myaccount.InvestRecordDetailActivity;
import com.ralremex.backend.Member;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyInvestTest {

	@Test
	public void anInvestmentShowsWhileRaisingWithItsDetailAndRepaymentPlan() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		// Invests 1000 in product 102 using the member's first coupon.
		Members.invest(m, "102", "1000", m.coupons.get(0).getString("id"));
		phone.run("tap rl_my");
		String list = phone.run("tap ll_myinvest");
		assertTrue(list, list.contains("my_invest_adapter_item_invset_name: 月月盈 30天") && list.contains("textview_invest_amount: 已投1000.00元")
				&& list.contains("textview_rate_interest: 7.08元") && list.contains("textview_amount_txt: 预计收益"));
		String detail = phone.run("tap recyclerview_invest 0");
		assertTrue(phone.current() instanceof InvestRecordDetailActivity);
		// The rate is expected to show as the base rate plus the added 0.5%.
		assertTrue(detail, detail.contains("textview_rate: 8.00+0.5%") && detail.contains("textview_repay_type: 到期一次性还本付息"));
		String plan = phone.run("tap textview_payplan");
		assertTrue(phone.current() instanceof PayPlanActivity);
		// The plan's total of 1007.08 is the 1000.00 principal plus the 7.08 interest shown on its
		// row.
		assertTrue(plan, plan.contains("textview_center: 待收本息") && plan.contains("textview_cash_interest: 1007.08元")
				&& plan.contains("item_cash: 1000.00") && plan.contains("item_shouyi: 7.08"));
	}

	@Test
	public void aPartlyReceivedPlanShowsItsRowsAndWhatIsStillToCome() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		Members.invest(m, "103", "1000", "");
		// The first plan row is marked received, so the plan counts as partly received.
		m.invests.get(0).getJSONArray("plan").getJSONObject(0).put("status", "1");
		phone.run("tap rl_my");
		phone.run("tap ll_myinvest");
		phone.run("tap recyclerview_invest 0");
		String plan = phone.run("tap textview_payplan");
		assertTrue(plan, plan.contains("textview_collect_interest: 1015.84元") && plan.contains("item_shouyi: 7.91"));
	}

	@Test
	public void tabsListByTheProductsStateAndAnEmptyTabSaysSo() throws Exception {
		Phone phone = Members.start();
		Member m = Members.login(null);
		Members.invest(m, "102", "500", "");
		for (int i = 0; i < 3; i++) {
			// Three investments of 1000000 in product 103 are expected to move it out of raising,
			// so it lists under the repaying tab while 102 stays under raising.
			Members.invest(m, "103", "1000000", "");
		}
		phone.run("tap rl_my");
		String raising = phone.run("tap ll_myinvest");
		assertTrue(raising, raising.contains("月月盈 30天") && !raising.contains("季度盈"));
		String repaying = phone.run("swipe vp_conpons");
		// 1023750.00 is one record's 1000000 principal plus 23750 of interest still due.
		assertTrue(repaying, repaying.contains("季度盈 90天") && repaying.contains("textview_amount_txt: 待收本息")
				&& repaying.contains("textview_rate_interest: 1023750.00元") && !repaying.contains("月月盈"));
		String detail = phone.run("tap recyclerview_invest 1");
		assertTrue(detail, detail.contains("textview_rate: 9.50%"));
		phone.run("back");
		String ended = phone.run("swipe vp_conpons");
		// No product has ended, so the third tab shows its empty text.
		assertTrue(ended, ended.contains("textview_empty: 暂无投资记录"));
		assertFalse(ended, ended.contains("invset_name"));
	}
}
