// Backend stand-in: the catalogue seeded at start (products and their loans, shop goods, prizes, VIP
// levels, banners, the latest release).
package com.ralremex.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's catalogue, seeded at start like a database's rows, with the columns the
 * app reads: products and their loans, points-shop goods, lottery prizes, VIP levels, banners and
 * the latest release. Rows are mutable: endpoints change them (a product's surplus, a good's stock).
 */
public class Catalogue {
	private static final long DAY = 24L * 3600 * 1000;
	private final long now = System.currentTimeMillis();

	/** Investment products; status "5" raising, "6" sold out, "8" repaying, "9" repaid. */
	public final List<JSONObject> products = new ArrayList<>();
	/** Points-shop goods; exchangeGoodsType "6" a thing, "7" a VIP trial, "1" red packet, "2" rate coupon. */
	public final List<JSONObject> goods = new ArrayList<>();
	/**
	 * Lottery prizes by wheel type 1..8 (8 = no prize); chance in per mille of draws; prizeType, the kind
	 * of the prize record (see Member.prizes): things (7) are shipped, points (5) and red packets (1) of
	 * amount credited at once.
	 */
	public final List<JSONObject> prizes = new ArrayList<>();
	/** VIP levels, ordered by level 0..5; a member's level indexes this list. */
	public final List<JSONObject> vipLevels = new ArrayList<>();
	/** Banners; place "start", "popup", "index", "discover", "invite" or "help". */
	public final List<JSONObject> banners = new ArrayList<>();
	/** The latest release's version: system property server.release, else the app's own. */
	public final String release = System.getProperty("server.release", "1.0.0");
	/** Each product's loan by product id, as its detail_info answers it: projectInfo or projectList, and picList. */
	public final Map<String, JSONObject> loans = new HashMap<>();
	/** The columns of a person borrower's profile (projectInfo). */
	private static final String[] PROFILE = {"name", "marriage", "age", "education", "inCome", "house", "houseLoan", "car",
			"carLoan", "industry", "scale", "job", "city", "workingYear", "applyCnt", "totalAmt", "overDueAmt", "successLoanCnt",
			"repayCnt", "overDueCnt", "seriousOverDueCnt"};

