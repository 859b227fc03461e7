/*
 * Fills a RecyclerView with a user's investment records, one row per MyInvestListBean. The list
 * and a status flag are fixed at construction. onCreateViewHolder inflates a row and caches its
 * views in MyViewHolder. onBindViewHolder chooses labels, amounts, progress and date text first by
 * the flag (1, 2 or 3) and then by the bean's type (5, 1 or other). Tapping a row opens
 * InvestRecordDetailActivity with the bound bean as a serialized extra, and every bind and count
 * reads the caller's list directly.
 */
package com.ralremex.activity.myaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.activity.myaccount.InvestRecordDetailActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.MyInvestListBean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.text.DecimalFormat;
import java.util.List;

public class MyInvestAdapter extends RecyclerView.Adapter {

    /**
     * Formats money with exactly two decimals and at least one integer digit, e.g. 12.5 gives
     * "12.50" and 0 gives "0.00".
     */
    DecimalFormat nf = new DecimalFormat("######0.00");
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private Context mContext;

    private List<MyInvestListBean> mDatas;
    private LayoutInflater mInflater;


    /**
     * Chooses the display mode for the whole list: 3, 1 and 2 each get their own branch in
     * onBindViewHolder, and any other value leaves the status views untouched, so only the click
     * listener is set.
     */
    private int flag;

