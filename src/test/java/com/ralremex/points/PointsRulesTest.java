/*
 * Checks the points rules through the screens: daily sign-in and its streak bonus, the shop's
 * per-person limit, stock and price checks, the lottery's preconditions and daily draws, and
 * paging of the points ledgers. The tests inherit phone, run and the other helpers from
 * PointsPhone. They change the member's points, sign days, invests or ledger, or the backend
 * catalogue, directly before walking the screens, then assert on screen text and on the resulting
 * points.
 */
package com.ralremex.points;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.R;
import com.ralremex.activity.ExchangeActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.backend.Backend;
import com.ralremex.harness.Phone;
import com.zhy.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points rules as the screens meet them: daily sign-in, shop limits and stock, the lottery's cost and refusals, ledger paging. */
@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest extends PointsPhone {

	@Test
	public void signInOnceADayWithMorePointsForAStreak() {
		// Signing yesterday makes today the second day in a row, which is expected to give +6
		// points, show a two-day streak and leave 606 points; reopening then shows today as
		// signed.
		m.signDays.add(LocalDate.now().minusDays(1));
		String s = run("tap rl_prize", "tap fragment_discover_rela_sign", "tap btn_today_signin");
		assertTrue(s, s.contains("tv_dialog_point: +6") && s.contains("tv_continue: 2天"));
		s = run("tap tv_ikown", "back", "tap fragment_discover_rela_sign");
		assertTrue(s, s.contains("btn_today_signin: 今日已签到"));
		assertEquals(606, m.points);
	}

	@Test
	public void newSignInPopupClosesAfterFiveSecondsAndNotShownOnceSigned() {
		// The sign-in popup is expected to close by itself within 5000 ms, and opening the page a
		// second time must not show it again.
		assertTrue(run("tap ll_sign_in").contains("  imageview_delete_signpic"));
		run("wait 5000");
		assertFalse(phone.screen().contains("imageview_delete_signpic"));
		run("back", "tap ll_sign_in");
		assertFalse(phone.screen().contains("imageview_delete_signpic"));
	}

	@Test
	public void shopKeepsTheLimitTheStockAndThePoints() {
		m.points = 2000;
		// The count starts at 1, so three taps of plus make 4, which is above the limit of 3 per
		// person, and the exchange is refused.
		run("tap rl_prize", "tap imageview_goods", "tap rl_gridview 0", "tap rl_plus", "tap rl_plus");
		String s = run("tap rl_plus");
		assertTrue(s, s.contains("textivew_num: 4"));
		s = run("tap tv_invest", "tap textview_yes");
		assertTrue(s, s.contains("toast: 每人限兑3件"));
		// After one minus the 3 items are exchanged: the points drop from 2000 to 500, so each
		// item costs 500, and the goods then show the limit as reached.
		run("tap rl_minus", "tap tv_invest", "tap textview_yes", "back", "back", "tap rl_gridview 0");
		s = phone.screen();
		assertTrue(s, s.contains("textview_exchange_status: 已达兑换上限"));
		assertEquals(500, m.points);
		// Goods 4 is expected to be sold out, and goods 2 to cost more than the remaining 500
		// points.
		s = run("back", "tap rl_gridview 4");
		assertTrue(s, s.contains("textview_exchange_status: 已抢光"));
		s = run("back", "tap rl_gridview 2");
		assertTrue(s, s.contains("textview_exchange_status: 您的积分不足，投资赚取积分"));
	}

	@Test
	public void shopCountsAndExchangesOnlyWhatTheGoodsDetailBrought() throws InterruptedException {
		List<JSONObject> goods = Phone.backend().state.catalogue.goods;
		run("tap rl_prize", "tap imageview_goods");
		// The stock field is removed after the grid was shown, so only the detail lacks it; plus
		// must stay at 1 without a crash.
		goods.get(0).remove("exchangeSurplusQuantity");
		String s = run("tap rl_gridview 0", "tap rl_plus");
		assertTrue(s, s.contains("textivew_num: 1") && !s.contains("crash"));
		run("back");
		// The grid still shows the removed goods, but their detail must not lead to the exchange
		// confirmation.
		goods.remove(1);
		s = run("tap rl_gridview 1", "tap tv_invest");
		assertFalse(s, s.contains("确认兑换") || s.contains("crash"));

		// the detail answered after the user has left the page
		CountDownLatch left = new CountDownLatch(1);
		// The detail request blocks until the latch opens, which happens only after the page is
		// destroyed; the loop then idles until OkHttpUtils.waiting is empty, and the test passes
		// if the late answer throws nothing.
		Phone.backend().on("/pointsGoods/getPointsGoodDetail.do", r -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return Backend.ok(new JSONObject().fluentPut("drPointsExchangeGoods", goods.get(0)));
		});
		ActivityController<ExchangeActivity> page = Robolectric.buildActivity(ExchangeActivity.class,
				new Intent().putExtra("goodsId", goods.get(0).getString("id"))).setup();
		page.pause().stop().destroy();
		left.countDown();
		do {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!OkHttpUtils.waiting.isEmpty());
	}

	@Test
	public void lotteryRefusesWithoutRealNameInvestmentPointsOrDraws() {
		LocalApplication.getInstance().sharereferences.edit().putString("realVerify", "0").commit();
		String s = run("tap rl_prize", "tap fragment_discover_rela_lottery", "tap lottery");
		// Without real-name verification the lottery only shows a toast.
		assertTrue(s, s.contains("toast: 请先实名认证！"));
		run("wait 2100");
		is("FourPartAct");
		LocalApplication.getInstance().sharereferences.edit().putString("realVerify", "1").commit();
		s = run("back", "tap lottery");
		// With no investments, 100 more is required. After an investment of 100, 20 points fall 30
		// short, so one draw costs 50.
		assertTrue(s, s.contains("dialog_need_more_info: 投资额度不足，再投资100元即可抽奖!"));
		m.invests.add(new JSONObject().fluentPut("amount", "100"));
		m.points = 20;
		s = run("tap dialog_need_more_cancel", "tap lottery");
		assertTrue(s, s.contains("还需要30积分可抽奖!"));
		// All the chance goes to type 8 prizes. The first draw and two repeats take 150 points,
		// leaving 450, and the third repeat is refused with the no-more-draws dialog.
		m.points = 600;
		for (JSONObject prize : Phone.backend().state.catalogue.prizes) {
			prize.put("chance", "8".equals(prize.getString("type")) ? 1000 : 0);
		}
		s = run("tap dialog_need_more_cancel", "tap lottery", "tap lottery_show_prize_one_more_time", "tap lottery_show_prize_one_more_time",
				"tap lottery_show_prize_one_more_time");
		assertTrue(s, s.contains("dialog_no_count_cancel"));
		assertEquals(450, m.points);
	}

	@Test
	public void ledgerPagingStartsAgainWithEachFilter() {
		// The 25 entries are more than the 20 rows expected after one load-more, so more remain to
		// load in both the full list and the filtered one.
		for (int i = 0; i < 25; i++) {
			m.ledger.add(new JSONObject().fluentPut("updType", "3").fluentPut("updTypeName", "活动").fluentPut("remark", "活动奖励" + i)
					.fluentPut("pointsamount", 1).fluentPut("addtime", System.currentTimeMillis()));
		}
		run("tap rl_prize", "tap rl_my_points");
		ListView list = phone.current().findViewById(R.id.xlistview_points);
		loadMore(list);
		assertEquals(20, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Changing the filter restarts paging at the first page, so one load-more again gives 20
		// rows, not 30.
		run("tap textview_point_filter", "tap textview_four");
		loadMore(list);
		assertEquals(20, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void pointsDetailSaysAllIsLoadedWhenThePageAfterAFullOneIsEmpty() {
		// Ten entries fill one page, so only the request for the next page comes back empty.
		for (int i = 0; i < 10; i++) {
			m.ledger.add(new JSONObject().fluentPut("recordtype", "1").fluentPut("remark", "投资奖励" + i).fluentPut("pointsamount", 1)
					.fluentPut("addtime", System.currentTimeMillis()));
		}
		run("tap rl_my", "tap layout_mypoint", "tap title_righttextview");
		ListView list = phone.current().findViewById(R.id.lv_point_record);
		// The list is scrolled to its end, then a drag from y 300 up to 100 in 20-pixel steps
		// pulls past the end to ask for the next page.
		list.setSelection(list.getCount() - 1);
		phone.run("wait 1");
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int y = 280; y >= 100; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100, 0));
		String s = phone.run("wait 1");
		assertTrue(s, s.contains("tv_footer: 全部加载完毕"));
	}

	/** Taps the list's last row, 查看更多; the next page is asked for a second later. */
	private void loadMore(ListView list) {
		// The last adapter row is the footer, and its first child holds the load-more text.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		phone.run("wait 1100");
	}
}
