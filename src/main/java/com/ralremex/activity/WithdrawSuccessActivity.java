/*
 * Confirms a submitted withdrawal and shows the time passed in the "timeStemp" extra, formatted by
 * stringCut. The back icon only closes the screen, while the complete button also sends a
 * "toPerson" broadcast for any registered receiver before closing.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.utils.stringCut;

/**
 * 提现完成页面
 */
public class WithdrawSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private long timeStemp;
    @ViewInject(R.id.tv_withdraw_time)
    private TextView tv_withdraw_time;


    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @ViewInject(R.id.tv_complete)
    private TextView tv_complete;
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;


    @Override
    protected int getLayoutId() {
        return R.layout.act_withdraw_success;
    }

    @Override
    protected void initParams() {
        title_centertextview.setText("提现申请成功");
        title_leftimageview.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        // A missing extra yields 0, which is passed to the formatter unchanged.
        timeStemp = getIntent().getLongExtra("timeStemp", 0l);
        tv_withdraw_time.setText(stringCut.getDateTimeToStringheng(timeStemp));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftimageview:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // The action string is the only thing a receiver gets; the intent carries no
                // extras.
                intent.setAction("toPerson");
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
