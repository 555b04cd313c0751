/*
 * Screen that binds a text field, a button, two checkboxes, a label and a wheel picker through
 * ButterKnife, then keeps the two checkboxes in opposite states. A button click prints the dates
 * of the next ten days. A private helper turns an end-time string into a countdown of at most five
 * minutes, or zero. All state lives in the bound view fields, which are only valid after onCreate
 * has bound them.
 */
package com.quarario.plumbermanager.ui.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.widget.wheelview.view.WheelCurvedPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TestActivity extends AppCompatActivity {

    /**
     * 86,400,000 ms; the int product stays below Integer.MAX_VALUE, so it does not overflow before
     * widening to long.
     */
    public static final long MILLIS_OF_DAY = 24 * 3600 * 1000;
    /**
     * 300,000 ms, the cap for getOrderCountDownTime.
     */
    public static final long COUNT_TIME_LIMIT = 5 * 60 * 1000L;

    @BindView(R.id.test_edit_text)
    EditText mEditText;
    @BindView(R.id.test_button)
    Button mButton;
    @BindView(R.id.test_chk1)
    CheckBox mChk1;
    @BindView(R.id.test_chk2)
    CheckBox mChk2;
    @BindView(R.id.test_tv1)
    TextView mTv1;
    @BindView(R.id.area_picker_province)
    WheelCurvedPicker mPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Must follow setContentView, since binding looks the views up in the inflated layout; the
        // fields are null until then.
        ButterKnife.bind(this);
        // Checking chk1 unchecks chk2, whose listener then calls setChecked(true) on chk1; chk1 is
        // already checked, so CompoundButton fires no further callback and the loop stops.
        mChk1.setOnCheckedChangeListener(((buttonView, isChecked) -> mChk2.setChecked(!isChecked)));

        mChk2.setOnCheckedChangeListener(((buttonView, isChecked) -> mChk1.setChecked(!isChecked)));
    }

    @OnClick(R.id.test_button)
    public void onClick() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long currTime = System.currentTimeMillis();
        System.out.println("time millis: " + currTime);
        calendar.setTimeInMillis(currTime);
        // Full weekday name, two-digit month and day, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE MM dd", Locale.getDefault());
        List<String> dates = new ArrayList<>();
        // currTime is advanced before each format, so the list covers tomorrow through ten days
        // ahead, never today.
        for (int i = 0; i < 10; i++) {
            currTime += MILLIS_OF_DAY;
            calendar.setTimeInMillis(currTime);
            String date = sdf.format(calendar.getTime());
            System.out.println("time : " + date);
            dates.add(date);
        }

        System.out.println("dates: " + dates);
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns the remaining time capped
     * at COUNT_TIME_LIMIT. For example, an end two minutes away gives 120,000, ten minutes away
     * gives 300,000, and an end already past gives 0.
     */
    private long getOrderCountDownTime(String orderEndTime) {
        long countDownTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date orderEndDate = sdf.parse(orderEndTime);
            long endTimeMillis = orderEndDate.getTime();
            long currTimeMillis = System.currentTimeMillis();
            if (currTimeMillis <= endTimeMillis) {
                if (endTimeMillis - currTimeMillis >= COUNT_TIME_LIMIT) {
                    countDownTime = COUNT_TIME_LIMIT;
                } else {
                    countDownTime = endTimeMillis - currTimeMillis;
                }
            }
        } catch (ParseException e) {
            // A parse failure leaves countDownTime at 0, the same result as an end time already
            // reached.
            e.printStackTrace();
        }
        return countDownTime;
    }
}
