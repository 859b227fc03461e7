/*
 * Shows the coupon privileges for the member level passed in the "levelId" extra, in up to four
 * tabs: investment red packets, rate-raise coupons, cash coupons and trial gold. initParams wires
 * the title bar, then calls getCouponsData, which posts privilegeType 5 with levelId to the
 * server. On success it stores the four limit counts and coupon lists in fields and sends VIEW to
 * mHandler. The handler runs initViewPage, which builds a title and a fragment for each category
 * whose limit is above zero. When a tab is selected, its fragment is refreshed with that
 * category's list, limit and levelId.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.bean.vip_coupons_bean;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InvestPrizeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.imageview_info)
	private ImageView imageview_info;
	@ViewInject(R.id.imageview_info_t)
	private ImageView imageview_info_t;
	@ViewInject(R.id.title_rightimageview)
	private ImageView title_rightimageview;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private FragmenthotRec mHotRec;
	private Fragmenthotpot mHotpot;
	private List<Fragment> list_fragment;
	
	/**
	 * One of each coupon fragment is created per initViewPage call. Only those whose limit is
	 * above zero go into list_fragment, and the tab listener reaches them through these fields.
	 */
	private RedCash_inveset mRedCashFragment;
	private TestCash_invest mTestCashFragment;
	private RateCash_invest mRateCashFragment;
	private Cash_invest mCashFragment;
	
	/**
	 * Message code for mHandler; receiving it runs initViewPage.
	 */
	private static final int VIEW=1;
	
	/**
	 * Read from the launching Intent in initParams before getCouponsData runs, because it is sent
	 * as a request parameter and later passed to every fragment's Refresh.
	 */
	String levelId;
	
	/**
	 * Coupon lists per category, each replaced wholesale when the response carries the matching
	 * array; until then they are empty lists.
	 */
	List<vip_coupons_bean> redPacketListData=new ArrayList<vip_coupons_bean>();
	List<vip_coupons_bean> rateListData=new ArrayList<vip_coupons_bean>();
	List<vip_coupons_bean> cashListData=new ArrayList<vip_coupons_bean>();
	List<vip_coupons_bean> experienceListData=new ArrayList<vip_coupons_bean>();
	/**
	 * Tab titles in display order. Its indexes line up with list_fragment, and its size is the
	 * pager's page count.
	 */
	ArrayList<String> titlelist=new ArrayList<String>();
	
	/**
	 * Per-category limits from the response. A category whose value stays 0, because its key is
	 * absent or zero, gets no tab and no fragment.
	 */
	int limitRaiseRateNum=0;//加息券
	int limitCashNum=0;//现金券
	int limitRedPacketNum=0;//红包票
	int limitExperienceGoldNum=0;//体验金
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogM.LOGI("devuser", "devuser house onResume");
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_investprize_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_info_t:
			startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.lender-portal.example/privilegeDes?num=5").putExtra("TITLE", "说明"));
			break;

		default:
			break;
		}
	}
	  /**
	   * Created with the activity on that activity's thread. getCouponsData sends VIEW through it,
	   * so the tabs are built on that thread only after every data field has been filled.
	   */
	  private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VIEW:
					initViewPage();		
					break;

				default:
					break;
				}
			}
	  };
	@Override
	protected void initParams() {
		centertv.setText("特权详情");
		levelId = getIntent().getStringExtra("levelId");
		leftima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageview_info.setOnClickListener(this);
		imageview_info_t.setOnClickListener(this);
		title_rightimageview.setVisibility(View.VISIBLE);
		title_rightimageview.setImageResource(R.drawable.ico_ask_rules_red);
		title_rightimageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InvestPrizeActivity.this, WebViewActivity.class).putExtra("URL", "https://wap.lender-portal.example/memberRules?").putExtra("TITLE", "会员规则"));
			}
		});
		// Runs last, so levelId has already been read from the Intent when the request is sent.
		getCouponsData();

	}
	
	private void initViewPage() {

		// Titles are added in the fixed order red packet, rate, cash, trial gold. Example: limits
		// red 2, rate 0, cash 1, trial 0 give the titles [投资红包, 现金券].
		if(limitRedPacketNum>0){
			titlelist.add("投资红包");
			LogM.LOGI("devuser", "devuser house mTitles  limitRedPacketNum  add(投资红包)  " );
		}
		if(limitRaiseRateNum>0){
			titlelist.add("加息券");
		}
		if(limitCashNum>0){
			titlelist.add("现金券");
		}
		if(limitExperienceGoldNum>0){
			titlelist.add("体验金");
		}
		LogM.LOGI("devuser", "devuser house mTitles titlelist.size()=  " +titlelist.size());
		mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		
		mRedCashFragment = new RedCash_inveset();
		mTestCashFragment=new TestCash_invest();
		mRateCashFragment=new RateCash_invest();
		mCashFragment=new Cash_invest();
		list_fragment = new ArrayList<>();
		// Same order and same conditions as the titles, so position i of list_fragment and
		// titlelist is one category; in the example, it gives [mRedCashFragment, mCashFragment].
		if(limitRedPacketNum>0){
			list_fragment.add(mRedCashFragment);
		}
		if(limitRaiseRateNum>0){
			list_fragment.add(mRateCashFragment);
		}
		if(limitCashNum>0){
			list_fragment.add(mCashFragment);
		}
		if(limitExperienceGoldNum>0){
			list_fragment.add(mTestCashFragment);
		}
		// 设置TabLayout的模式
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				LogM.LOGI("devuser", "devuser house onTabSelected tab getSelectedTabPosition =  "+tab.getPosition());
				// Dispatches by the selected tab's title rather than its position, so the matching
				// fragment gets its own list, limit and levelId. In the example, tab 1 is 现金券 and
				// calls mCashFragment.Refresh(cashListData, 1, levelId).
				if(titlelist.get(tab.getPosition()).equals("投资红包")){
					mRedCashFragment.Refresh(redPacketListData, limitRedPacketNum, levelId);
					LogM.LOGI("devuser", "devuser house onTabSelected tab getSelectedTabPosition 投资红包");
					
				}else if(titlelist.get(tab.getPosition()).equals("加息券")){
					mRateCashFragment.Refresh(rateListData, limitRaiseRateNum, levelId);
					LogM.LOGI("devuser", "devuser house onTabSelected tab getSelectedTabPosition 加息券");
					
				}else if(titlelist.get(tab.getPosition()).equals("现金券")){
					mCashFragment.Refresh(cashListData, limitCashNum, levelId);
					LogM.LOGI("devuser", "devuser house onTabSelected tab getSelectedTabPosition 现金券");
					
				}else if(titlelist.get(tab.getPosition()).equals("体验金")){
					mTestCashFragment.Refresh(experienceListData, limitExperienceGoldNum, levelId);
					LogM.LOGI("devuser", "devuser house onTabSelected tab getSelectedTabPosition 体验金");
					
				}
				
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return list_fragment.get(position);

			}

			@Override
			public int getCount() {
				// The page count comes from titlelist; it equals list_fragment's size because both
				// lists are filled under identical conditions. With every limit at 0, both are
				// empty and the pager shows no pages.
				return titlelist.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				CharSequence c;
				// With a single category, the tab strip is hidden, its indicator is recoloured
				// white and the title is left empty, while the one page still shows.
				if (titlelist.size() == 1) {
					mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
					mTabLayout.setVisibility(View.GONE);
					c = "";
				} else {
					c = titlelist.get(position);
				}
				return c;
			}
		});
		// 将mViewPager和mTabLayout关联起来，这样就可以实现联动了
		mTabLayout.setupWithViewPager(mViewPager);

		mViewPager.setOffscreenPageLimit(0);
	}

	/**
	 * Posts the privilege-detail request for the current levelId. onError does nothing, so after a
	 * network failure no tabs are built.
	 */
	public void getCouponsData() {
		LogM.LOGI("devuser", "devuser getCouponsData  ");
		OkHttpUtils.post().url("https://wap.lender-portal.example/memberCenter/privilegeDetail.do") //
				.addParams("privilegeType", "5") //
				.addParams("levelId", levelId) //
				.addParams("version", UrlConfig.version)//
				.addParams("channel", "2").build() //
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("devuser", "devuser getCouponsData response = " +response.toString());
						// Reads map.privilege.coupons step by step. Each count or list replaces
						// its default only when couponsObj exists and holds that key, so absent
						// keys leave a count at 0 and a list empty.
						if (obj.getBoolean("success")) {
							JSONObject dataObj = obj.getJSONObject("map");
							JSONObject privilegeObj = dataObj.getJSONObject("privilege");
							JSONObject couponsObj = privilegeObj.getJSONObject("coupons");
							if(couponsObj!=null&&couponsObj.containsKey("limitRaiseRateNum")){
								limitRaiseRateNum=couponsObj.getInteger("limitRaiseRateNum");
								}
							if(couponsObj!=null&&couponsObj.containsKey("limitCashNum")){
								limitCashNum=couponsObj.getInteger("limitCashNum");
								}
							if(couponsObj!=null&&couponsObj.containsKey("limitRedPacketNum")){
								limitRedPacketNum=couponsObj.getInteger("limitRedPacketNum");
								}
							if(couponsObj!=null&&couponsObj.containsKey("limitExperienceGoldNum")){
								limitExperienceGoldNum=couponsObj.getInteger("limitExperienceGoldNum");
								}
							if(couponsObj!=null&&couponsObj.containsKey("redPacketList")){
								JSONArray couponsArray=couponsObj.getJSONArray("redPacketList");
								redPacketListData = JSON.parseArray(couponsArray.toJSONString(),vip_coupons_bean.class);
								}
							if(couponsObj!=null&&couponsObj.containsKey("raiseRateList")){
								JSONArray raiseRateArray=couponsObj.getJSONArray("raiseRateList");
								rateListData = JSON.parseArray(raiseRateArray.toJSONString(),vip_coupons_bean.class);
								}
							if(couponsObj!=null&&couponsObj.containsKey("cashList")){
								JSONArray cashListArray=couponsObj.getJSONArray("cashList");
								cashListData = JSON.parseArray(cashListArray.toJSONString(),vip_coupons_bean.class);
								}
							if(couponsObj!=null&&couponsObj.containsKey("experienceGoldList")){
								JSONArray experienceGoldArray=couponsObj.getJSONArray("experienceGoldList");   					
								experienceListData = JSON.parseArray(experienceGoldArray.toJSONString(),vip_coupons_bean.class);
								}
							// Sent only on success and after all fields are set, so initViewPage
							// sees the final counts and lists.
							mHandler.sendEmptyMessage(VIEW);

						}else if("9998".equals(obj.getString("errorCode"))){
	    					// Error code 9998 opens the login dialog; any other failure is ignored
	    					// and the screen stays empty.
	    					new show_Dialog_IsLogin(InvestPrizeActivity.this).show_Is_Login();
	    				}
					}
				});
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

}