	Catalogue() {
		product("101", "1", "新手专享 7天", "10.00", "2.00", 7, "100.00", "100.00", "10000.00", "500000.00", "386500.00", "5", 1, "1");
		loan("李先生，宁波个体工商户，借款用于进货周转", "李**|已婚|42|大专|1-2万元|有|有|有|无|零售|10人以下|个体经营|宁波|8年|2|100000|0|2|2|0|0",
				"身份证", "营业执照");
		product("106", "1", "新手标 15天", "12.00", "1.00", 15, "100.00", "100.00", "10000.00", "200000.00", "200000.00", "5", 1, "1");
		products.get(1).put("isCapitalUsed", "1");
		loan("陈女士，苏州某外贸公司职员，借款用于家庭装修", "陈**|已婚|31|本科|1万元以下|有|有|无|无|外贸|100-500人|职员|苏州|5年|1|50000|0|1|1|0|0",
				"身份证", "收入证明");
		product("102", "2", "月月盈 30天", "8.00", "0.50", 30, "100.00", "100.00", "500000.00", "2000000.00", "1250000.00", "5", 1, "0");
		loan("张先生，杭州某批发店店主，借款用于采购周转", "张**|已婚|38|本科|2万元以上|有|无|有|无|批发零售|50-100人|企业主|杭州|10年|3|300000|0|3|2|0|0",
				"营业执照", "担保函");
		product("103", "2", "季度盈 90天", "9.50", "0", 90, "1000.00", "100.00", "1000000.00", "3000000.00", "3000000.00", "5", 2, "0");
		loan("杭州某贸易有限公司，经营建材批发十二年，借款用于支付货款", null, "营业执照", "担保函", "借款合同", "征信报告");
		product("104", "5", "半年盈 180天", "11.00", "1.00", 180, "1000.00", "1000.00", "1000000.00", "5000000.00", "0.00", "6", 3, "0");
		loan("王先生，上海某餐饮连锁店经营者，借款用于新店装修", "王**|已婚|45|硕士|2万元以上|有|无|有|有|餐饮|100-500人|企业主|上海|15年|4|800000|0|4|3|0|0",
				"营业执照", "房产证");
		product("105", "2", "月月盈 30天 (往期)", "8.00", "0", 30, "100.00", "100.00", "500000.00", "1000000.00", "0.00", "8", 1, "0");
		loan("赵女士，南京某服装店店主，借款用于春季备货", "赵**|未婚|29|大专|1-2万元|无|无|有|无|服装零售|10人以下|个体经营|南京|4年|1|50000|0|1|1|0|0",
				"身份证", "营业执照");

		goods.add(row("id", "201", "exchangeGoodsName", "10元投资红包", "exchangeGoodsType", "1", "exchangePoint", 500,
				"exchangeSurplusQuantity", "200", "limitNum", 3, "enableAmount", 1000, "productDeadline", 30,
				"maxProductDeadline", null, "expireDate", String.valueOf(now + 30 * DAY), "exchangeGoodsRemark", "投资满1000元、期限30天及以上可用",
				"exchangeGoodsImgUrl", img("goods_redpacket")));
		goods.add(row("id", "202", "exchangeGoodsName", "1%加息券", "exchangeGoodsType", "2", "exchangePoint", 800,
				"exchangeSurplusQuantity", "100", "limitNum", 2, "enableAmount", 5000, "productDeadline", 30,
				"maxProductDeadline", 90, "expireDate", String.valueOf(now + 30 * DAY), "exchangeGoodsRemark", "投资满5000元、期限30-90天可用",
				"exchangeGoodsImgUrl", img("goods_rate")));
		goods.add(row("id", "203", "exchangeGoodsName", "京东E卡50元", "exchangeGoodsType", "6", "exchangePoint", 5000,
				"exchangeSurplusQuantity", "20", "limitNum", 1, "exchangeGoodsRemark", "兑换后3个工作日内发放至注册手机",
				"exchangeGoodsImgUrl", img("goods_ecard")));
		goods.add(row("id", "204", "exchangeGoodsName", "白银会员体验7天", "exchangeGoodsType", "7", "exchangePoint", 1000,
				"exchangeSurplusQuantity", "50", "limitNum", 1, "trialDays", 7, "trialLevelName", "白银会员",
				"exchangeGoodsRemark", "体验期内享受白银会员特权", "exchangeGoodsImgUrl", img("goods_vip")));
		goods.add(row("id", "205", "exchangeGoodsName", "话费充值卡30元", "exchangeGoodsType", "6", "exchangePoint", 3000,
				"exchangeSurplusQuantity", "0", "limitNum", null, "exchangeGoodsRemark", "充值至注册手机",
				"exchangeGoodsImgUrl", img("goods_phone")));

		String[] names = {"iPhone7", "iPad Air3", "京东E卡", "话费补充卡", "500积分", "298元红包大礼包", "198元红包大礼包", "谢谢参与"};
		int[] chance = {0, 0, 5, 20, 50, 75, 150, 700};
		String[] kinds = {"7", "7", "7", "7", "5", "1", "1", null};
		int[] amounts = {0, 0, 0, 0, 500, 298, 198, 0};
		for (int i = 0; i < names.length; i++) {
			prizes.add(row("type", String.valueOf(i + 1), "name", names[i], "chance", chance[i],
					"promptText", i == 7 ? "很遗憾，未中奖" : "恭喜您获得" + names[i], "prizeType", kinds[i], "amount", amounts[i]));
		}

		String[] levels = {"普通会员", "白银会员", "黄金会员", "铂金会员", "钻石会员", "至尊会员"};
		int[] minPrincipal = {0, 10000, 50000, 200000, 500000, 1000000};
		for (int i = 0; i < levels.length; i++) {
			JSONObject l = row("levelId", String.valueOf(i + 1), "level", String.valueOf(i), "levelName", levels[i],
					"levelAlias", "V" + i, "levelDesc", i == 0 ? "注册即为普通会员" : "待收本金达到" + minPrincipal[i] + "元",
					"minPrincipal", String.valueOf(minPrincipal[i]),
					"maxPrincipal", i + 1 < levels.length ? String.valueOf(minPrincipal[i + 1] - 1) : "",
					"minInvestPrincipal", String.valueOf(minPrincipal[i]),
					"maxInvestPrincipal", i + 1 < levels.length ? String.valueOf(minPrincipal[i + 1] - 1) : "");
			String[] flags = {"isBrithdayPackage", "isHolidaySurprise", "isActivityPredict", "isRaiseRates",
					"isInvestPackage", "isPointSpeed", "isProductVip", "isHavingAdviser"};
			for (int f = 0; f < flags.length; f++) {
				l.put(flags[f], f < 2 * i ? "1" : "0");
			}
			vipLevels.add(l);
		}

		banner("301", "start", "欢迎使用", "https://wap.lender.example/GYWM?", "0", "");
		banner("302", "popup", "新手专享加息", "https://wap.lender.example/CP117", "0", "8");
		banner("303", "index", "注册送红包", "https://wap.lender.example/zc?", "0", "");
		banner("304", "index", "邀请好友赚奖励", "https://wap.lending.example/landingpage?", "0", "");
		banner("305", "discover", "积分商城上新", "https://wap.lender.example/more?QA=0", "0", "");
		banner("306", "invite", "邀请好友", "", "0", "");
		banner("307", "help", "安全保障", "https://wap.lender.example/safety?", "0", "");
	}

