/*
 * Shows a single text taken from the host activity's intent extra winMeasure; a missing extra
 * yields null, which setText displays as empty text.
 */
package com.ralremex.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;

public class Frag_ProDetails_measure extends BaseFragment{

    @ViewInject(R.id.tv_winMeasure)
    private TextView tv_winMeasure;
    private String winMeasure;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodetails_measure;
    }


    @Override
    protected void initParams() {
        winMeasure =getActivity().getIntent().getStringExtra("winMeasure");
        tv_winMeasure.setText(winMeasure);
    }


}
