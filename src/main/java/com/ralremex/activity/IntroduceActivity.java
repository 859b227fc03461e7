/*
 * Shows a screen with a title bar and three swipeable tabs, each backed by its own fragment.
 * getLayoutId supplies the layout. initParams sets the title, makes the left title image close the
 * screen, builds the fragment list and gives it to a pager adapter. It then links the tab strip to
 * the pager, so the tab labels come from the adapter's page titles.
 */
package com.ralremex.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.utils.LogM;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity{

    @ViewInject(R.id.title_leftimageview)
    private ImageView leftima;
    @ViewInject(R.id.title_rightimageview)
    private ImageView title_rightimageview;
    @ViewInject(R.id.title_centertextview)
    private TextView centertv;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Tab labels. getCount returns this length, so it must equal the number of fragments added to
     * list_fragment, or getItem would index past the list.
     */
    private String[] mTitles = {"公司介绍", "资质证书", "管理团队"};

    /**
     * Filled in initParams in the same order as mTitles, so position i pairs title i with fragment
     * i.
     */
    private List<Fragment> list_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intrduce_layout;
    }

    @Override
    protected void initParams() {
        centertv.setText("公司介绍");
        leftima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These two views are looked up directly rather than injected like the title views, so
        // they are only usable after this call.
        mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        CompanyFragment1 mCompanyFragment1 = new CompanyFragment1();
        CompanyFragment2 mCompanyFragment2 = new CompanyFragment2();
        CompanyFragment3 mCompanyFragment3 = new CompanyFragment3();
        list_fragment = new ArrayList<>();
        list_fragment.add(mCompanyFragment1);
        list_fragment.add(mCompanyFragment2);
        list_fragment.add(mCompanyFragment3);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Only logs the selected index; unselect and reselect do nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogM.LOGI("chengtao", "chengtao house onTabSelected tab getSelectedTabPosition =  " + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // getItem returns the fragments built above rather than new ones, so each position always
        // maps to the same instance.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {

                return mTitles[position];
            }
        });
        // Must follow setAdapter: setupWithViewPager builds the tabs from the adapter's page
        // titles and keeps tab selection and the current page in sync.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

}
