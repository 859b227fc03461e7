/*
 * Drives the points screens through the phone's command lines, then checks the printed screens and
 * the backend's member and catalogue. Each test starts from the 600-point member of PointsPhone
 * and reaches its screen from the rl_prize tab, so every expected number is 600 plus or minus what
 * the steps earn or spend.
 */
package com.ralremex.points;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.harness.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The jobs of the 福利 tab and of points, from a later launch with a member logged in: one test a job. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends PointsPhone {
	@Test
	public void discoverTabShowsPointsGoodsAndOpensItsTiles() {
		// The preference carries the logged-in member's uid, and with it the test expects
		// imageview_dot shown on the tab; after the tile visits below, the dot must be hidden.
		LocalApplication.getInstance().sharereferences.edit().putString("MyReceiverExtra_newCoupons", "{\"uid\":\"" + m.uid + "\"}").commit();
		String s = run("tap rl_prize");
		assertTrue(s, s.contains("textview_my_points: 可用积分:600") && s.contains("textview_need_points: 500点积分兑换")
				&& s.contains("textview_surplus: 已抢光") && s.contains("tv_banner_title: 积分商城上新"));
		assertEquals(View.VISIBLE, phone.current().findViewById(R.id.imageview_dot).getVisibility());
		// Pairs of the id to tap and the simple class name of the Activity it must open; back
		// after each returns to the tab for the next tap.
		String[][] tiles = {{"rl_my_cash", "MyCouponActivity"}, {"rl_my_task", "MyTaskActivity"}, {"rl_my_points", "MyPointActivity"},
				{"rl_my_prize", "MyPrizeListActivity"}, {"imageview_goods", "MyGoodsActivity"}, {"imageview_history", "MyhistoryActivity"},
				{"fragment_discover_rela_sign", "SignInActivity"}, {"fragment_discover_rela_lottery", "LotteryActivity"},
				{"fragment_discover_rela_about", "WebViewActivity"}, {"fragment_discover_rela_opinion", "Suggestion"}};
		for (String[] tile : tiles) {
			run("tap " + tile[0]);
			is(tile[1]);
			run("back");
		}
		assertEquals(View.GONE, phone.current().findViewById(R.id.imageview_dot).getVisibility());
	}

	@Test
	public void discoverGoodsGridAddsEachNextPageWhenDraggedAtItsEnd() {
		List<JSONObject> goods = Phone.backend().state.catalogue.goods;
		for (int i = 0; i < 17; i++) {
			// Seventeen copies of the first entry, with ids 30 to 316; copying into a new
			// LinkedHashMap gives each copy its own map, so setting its id leaves the first entry
			// as it was.
			goods.add(new JSONObject(new LinkedHashMap<>(goods.get(0))).fluentPut("id", "3" + i));
		}
		run("tap rl_prize");
		GridView grid = phone.current().findViewById(R.id.gridview_shop_content);
		// The grid starts with one page of 10. The 22 asserted after two drags is the full count
		// once the 17 copies are in.
		assertEquals(10, grid.getAdapter().getCount());
		for (int page = 2; page <= 3; page++) {
			// A hand-made upward drag: down at y 300, moves in 20-pixel steps to 100, then up
			// there, all with one timestamp. The 1 ms wait then settles the looper and the page
			// request before the next drag.
			long now = SystemClock.uptimeMillis();
			grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
			for (int y = 280; y >= 100; y -= 20) {
				grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
			}
			grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100, 0));
			phone.run("wait 1");
		}
		assertEquals(22, grid.getAdapter().getCount());
	}

	@Test
	public void newSignInScreenSignsByItselfOnceADay() {
		// A fresh member has not signed in today, so the task screen shows the not-signed notice.
		String s = run("tap rl_prize", "tap rl_my_task");
		assertTrue(s, s.contains("textview_notice: 今日未签到？"));
		// Opening the new sign-in screen signs at once: 600 + 5 = 605.
		s = run("tap textview_sgin");
		is("SignNewActivity");
		assertTrue(s, s.contains("textview_today_get_points: 5点积分") && s.contains("textview_my_points: 我的积分:605")
				&& s.contains("textview_get_points: 今天已获得5积分") && s.contains("imageview_delete_signpic"));
		run("tap imageview_delete_signpic");
		s = phone.screen();
		assertTrue(s, !s.contains("imageview_delete_signpic") && !s.contains("5点积分"));
		s = run("back");
		assertTrue(s, s.contains("textview_points: 我的积分：605") && !s.contains("今日未签到"));
		// The day's second sign-in only gets the already-signed toast, yet the member ends at 610,
		// ten over the 600 of setup.
		s = run("tap rl_get 0", "back", "tap rl_home", "tap ll_sign_in");
		assertTrue(s, s.contains("toast: 今日已签到!") && s.contains("textview_get_points: 今天已获得5积分"));
		assertEquals(610, m.points);
	}

	@Test
	public void oldSignInScreenSignsOnTheButtonAndShowsTheMonth() {
		String s = run("tap rl_prize", "tap fragment_discover_rela_sign");
		assertTrue(s, s.contains("btn_today_signin: 立即签到") && s.contains("tv_continue: 0天"));
		s = run("tap btn_today_signin");
		assertTrue(s, s.contains("tv_dialog_point: +5") && s.contains("btn_today_signin: 今日已签到") && s.contains("tv_continue: 1天")
				&& s.contains("tv_total_point: 累计签到积分：5分"));
		s = run("tap tv_ikown", "tap tv_calendar");
		// The calendar entry is keyed by today's day of month, so on the 7th it must read "7 +5".
		assertTrue(s, s.contains(java.time.LocalDate.now().getDayOfMonth() + " +5"));
	}

	@Test
	public void pointsLedgerListsEntriesAndFilters() {
		// Signs in on the old screen first, so the ledger holds one entry: 605 in all and a +5
		// row.
		String s = run("tap rl_prize", "tap fragment_discover_rela_sign", "tap btn_today_signin", "tap tv_ikown", "back", "tap rl_my_points");
		assertTrue(s, s.contains("textview_points: 605") && s.contains("textview_title: 每日签到") && s.contains("textview_points: +5"));
		s = run("tap textview_point_filter", "tap textview_three");
		assertTrue(s, s.contains("暂无积分记录"));
		s = run("tap textview_point_filter", "tap textview_four");
		assertTrue(s, s.contains("textview_flag: 签到"));
		run("tap rl_get_four");
		assertTrue(phone.screen().contains("> InvestFrag"));
	}

	@Test
	public void pointsSummaryAndDetailByType() {
		String s = run("tap rl_prize", "tap fragment_discover_rela_sign", "tap btn_today_signin", "tap tv_ikown", "back", "tap rl_my", "tap layout_mypoint");
		assertTrue(s, s.contains("tv_all_point: 605"));
		s = run("tap title_righttextview");
		assertTrue(s, s.contains("tv_getpoint: +5") && s.contains("tv_point_type: 签到"));
		s = run("tap title_righttextview", "tap rb_touzi");
		assertTrue(s, s.contains("> PointdetailFragment3"));
	}

	@Test
	public void shopExchangesSpendPointsAndStock() {
		String s = run("tap rl_prize", "tap imageview_goods", "tap rl_gridview 0");
		is("ExchangeActivity");
		assertTrue(s, s.contains("500点积分兑换"));
		run("tap tv_invest", "tap textview_yes");
		is("ExchangeReslutActivity");
		// 600 - 500 for the first goods leaves 100, and the backend's stock, kept as a string,
		// must read 199 after the one exchange.
		assertEquals(100, m.points);
		assertEquals("199", Phone.backend().state.catalogue.goods.get(0).getString("exchangeSurplusQuantity"));
	}

	@Test
	public void tasksClaimFinishedPointsAndRouteTheRest() {
		// Marks the backend member verified so that the real-name task in row 1 is ready to claim.
		m.realVerify = "1";
		String s = run("tap rl_prize", "tap rl_my_task");
		assertTrue(s, s.contains("textview_title: 实名认证") && s.contains("textview_status: 领奖"));
		// Claiming adds 50: 600 + 50 = 650. Row 2's task is not done, so its tap routes to the
		// trade password screen instead.
		s = run("tap rl_get 1");
		assertTrue(s, s.contains("toast: 领取成功，获得50积分") && s.contains("textview_points: 我的积分：650"));
		run("tap rl_get 2");
		is("RestPswActivity");
		assertEquals("TransactionPsw", phone.current().getIntent().getStringExtra("TYPE"));
	}

	@Test
	public void lotteryShowsPointsDrawsRulesAndMyPrizes() {
		// Untouched member: the 600 points of setup and 3 draws left today.
		String s = run("tap rl_prize", "tap fragment_discover_rela_lottery");
		assertTrue(s, s.contains("activity_lottery_canuse: 可用积分:600") && s.contains("您今日还有3次抽奖机会"));
		s = run("tap activity_lottery_rules");
		assertTrue(s, s.contains("show_info_1"));
		run("tap lottery_rules_close", "tap activity_lottery_my_prize");
		is("MyPrizeActivity");
	}

	/** With 100 yuan invested and the stand-in's chances set to the prize of that wheel type, draws the wheel once. */
	private String draw(String type) {
		m.invests.add(new JSONObject().fluentPut("amount", "100"));
		for (JSONObject prize : Phone.backend().state.catalogue.prizes) {
			// Weight 1000 for each prize of the wanted type and 0 for every other one, so the
			// backend's pick lands on that type.
			prize.put("chance", type.equals(prize.getString("type")) ? 1000 : 0);
		}
		return run("tap rl_prize", "tap fragment_discover_rela_lottery", "tap lottery");
	}

	@Test
	public void lotteryDrawSpendsPointsStopsOnTheServersPrizeAndShowsIt() {
		// Type 5 is the 500-point prize: 1050 = 600 - 50 + 500, with the draw itself costing 50,
		// and one of the 3 draws is used.
		String s = draw("5");
		assertTrue(s, s.contains("lottery_show_prize_title: 恭喜您获得500积分！") && s.contains("activity_lottery_canuse: 可用积分:1050")
				&& s.contains("您今日还有2次抽奖机会"));
		s = run("tap lottery_show_prize_look_for");
		assertTrue(s, s.contains("== MyPrizeActivity") && s.contains("500积分"));
		assertTrue(run("back", "tap title_rightimageview", "tap wechat").contains("toast: WEIXIN 分享成功啦"));
	}

	@Test
	public void anExchangedThingIsShippedWithItsTraceAndLeavesTheDaysDraws() {
		// 5000 points covers the goods in row 2; the three backs return from the result screen to
		// the tab.
		m.points = 5000;
		run("tap rl_prize", "tap imageview_goods", "tap rl_gridview 2", "tap tv_invest", "tap textview_yes", "back", "back", "back");
		String s = run("tap rl_my_prize");
		assertTrue(s, s.contains("textview_prize_name: 京东E卡50元") && s.contains("textview_status: 已发放") && s.contains("textview_check: 查看物流"));
		s = run("tap textview_check");
		is("LogisticalActivity");
		assertTrue(s, s.contains("您的奖品京东E卡50元已发出"));
		run("back", "back");
		s = run("tap fragment_discover_rela_lottery");
		// An exchange is not a draw, so the day still has 3 draws left.
		assertTrue(s, s.contains("您今日还有3次抽奖机会") && s.contains("大奖还未产生"));
	}

	@Test
	public void aWonRedPacketShowsAsWonAndItsCouponIsInTheVault() {
		String s = draw("7");
		// The winner line masks the setup's 13912340077 as 139****0077.
		assertTrue(s, s.contains("lottery_show_prize_title: 恭喜您获得红包大礼包！") && s.contains("恭喜用户139****0077抽中198元红包大礼包"));
		s = run("tap lottery_show_prize_close", "back", "tap rl_my_prize");
		assertTrue(s, s.contains("textview_prize_name: 198元红包大礼包") && s.contains("textview_status: 已发放"));
		// Tapping row 1 of the prize list must open the coupon vault, where the 198 coupon shows.
		s = run("tap xlistview_my_prize 1");
		is("MyCouponActivity");
		assertTrue(s, s.contains("tv_money: 198"));
	}

	@Test
	public void pastActivitiesOpenTheirPage() {
		String s = run("tap rl_prize", "tap imageview_history");
		assertTrue(s, s.contains("新春理财节"));
		run("tap xlistview_history 2");
		is("WebViewActivity");
		assertEquals("五一加息周", phone.current().getIntent().getStringExtra("TITLE"));
	}
}
