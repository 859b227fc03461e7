/*
 * Help screen whose items either open a help page in WebViewActivity, dial a support number, open
 * the suggestion screen, or close the activity. initParams makes this activity the click listener
 * for all eleven views, and onClick dispatches on the clicked view's id. Every web item passes the
 * same title and a URL that differs only in its query string.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.utils.LogM;

public class helpActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;

    @ViewInject(R.id.textview_call)
    private TextView textview_call;

    @ViewInject(R.id.textview_sugg)
    private TextView textview_sugg;

    @ViewInject(R.id.textview_qa_more)
    private TextView textview_qa_more;

    @ViewInject(R.id.textview_help_four)
    private TextView textview_help_four;

    @ViewInject(R.id.textview_help_five)
    private TextView textview_help_five;

    @ViewInject(R.id.textview_help_six)
    private TextView textview_help_six;

    @ViewInject(R.id.textview_help_serven)
    private TextView textview_help_serven;

    @ViewInject(R.id.textview_one)
    private TextView textview_one;

    @ViewInject(R.id.textview_two)
    private TextView textview_two;

    @ViewInject(R.id.textview_three)
    private TextView textview_three;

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
        return R.layout.activity_help_layout;
    }

    @Override
    protected void initParams() {
        // All eleven views share this listener; adding a view needs both a registration here and a
        // matching case in onClick, or its clicks fall to the default branch and do nothing.
        imageview_back.setOnClickListener(this);
        textview_call.setOnClickListener(this);
        textview_sugg.setOnClickListener(this);
        textview_qa_more.setOnClickListener(this);
        textview_help_four.setOnClickListener(this);
        textview_help_five.setOnClickListener(this);
        textview_help_six.setOnClickListener(this);
        textview_help_serven.setOnClickListener(this);
        textview_one.setOnClickListener(this);
        textview_two.setOnClickListener(this);
        textview_three.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // textview_one, two and three and help_four to help_serven map in order to QA values 0
            // through 6; for example textview_help_five opens QA=4. Each of these logs the URL
            // before launching.
            case R.id.textview_one:
                LogM.LOGI("applog", "applog help one url = https://wap.lender.example/more?QA=0");
                // WebViewActivity receives the page title under the "TITLE" extra and the address
                // under "URL".
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=0"));
                break;

            case R.id.textview_two:
                LogM.LOGI("applog", "applog help two url = https://wap.lender.example/more?QA=1");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=1"));
                break;

            case R.id.textview_three:
                LogM.LOGI("applog", "applog help three url = https://wap.lender.example/more?QA=2");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=2"));
                break;

            // Back simply finishes this activity and returns to the previous screen.
            case R.id.imageview_back:
                finish();
                break;

            case R.id.textview_call:
                // The fixed support number is handed to calllPhone, which builds the dial intent.
                calllPhone("400-555-0100");
                break;

            case R.id.textview_sugg:
                // Suggestion is started with no extras.
                startActivity(new Intent(this, Suggestion.class));
                break;

            case R.id.textview_qa_more:
                // The "more" item opens the base page with an empty query and no QA value, and
                // unlike the numbered items it logs nothing.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?"));
                break;

            case R.id.textview_help_four:
                LogM.LOGI("applog", "applog help four url = https://wap.lender.example/more?QA=3");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=3"));
                break;

            case R.id.textview_help_five:
                LogM.LOGI("applog", "applog help five url = https://wap.lender.example/more?QA=4");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=4"));
                break;

            case R.id.textview_help_six:
                LogM.LOGI("applog", "applog help six url = https://wap.lender.example/more?QA=5");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=5"));
                break;

            case R.id.textview_help_serven:
                LogM.LOGI("applog", "applog help serven url = https://wap.lender.example/more?QA=6");
                startActivity(new Intent(this, WebViewActivity.class).putExtra("TITLE", "帮助中心").
                        putExtra("URL", "https://wap.lender.example/more?QA=6"));
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in from a "tel:" URI; the user places
     * the call, so the app needs no call permission for this.
     */
    private void calllPhone(String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        startActivity(intent);
    }

    /**
     * Only delegates to the base class; this activity holds no resources of its own to release.
     */
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }
}
