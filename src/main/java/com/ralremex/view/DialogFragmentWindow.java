/*
 * A dialog fragment that shows a three-page investment flow attached to the bottom of the screen.
 * Its window spans the full width and is viewHeight dp tall, and the pages sit in a pager. The
 * showWhich argument is read before the pages are created and copied into each page's arguments.
 * The first page is linked to the second, and the second to the third, through setInvestListener.
 * setViewHeigt and setCurrentFragment let callers resize the dialog or switch pages after
 * creation.
 */
package com.ralremex.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralremex.R;
import com.ralremex.activity.InvestFragment1;
import com.ralremex.activity.InvestFragment2;
import com.ralremex.activity.InvestFragment3;
import com.ralremex.utils.DisplayUtil;
import com.ralremex.utils.LogM;

import java.util.ArrayList;
import java.util.List;

public class DialogFragmentWindow extends DialogFragment {

	/**
	 * Filled in onCreateDialog, which DialogFragment runs before onCreateView, so the adapter
	 * already sees all three pages when it is attached.
	 */
	public List<Fragment> dialogFragList=new ArrayList<>();
	private NoScrollViewPager vp;
	/**
	 * Stays empty when the fragment has no arguments; with arguments but no showWhich key it
	 * becomes "0".
	 */
	private String flag="";
	/**
	 * Window height in dp, converted to pixels through DisplayUtil.dip2px.
	 */
	public int viewHeight = 430;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.dialogFromBottom);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Anchors the window to the bottom edge and stretches it to the full display width.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		lp.width = metrics.widthPixels;
		LogM.LOGI("zhoulei", "zhoulei popu test DisplayUtil.dip2px( lp.height = " + lp.height);
		LogM.LOGI("zhoulei", "zhoulei popu test DisplayUtil.dip2px(getActivity(),viewHeight) = " + DisplayUtil.dip2px(getActivity(),viewHeight));
		lp.height = DisplayUtil.dip2px(getActivity(),viewHeight);
		dialog.getWindow().setAttributes(lp);
		Bundle arg = getArguments();
		if (arg != null) {
			flag = arg.getString("showWhich","0");
		}
		dialogFragList = getFragments();
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_invest,container);
		vp = (NoScrollViewPager)view.findViewById(R.id.vp_invest_type);
		// The child fragment manager is used because the pages live inside this fragment.
		DialogAdapter ama = new DialogAdapter(getChildFragmentManager());
		vp.setAdapter(ama);
		getDialog().getWindow().
				requestFeature(Window.FEATURE_NO_TITLE);  //去除title
		return view;
	}

	public void setCurrentFragment(int position){
		// Clamps to the page range, where getFragments builds a fresh three-page list only to
		// count it. So 5 becomes 2 and -1 becomes 0. vp exists only after onCreateView, so the
		// view must already be created.
		if (position<0){
			position = 0;
		}else if (position>getFragments().size()-1){
			position = getFragments().size()-1;
		}
		vp.setCurrentItem(position);
	}

	/**
	 * Stores the height and, when the fragment's own dialog already exists, resizes its window.
	 */
	public void setViewHeigt(int viewHeigt){
		viewHeight = viewHeigt;
		Dialog dialog = getDialog();
		// Before the dialog exists only the field changes, and onCreateDialog applies it when the
		// dialog is built.
		if (dialog == null) {
			return;
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		lp.width = metrics.widthPixels;
		lp.height = DisplayUtil.dip2px(getActivity(),viewHeigt);
		dialog.getWindow().setAttributes(lp);
	}

	public class DialogAdapter extends FragmentPagerAdapter {

		public DialogAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return dialogFragList.get(position);
		}

		@Override
		public int getCount() {
			return dialogFragList.size();
		}
	}
	public List getFragments() {
		// Each call makes new fragment instances, and all three share one argument Bundle carrying
		// the current flag.
		Bundle arg = new Bundle();
		arg.putString("showWhich",flag);
		List<Fragment> fragments = new ArrayList<>();
		InvestFragment1 fragment1 = new InvestFragment1();
		fragment1.setArguments(arg);
		fragments.add(fragment1);
		InvestFragment2 fragment2 = new InvestFragment2();
		fragment2.setArguments(arg);
		fragments.add(fragment2);
		InvestFragment3 fragment3 = new InvestFragment3();
		fragment3.setArguments(arg);
		fragments.add(fragment3);
		// Chains the pages so the first page talks to the second and the second to the third.
		fragment1.setInvestListener(fragment2);
		fragment2.setInvestListener(fragment3);
		return fragments;
	}
}
