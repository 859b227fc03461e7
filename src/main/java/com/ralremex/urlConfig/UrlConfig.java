/*
 * Holds the app's endpoint and page addresses as string constants, plus a version value, a set of
 * integer event codes and an encoded public key. Most addresses are built by concatenating the
 * HTTPTITLE base with a path. The class has no logic: other code reads the fields directly. Apart
 * from version, the string fields are compile-time constants, so the Java compiler copies their
 * values into every class that uses them, and changing one means recompiling those classes too.
 * Several addresses write the host out in full instead of using HTTPTITLE, so they do not follow a
 * change to the base.
 */
package com.ralremex.urlConfig;

import com.ralremex.application.LocalApplication;

public class UrlConfig {
       /**
        * Unlike the other strings, this takes its value from LocalApplication.localVersion. It is
        * a compile-time constant only if that field is one; otherwise it is fixed when this class
        * is first initialized.
        */
       public static final String version= LocalApplication.localVersion;
    /**
     * Base scheme and host with no trailing slash. Every path appended to it starts with a slash,
     * so HOME_PAGE comes out as the host followed by /index/homepage.do.
     */
    public static final String HTTPTITLE = "https://wap.lending-portal.example";
    public static final String HOME_PAGE = HTTPTITLE+"/index/homepage.do";
    //弹窗的活动
    public static final String AD_ACTIVITY=HTTPTITLE+"/activity/getAdInfo.do";
    //启动页面图片接口
    public static final String HOME_STARTUP=HTTPTITLE+"/app/startup.do";
    public static final String NOTICE = HTTPTITLE+"/index/urgentNotice.do";// 首页滚动公告
    public static final String HOME_ACTIVITY =HTTPTITLE+ "/activity/recentCoupons.do";// 首页活动，红包入口
    public static final String REGISTER_REG =HTTPTITLE+ "/register/appReg.do";// 注册第一步验证手机号
    /**
     * The trailing question mark lets callers append a query string straight onto this value
     * without adding a separator.
     */
    public static final String REGISTXIEYI = HTTPTITLE+"/zc?";// 注册协议
    public static final String SENDREGMSG = HTTPTITLE+"/register/appRegSendSmsCode.do";// 注册发送验证码
    public static final String TICKETHINT = HTTPTITLE+"/activity/getInvestMinAmount.do";// 获得最小投标金额
    public static final String DOLOGIN = HTTPTITLE+"/login/doLogin.do";//登录
    public static final String FORGETPWDSMSCODE = HTTPTITLE+"/memberSetting/forgetPwdSmsCode.do";
    public static final String INVESTINFO = HTTPTITLE+"/product/list.do";//理财信息表
    public static final String INVEST_FULLDATA = HTTPTITLE+"/product/investFulldateInterestProduct.do";//有收益期,满期得息型
    public static final String INVESTINFO_SET = HTTPTITLE+"/product/set.do";
    public static final String INVEST = HTTPTITLE+"/product/invest.do";
    /**
     * This path is shared with CONPONSUOFFTIME and CONPONSUSED, so all three names resolve to the
     * same endpoint, and editing one of them does not change the other two.
     */
    public static final String MYINVESTDAISINFO = HTTPTITLE+"/investCenter/productList.do";//我的理财
    public static final String CONPONSUOFFTIME = HTTPTITLE+"/investCenter/productList.do";
    public static final String CONPONSUSED = HTTPTITLE+"/investCenter/productList.do";
    public static final String MYDETAIL = HTTPTITLE+"/assetRecord/index.do";
    /**
     * PRODUCT is the bare base address with no path, identical to HTTPTITLE.
     */
    public static final String PRODUCT = HTTPTITLE;//产品说明网页
    public static final String PRODUCT_DETAIL = HTTPTITLE+"/product/detail.do";//产品详情
    public static final String MYASSETSINFO = HTTPTITLE+"/accountIndex/myFunds.do";//我的资产
    public static final String ISNEWFINISH = HTTPTITLE+"/index/isNewHeadExpire.do";//是否已关闭首页新手提示
    public static final String PERSONINFO = HTTPTITLE+"/accountIndex/info.do";//用户信息
    public static final String UPDATE = HTTPTITLE+"/system/version.do";//更新
    public static final String BANKDETAIL = HTTPTITLE+"/memberSetting/myBankInfo.do";//已绑定的第四方银行卡信息
    public static final String GETMESSAGE = HTTPTITLE+"/messageCenter/getMessage.do";//获取消息
    public static final String UPDATEUNREADMSG = HTTPTITLE+"/messageCenter/updateUnReadMsg.do";//更新未读消息成已读
    public static final String DELMSG = HTTPTITLE+"/messageCenter/delMsg.do";//删除消息
    public static final String UPDATELOGINPASSWORD = HTTPTITLE+"/memberSetting/updateLoginPassWord.do";//更新登录密码
    public static final String FEEDBACK = HTTPTITLE+"/system/feedback.do";//意见反馈
    public static final String FORGETPWDSMSCODE_NEW = HTTPTITLE+"/memberSetting/appResetPwdSmsCode.do";//验证码发送接口
    public static final String UPDATELOGINPASSWORD_FORGET = HTTPTITLE+"/memberSetting/appResetLoginPwd.do";//修改登录密码


