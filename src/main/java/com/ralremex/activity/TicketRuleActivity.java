/*
 * Shows a static rules screen with a fixed title in its title bar, and the back image in the title
 * bar closes the screen.
 */
package com.ralremex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;

public class TicketRuleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ticketrule;
    }

    @Override
    protected void initParams() {
        title_centertextview.setText("温馨提示");
        title_leftimageview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here closes the screen, because no view id is checked.
        finish();
    }
}