    /**
     * The list is stored by reference, so later changes to it show up here only after the caller
     * notifies the adapter; a null list makes getItemCount throw NullPointerException.
     */
    public MyInvestAdapter(Context context, List<MyInvestListBean> datas, int flags) {

        mContext = context;
        mDatas = datas;
        this.flag = flags;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the root's layout_* attributes in the item XML are not applied to
        // the row.
        View v = mInflater.inflate(R.layout.my_invest_adapter_item_layout, null);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The bean is final so the click listener below can capture the one for this position.
        final MyInvestListBean bean = mDatas.get(position);
        if (flag == 3) {//已结清


            // Progress starts at 100 in this mode; only type 5 with a pert value replaces it
            // below.
            myViewHolder.progressbar_pert.setProgress(100);

            // investTime must be a numeric string; Long.parseLong throws NumberFormatException on
            // null or other text, and the exception leaves onBindViewHolder.
            myViewHolder.mInvestTime.setText(stringCut.getDateTimeToStringheng(Long.parseLong(bean.getInvestTime())));
            myViewHolder.mInvestName.setText(bean.getFullName());
            myViewHolder.textview_rate_activity.setText(bean.getRate() + "%");
            // An activity rate of zero hides the bonus label; any other value shows it as "+" plus
            // the rate, e.g. 1.5 gives "+1.5%".
            if (bean.getActivityRate() == 0 || bean.getActivityRate() == 0) {

                myViewHolder.textview_activity.setVisibility(View.GONE);
            } else {
                myViewHolder.textview_activity.setVisibility(View.VISIBLE);
                myViewHolder.textview_activity.setText("+" + bean.getActivityRate() + "%");
            }
            // Type 5 shows received interest plus principal and reads the bar from pert; type 1
            // shows the coupon amount and fact interest; other types show received interest plus
            // principal with a full bar.
            if (bean.getType() == 5) {

                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getReceivedInterest() + bean.getReceivedPrincipal()) + "元");
                myViewHolder.textview_amount_txt.setText("已收本息");
                if (bean.getPert() != null) {

                    // Keeps only the part before the last dot, e.g. "45.67" becomes "45" and a
                    // progress of 45; a pert with no dot makes substring(0, -1) throw
                    // StringIndexOutOfBoundsException.
                    String pert = bean.getPert().substring(0, bean.getPert().lastIndexOf("."));

                    myViewHolder.progressbar_pert.setProgress(Integer.parseInt(pert));
                    // Here the due date is shown only when pert is present, so with a null pert
                    // this row's back-time text is not set at all.
                    if (bean.getExpireDate() != null && bean.getExpireDate() != null) {
                        myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                    }

                }


            } else if (bean.getType() == 1) {
                myViewHolder.textview_invest_amount.setText("体验金" + bean.getCouponAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getFactInterest()) + "元");
                myViewHolder.textview_amount_txt.setText("已收收益");
                myViewHolder.progressbar_pert.setProgress(100);
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            } else {

                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getReceivedInterest() + bean.getReceivedPrincipal()) + "元");
                myViewHolder.textview_amount_txt.setText("已收本息");
                myViewHolder.progressbar_pert.setProgress(100);
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            }


        } else if (flag == 1) {//投资中

            myViewHolder.mInvestTime.setText(stringCut.getDateTimeToStringheng(Long.parseLong(bean.getInvestTime())));
            myViewHolder.mInvestName.setText(bean.getFullName());
            myViewHolder.textview_rate_activity.setText(bean.getRate() + "%");
            if (bean.getActivityRate() == 0 || bean.getActivityRate() == 0) {

                myViewHolder.textview_activity.setVisibility(View.GONE);
            } else {
                myViewHolder.textview_activity.setVisibility(View.VISIBLE);
                myViewHolder.textview_activity.setText("+" + bean.getActivityRate() + "%");
            }
            if (bean.getType() == 5) {

                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getFactInterest()) + "元");
                myViewHolder.textview_amount_txt.setText("预计收益");


                if (bean.getPert() != null) {
                    String pert = bean.getPert().substring(0, bean.getPert().lastIndexOf("."));
                    myViewHolder.progressbar_pert.setProgress(Integer.parseInt(pert));
                    // Shows the fill progress text, but when expireDate is also set the next block
                    // overwrites it with the due date, so this text stays only for beans without
                    // an expire date.
                    myViewHolder.textview_meoney_back_time.setText("满标进度" + stringCut.pertCut(bean.getPert()) + "%    ");
                }


                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            } else if (bean.getType() == 1) {
                myViewHolder.textview_invest_amount.setText("体验金" + bean.getCouponAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getFactInterest()) + "元");
                myViewHolder.textview_amount_txt.setText("预计收益");
                myViewHolder.progressbar_pert.setProgress(100);
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }
            } else {

                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getFactInterest()) + "元");
                myViewHolder.textview_amount_txt.setText("预计收益");
                // With a null pert the bar is not set in this branch, since there is no fallback
                // value as in the settled mode.
                if (bean.getPert() != null) {
                    String pert = bean.getPert().substring(0, bean.getPert().lastIndexOf("."));
                    myViewHolder.progressbar_pert.setProgress(Integer.parseInt(pert));
                }
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            }


        } else if (flag == 2) {//回款中

            myViewHolder.mInvestTime.setText(stringCut.getDateTimeToStringheng(Long.parseLong(bean.getInvestTime())));
            myViewHolder.mInvestName.setText(bean.getFullName());
            myViewHolder.textview_rate_activity.setText(bean.getRate() + "%");
            if (bean.getActivityRate() == 0 || bean.getActivityRate() == 0) {

                myViewHolder.textview_activity.setVisibility(View.GONE);
            } else {
                myViewHolder.textview_activity.setVisibility(View.VISIBLE);
                myViewHolder.textview_activity.setText("+" + bean.getActivityRate() + "%");
            }
            if (bean.getType() == 5) {
                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getCollectInterest() + bean.getCollectPrincipal()) + "元");
                myViewHolder.textview_amount_txt.setText("待收本息");
                if (bean.getRepayPert() != null) {
                    // Math.rint rounds to the nearest whole number with ties going to the even
                    // one, e.g. "62.5" gives 62 and "63.5" gives 64; Double.valueOf throws
                    // NumberFormatException on non-numeric text.
                    Double repayPert = Math.rint(Double.valueOf(bean.getRepayPert()));
                    LogM.LOGI("devtag", "devtag pert repayPert bean.getRepayPert() = " + bean.getRepayPert());
                    LogM.LOGI("devtag", "devtag pert repayPert = " + repayPert);
                    LogM.LOGI("devtag", "devtag pert repayPert.intValue() = " + repayPert.intValue());
                    myViewHolder.progressbar_pert.setProgress(repayPert.intValue());
                    // In this type 5 branch the due date is set only when repayPert is present.
                    if (bean.getExpireDate() != null) {
                        myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                    }
                }


            } else if (bean.getType() == 1) {
                // Type 1 rows show the coupon amount as the invested amount and a full bar, since
                // their progress is not read from the bean.
                myViewHolder.textview_invest_amount.setText("已投" + bean.getCouponAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getFactInterest()) + "元");
                myViewHolder.textview_amount_txt.setText("待收收益");
                myViewHolder.progressbar_pert.setProgress(100);
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            } else {

                myViewHolder.textview_invest_amount.setText("已投" + bean.getAmount() + "元");
                myViewHolder.textview_rate_interest.setText(nf.format(bean.getCollectInterest() + bean.getCollectPrincipal()) + "元");
                myViewHolder.textview_amount_txt.setText("待收本息");
                // There is no null check here: a null repayPert makes Double.valueOf throw
                // NullPointerException, so other types in this mode need it filled.
                Double repayPert = Math.rint(Double.valueOf(bean.getRepayPert()));
                myViewHolder.progressbar_pert.setProgress(repayPert.intValue());
                if (bean.getExpireDate() != null) {
                    myViewHolder.textview_meoney_back_time.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())) + "到账");
                }

            }

        }

        // A new listener is set on every bind, replacing the one from the holder's previous
        // position, so a tap always opens the bean currently bound to the row.
        myViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InvestRecordDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires MyInvestListBean to be Serializable, and the detail
                // screen must read it back under the key "investBean".
                bundle.putSerializable("investBean", bean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so adding or removing items without notifying the
        // adapter puts the count out of step with the rows shown.
        return mDatas.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets text, visibility
     * and progress on the cached references.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mInvestTime;
        private TextView mInvestName;
        private TextView mInvestCapital;
        private TextView mInvestShouyi;
        private TextView mInvestBack;
        private TextView mInvestBackHint;
        private TextView mInvestCapitalHint;
        private TextView mInvestShouyiHint;
        private RelativeLayout mRoot;
        private TextView textview_rate_activity;
        private TextView textview_activity;

        private TextView textview_rate_interest;
        private TextView textview_amount_txt;

        private TextView textview_meoney_back_time;
        private TextView textview_invest_amount;
        private ProgressBar progressbar_pert;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Every lookup targets the inflated item layout; an id missing from it yields null,
            // and the bind code that uses that field would then throw NullPointerException.
            mInvestTime = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_time);
            mInvestName = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_name);
            mInvestCapital = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_capital);
            mInvestShouyi = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_shouyi);
            mInvestBack = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_back);

            mInvestBackHint = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_back_hint);
            mInvestCapitalHint = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_capital_hint);
            mInvestShouyiHint = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_shouyi_hint);
            mInvestShouyiHint = (TextView) itemView.findViewById(R.id.my_invest_adapter_item_invset_shouyi_hint);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.my_invest_adapter_item_root);
            textview_rate_activity = (TextView) itemView.findViewById(R.id.textview_rate_activity);
            textview_activity = (TextView) itemView.findViewById(R.id.textview_activity);
            textview_rate_interest = (TextView) itemView.findViewById(R.id.textview_rate_interest);
            textview_amount_txt = (TextView) itemView.findViewById(R.id.textview_amount_txt);
            textview_meoney_back_time = (TextView) itemView.findViewById(R.id.textview_meoney_back_time);
            textview_invest_amount = (TextView) itemView.findViewById(R.id.textview_invest_amount);
            progressbar_pert = (ProgressBar) itemView.findViewById(R.id.progressbar_pert);
        }
    }

}