    public static final String FOURPART = HTTPTITLE+"/memberSetting/bankInfoVerify.do";//发送第四方交易密码一键绑卡
    public static final String SENDFORGETPWSCODE = HTTPTITLE+"/memberSetting/sendForgetTpwdCode.do";//发送第四方验证码
    public static final String UPDATETPWDBYSMS = HTTPTITLE+"/memberSetting/updateTpwdBySms.do";//更新第四方支付密码
    public static final String DETAIL_INFO = HTTPTITLE+"/product/detail_info.do";
    public static final String CASHIN = HTTPTITLE+"/recharge/goPay.do";//充值提交
    public static final String CASHINNEXT = HTTPTITLE+"/recharge/createPayOrder.do";//创建充值订单
    public static final String CASHINMSG = HTTPTITLE+"/recharge/sendRechargeSms.do";//获取验证码
    public static final String CASHINDETAIL = HTTPTITLE+"/recharge/index.do";//充值说明

    /**
     * These withdrawal addresses sit beside DO_CASH_OUT and CASH_PAGE_DATA further down, which use
     * different paths under the same /withdrawals prefix. Both pairs are defined, so a change to
     * one pair leaves the other untouched.
     */
    public static final String CASHOUTDETAIL = HTTPTITLE+"/withdrawals/index.do";//提现说明
    public static final String CASHOUT = HTTPTITLE+"/withdrawals/addWithdrawals.do";// 提现


    //上传身份证图片和人脸图片
    public static final String COMMIT_pic = HTTPTITLE+"/memberSetting/againImageAuth.do";


    public static final String get_pic = HTTPTITLE+"/memberSetting/queryExamineResult.do";//查询认证图片的地址，认证失败


    /**
     * Same path as Lottery_list, so the two names point at one endpoint.
     */
    public static final String LUCKDRAW =HTTPTITLE+ "/luckDraw/record.do";//中奖纪录列表
    public static final String LUCKDRAW_LOGISTICAL = HTTPTITLE+"/luckDraw/expressTraces.do";//查询物流


    public static final String FIRSTINSTALL = HTTPTITLE+"/app/activation.do";//安装激活
    public static final String new_hand = HTTPTITLE+"/index/guideSkipRP.do";

    public static final String MEMBERSETTING = HTTPTITLE+"/memberSetting/index.do";//账户信息


    /**
     * The event codes are plain ints, mostly two apart, with 30 between 29 and 31 and no 32 before
     * 33. Each value is unique in this group, so comparing a received code by equality picks out
     * exactly one name; a new code should take an unused number to keep that so.
     */
    public static final int EventBus_num = 11;//主页支持轮播
    public static final int EventBus_down_ok = 13;//下载apk更新
    public static final int EventBus_fragment_invest = 15;//首页刷新
    public static final int EventBus_fragment_calculate = 17;//理财计算器
    public static final int EventBus_popuview = 19;//首页弹窗
    public static final int EventBus_updata = 21;//apk更新
    public static final int EventBus_dot = 23;//红点
    public static final int EventBus_msg_dot = 25;//消息红点
    public static final int EventBus_login_page = 27;//页面跳转，首页显示
    public static final int EventBus_hide_points = 29;//隐藏积分
    public static final int EventBus_hide_red_cash_points = 30;//隐藏积分和现金红包
    public static final int EventBus_hide_red_points = 31;//隐藏积分和红包

    public static final int EventBus_hide_red_points_discover = 33;//隐藏红包和积分


    //=================================发现==================================================
    public static final String SIGNCALENDAR = HTTPTITLE+"/points/goSignData.do";//签到日历表

    public static final String CALENDARDATA = HTTPTITLE+"/points/getPointsRewordForCl.do";//签到
    /**
     * Ends in a question mark for appended parameters. JIEKUAN further down uses the same /loan
     * path without one and with the host written out.
     */
    public static final String TOUZIXIEYI = HTTPTITLE+"/loan?";//居间人协议


    public static final String history_activity = HTTPTITLE+"/system/historyActivityBanner.do";

    public static final String payplan =  HTTPTITLE+"/investCenter/repayPlan.do";//还款计划


