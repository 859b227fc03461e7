// Stand-in for the sign-in calendar library's SignCalendar (served by no registry): one page per
// MonthSignData in a ViewPager, opening on the last; the days signed in that month are marked with
// their text. A swipe or the arrows change the page and report it through slidingListener;
// "关闭" calls calendarClose.
package cn.wecoder.signcalendar.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class SignCalendar extends LinearLayout {
    public interface ViewPageSlidingListener {
        void slidingListener(int position);

        void calendarClose();
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final int cellHeight;
    private final TextView title;
    private final ViewPager pager;
    private ArrayList<MonthSignData> signDatas = new ArrayList<MonthSignData>();
    private ViewPageSlidingListener listener;

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        cellHeight = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout bar = row();
        TextView prev = cell(bar, "‹");
        title = cell(bar, "");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        TextView next = cell(bar, "›");
        TextView close = cell(bar, "关闭");
        ((LayoutParams) close.getLayoutParams()).weight = 2;
        LinearLayout week = row();
        for (String day : WEEK) {
            cell(week, day);
        }
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight * 6));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
                if (listener != null) {
                    listener.slidingListener(position);
                }
            }
        });
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.calendarClose();
                }
            }
        });
    }

    public void setListener(ViewPageSlidingListener listener) {
        this.listener = listener;
    }

    public ArrayList<MonthSignData> getSignDatas() {
        return signDatas;
    }

    public void setSignDatas(ArrayList<MonthSignData> signDatas) {
        this.signDatas = signDatas;
        if (pager.getAdapter() == null) {
            pager.setAdapter(new MonthAdapter());
            pager.setCurrentItem(signDatas.size() - 1, false);
        } else {
            pager.getAdapter().notifyDataSetChanged();
        }
        showTitle();
    }

    private void showTitle() {
        if (!signDatas.isEmpty()) {
            MonthSignData data = signDatas.get(pager.getCurrentItem());
            title.setText(data.getYear() + "年" + (data.getMonth() + 1) + "月");
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        cell.setText(text);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private View monthView(MonthSignData data) {
        LinearLayout month = new LinearLayout(getContext());
        month.setOrientation(VERTICAL);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(data.getYear(), data.getMonth(), 1);
        int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                month.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            int date = i - blank + 1;
            TextView cell = cell(row, date >= 1 && date <= days ? String.valueOf(date) : "");
            for (DateInformationBean bean : data.signDates) {
                Calendar signed = Calendar.getInstance();
                signed.setTime(bean.getmDate());
                if (signed.get(Calendar.YEAR) == data.getYear() && signed.get(Calendar.MONTH) == data.getMonth()
                        && signed.get(Calendar.DAY_OF_MONTH) == date) {
                    cell.setText(date + "\n" + bean.information);
                    cell.setTextColor(Color.WHITE);
                    cell.setBackgroundColor(0xFFFF8C00);
                }
            }
        }
        return month;
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return signDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = monthView(signDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
