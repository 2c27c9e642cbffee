// Stand-in for TimeSelector (org.feezu.liuli.timeselector): a dialog to pick a date and time between a start and an
// end ("yyyy-MM-dd HH:mm"); "确定" hands the pick to ResultHandler in that format. An end before the start leaves
// only the start to pick; in MODE.YMD the time is 00:00.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {
    public enum MODE {
        YMD, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;
    private MODE mode = MODE.YMDHM;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        handler = resultHandler;
        start = parse(startDate);
        Date last = parse(endDate);
        end = last.before(start) ? start : last;
    }

    private Date parse(String date) {
        try {
            return format.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTime());
        datePicker.setMaxDate(end.getTime());
        root.addView(datePicker);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(mode == MODE.YMD ? View.GONE : View.VISIBLE);
        root.addView(timePicker);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            if (mode == MODE.YMD) {
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            } else {
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute());
            }
            long time = Math.max(start.getTime(), Math.min(end.getTime(), picked.getTimeInMillis()));
            handler.handle(format.format(new Date(time)));
            dialog.dismiss();
        });
        root.addView(ok);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(root);
        dialog.setContentView(scrollView);
        dialog.show();
    }
}