    public static final String DO_CASH_OUT = HTTPTITLE+"/withdrawals/addNewWithdrawals.do";//新的提现请求接口
    public static final String CASH_PAGE_DATA = HTTPTITLE+"/withdrawals/indexNew.do";//新的提现接口


    public static final String MY_INVITE_FRIENDS = HTTPTITLE+"/activity/myFriendsNew.do";//我的好友页面
    public static final String MY_CHARGE = HTTPTITLE+"/activity/myRecommendMoney.do";


    //    签到
    public static final String IS_SIGN = HTTPTITLE+"/pointsSign/getSignRecordByUid.do";//是否签到
    public static final String TO_SIGN = HTTPTITLE+"/pointsSign/userPointsSign.do";//签到请求
    public static final String CONPONSUNUSE = HTTPTITLE+"/activity/index.do";//活动列表

    public static final String POINTRECORD= HTTPTITLE+"/points/pointList.do";// 积分记录

    public static final String USABLE = HTTPTITLE+"/activity/usable.do";
    public static final String DISCOVER_BANNER = HTTPTITLE+"/index/discoverBanner.do";//发现模块banner
    public static final String STARTBANNER = HTTPTITLE+"/index/startBanner.do";//启动页面图片
    // 我的积分
    public static final String GET_Prize = HTTPTITLE+"/points/getPointsPrize.do";//连续签到领取的积分
    /**
     * Differs from GET_MY_POINTS only in letter case, yet points at a different path: myPoints.do
     * rather than getMemberPoints.do.
     */
    public static final String GET_My_points = HTTPTITLE+"/points/myPoints.do";//获取我的积分

    public static final String GET_My_task = HTTPTITLE+"/points/myTasks.do";//获取我的任务
    // 签到
    public static final String GET_SIGN_INFO = HTTPTITLE+"/pointsSign/getPointsSignDate.do";//获取签到详情

    public static final String CHECK_PSW = HTTPTITLE+"/memberSetting/checkPassword.do";//验证第4方密码
    public static final String get_coupons = HTTPTITLE+"/memberCenter/getCoupon.do";//领取优惠券

    //    积分跳转
    public static final String GET_MY_POINTS = HTTPTITLE+"/points/getMemberPoints.do";

    // 积分商品
    public static final String POINT_GOODS = HTTPTITLE+"/pointsGoods/getPointsGoodsList.do";//获取商品积分列表
    public static final String POINT_GOODS_DETAIL = HTTPTITLE+"/pointsGoods/getPointsGoodDetail.do";//获取商品积分详情
    public static final String EXISTMOBILEPHONE = HTTPTITLE+"/register/existMobilePhone.do";//手机号是否已经被注册
    public static final String EXCHANGE_GOODS = HTTPTITLE+"/pointsGoods/exchangePointsGoods.do";//积分兑换商品
//    我的推荐
    public static final String MYRECOMMEND = HTTPTITLE+"/activity/myRecommend.do";


    public static final String GET_SUGG_LIST = HTTPTITLE+"/system/feedbackMsgList.do";//意见反馈列表


    //    安全保证
    public static final String ANQUANBAOZHENG = "https://wap.lending-portal.example/safety?";//安全保证的跳转链接


    /**
     * Spelled with the full host rather than HTTPTITLE and ends in a question mark. Parameters are
     * appended directly, and a change to the base leaves this value untouched.
     */
    public static final String wechat = "https://wap.lending-portal.example/bindProgress?";//微信的绑定图片地址

    //    app升级
    public static final String APKDOWNLOAD = "https://wap.lending-portal.example/dr_app.apk";//升级新版本


    //校验验证码
    public static final String validateCode = HTTPTITLE+"/login/validateCode.do";
    //获取银行卡限额
    public static final String Bank_limit = HTTPTITLE+"/images/bankinformation.png";
    //    发送绑定银行短信
    public static final String BANKCARDMSG = HTTPTITLE+"/memberSetting/sendBankMsg.do";
    /**
     * Also spells out the host in full. The same holds for the agreement, page and member-centre
     * addresses below that start with the literal scheme instead of HTTPTITLE.
     */
    public static final String ZAIZHUANXIEYI = "https://wap.lending-portal.example/transfer?";
    //  投资协议
    public static final String XINSHOUXIYI = "https://wap.lending-portal.example/qy?";
    //   借款协议
    public static final String JIEKUAN = "https://wap.lending-portal.example/loan";
    /**
     * An image file path rather than a request endpoint, like Bank_limit above.
     */
    public static final String INVEST_ACTIVITY =  HTTPTITLE+"/images/app/invest_activity.png"; //投资首页活动页面
    public static final String BACHELOR = HTTPTITLE+"/html/activity/bachelor-app.html"; //邀请好友活动页面