	private void product(String id, String type, String name, String rate, String activityRate, int deadline,
			String least, String increase, String max, String amount, String surplus, String status, int repayType,
			String rookie) {
		long start = now - 2 * DAY;
		double total = Double.parseDouble(amount);
		String pert = String.format(Locale.ROOT, "%.2f", (total - Double.parseDouble(surplus)) * 100 / total);
		String[] repayNames = {"", "到期一次性还本付息", "先息后本", "等额本息"};
		products.add(row("id", id, "type", type, "fullName", name, "rate", rate, "activityRate", activityRate,
				"deadline", String.valueOf(deadline), "leastaAmount", least, "increasAmount", increase, "maxAmount", max,
				"amount", amount, "surplusAmount", surplus, "pert", pert, "status", status,
				"repayType", repayType, "repayTypeName", repayNames[repayType], "startDate", start, "establish", start,
				"interestDay", start + DAY, "expireDate", start + DAY + deadline * DAY, "isRookie", Integer.parseInt(rookie),
				"accept", "某担保有限公司", "appUrl", "https://wap.lender.example/qy?" + id, "backAmount", "0",
				"billType", "1", "isInterest", "1", "isReadyCash", "0", "isTasteMoney", rookie, "isCash", "1",
				"isDouble", "0", "isRepair", "0", "isVIP", "0", "isCapitalUsed", "0", "loanType", 1 + repayType % 2,
				"windMeasure", "借款人信用良好，第三方担保", "repaySource", "借款人经营收入"));
	}

	/**
	 * The loan of the product last added: who borrows (its detail's borrower text), a person's profile
	 * (PROFILE's values, "|"-separated) or, for a company (null), the pictures' names as the items
	 * reviewed, and the pictures.
	 */
	private void loan(String borrower, String profile, String... pictures) {
		JSONObject p = products.get(products.size() - 1);
		p.put("borrower", borrower);
		JSONObject loan = new JSONObject(true);
		if (profile == null) {
			loan.put("projectList", pictures);
		} else {
			JSONObject info = new JSONObject(true);
			String[] values = profile.split("\\|");
			for (int i = 0; i < PROFILE.length; i++) {
				info.put(PROFILE[i], values[i]);
			}
			loan.put("projectInfo", info);
		}
		List<JSONObject> pics = new ArrayList<>();
		for (int i = 0; i < pictures.length; i++) {
			pics.add(row("name", pictures[i], "bigUrl", img("p" + p.getString("id") + "_" + i)));
		}
		loan.put("picList", pics);
		loans.put(p.getString("id"), loan);
	}

	private void banner(String id, String place, String title, String location, String isChain, String code) {
		banners.add(row("id", id, "place", place, "title", title, "imgUrl", img("banner" + id), "location", location,
				"isChain", isChain, "code", code));
	}

	/** Where the pictures stand; the stand-in serves them itself ({@link Backend}). */
	static final String IMAGES = "https://wap.lender.example/images/";

	static String img(String name) {
		return IMAGES + name + ".png";
	}

	private static JSONObject row(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