    /**
     * The same /qy path as XINSHOUXIYI, but built from HTTPTITLE and without the trailing question
     * mark, so parameters appended here need their own separator.
     */
    public static final String TOUZI = HTTPTITLE+"/qy";

    //出借通知
    public static final String WEITUO =  HTTPTITLE+"/entrust";
    public static final String PROTOCOL_PACTING = HTTPTITLE+"/pacting";
    public static final String ZHUANRANG = HTTPTITLE+"/mytransfer";
    //   邀请链接
    public static final String FENXIANG =  HTTPTITLE+"/landingpage?recommCode=";
    //   分享邀请当前用户的code
    public static final String InviteCode =  HTTPTITLE+"/landingpage?recommCode=";

    public static final String PRODUCT_SEE =  HTTPTITLE+"/html/activity/pro-specs.html";
    /**
     * Shares its path with LUCKDRAW above.
     */
    public static final String Lottery_list=  HTTPTITLE+"/luckDraw/record.do";

    public static final String Lottery_do =  HTTPTITLE+"/luckDraw/getLuckDraw.do";

    /**
     * Ends with the recommCode parameter name and its equals sign, so the caller's code value is
     * appended as the final piece. FENXIANG and InviteCode above end the same way on the
     * landingpage path.
     */
    public static final String Lottery_share =  HTTPTITLE+"/sharedraw?recommCode=";

    public static final String Lottery_info =  HTTPTITLE+"/luckDraw/detial.do";

    /**
     * Ends with the applyNo parameter name and equals sign. Appending an application number
     * completes the address, for example base + "/newqy?applyNo=" + an id.
     */
    public static final String PROTOCOL= HTTPTITLE+"/newqy?applyNo=";
    //添加的公匙编码
    public static final String publicKey="\n" +
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAup0JfWp/gCcG0Fv0mk4lBwW/qlzgZM3dhYusnmiHXoTfKN8s9//OYBFLpcZemnjMWiIeE5o2lgEN0qqIA40z8zW6/tYidtZDFn9auvbnHTSo3k6Uzq6cz6EFu29v7PDZ5Q4xIMLVh1VTrAsefVeGZHp6p/7EB/GAFMlgHSli9WOfOoA/sPYd0njF/FhIIIFBRC3lQrDSwMHYm3ojTtQb8vVUaUtPz0oqmFOmnyuaD/nZTnJ1WW0JQaUEd/r4p3xg+T8Ry3XYEhUzjntd4ksLFODTDHmZw043n4VJGDVa8jB1GndPbFKtazvfYos9EgLCWdVnu5RAkMzZ2eAV5fFhHwIDAQAB";

    //别的页面跳转地址
    public static final String ACTELE = "https://wap.lending-portal.example/actEle";

    public static final String BUBIAO = "https://wap.lending-portal.example/CP117";
    public static final String XIANE =  "https://wap.lending-portal.example/CP080";

    /**
     * Carries a fixed share=wechat query on the managDiary path. invest_log below uses the same
     * path ending in a bare question mark for caller-supplied parameters.
     */
    public static final String ManagDiary_show = "https://wap.lending-portal.example/managDiary?share=wechat";

    public static final String invest_log = "https://wap.lending-portal.example/managDiary?";

    public static final String INVITEULES = "https://wap.lending-portal.example/activity/inviteRules.do";
    /**
     * Same /GYWM path as ABOUTME, differing only in the trailing question mark.
     */
    public static final String GUANYUWOMEN = "https://wap.lending-portal.example/GYWM?";
//   新手指引
    public static final String XINSHOUZHIYIN = "https://wap.lending-portal.example/guidelines?";
    //问答
    public static final String QA_MORE = "https://wap.lending-portal.example/more?";
    public static final String ABOUTME = "https://wap.lending-portal.example/GYWM";

    public static final String RENEWAL = "https://wap.lending-portal.example/app/renewal.do";
    //最新公告
    public static final String NOTICELIST = "https://wap.lending-portal.example/newList?type=false";

    /**
     * Ends with a question mark so a query can follow directly; NOTICELIST above instead carries a
     * fixed type=false parameter.
     */
    public static final String  GONGGAO = "https://wap.lending-portal.example/notice?";

    public static final String ShareFriend = "https://wap.lending-portal.example/shareinvite";


    public static final String vip_center = "https://wap.lending-portal.example/memberCenter/home.do";
    public static final String vip_server = "https://wap.lending-portal.example/memberCenter/privilegeDetail.do";

    /**
     * These two autoInvest addresses build on HTTPTITLE again, so unlike the full-host entries
     * just above, they follow a change to the base.
     */
    public static final String AUTOINVESTCONF = HTTPTITLE+"/autoInvest/autoInvestConf.do";
    public static final String UPDATEAUTOINVESTCONF = HTTPTITLE+"/autoInvest/updateAutoInvestConf.do";




}
