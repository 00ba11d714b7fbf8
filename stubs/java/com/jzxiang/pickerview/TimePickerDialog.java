/* Stand-in for the jzxiang TimePickerDialog library (not served by any registry): a support DialogFragment with year, month
   and day wheels (NumberPickers); the sure button hands the picked day (local midnight, in millis) to the callback. */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private static final int YEAR_SPAN = 50;

    /**
     * The type is stored here but never read, so the dialog always shows year, month and day
     * wheels. In the jzxiang library, the type chooses which wheels appear, such as hours and
     * minutes.
     */
    private Type type = Type.YEAR_MONTH_DAY;
    private String cancelText = "Cancel";
    private String sureText = "OK";
    private String titleText = "";
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    private OnDateSetListener callBack;
    private int themeColor;
    private int wheelItemTextSize;
    private long currentMillis = System.currentTimeMillis();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentMillis);
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(cal.get(Calendar.YEAR) - YEAR_SPAN, cal.get(Calendar.YEAR) + YEAR_SPAN,
                cal.get(Calendar.YEAR), yearText);
        final NumberPicker month = wheel(1, 12, cal.get(Calendar.MONTH) + 1, monthText);
        final NumberPicker day = wheel(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_MONTH), dayText);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(wheels)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(year.getValue(), month.getValue() - 1, day.getValue());
                        currentMillis = c.getTimeInMillis();
                        if (callBack != null) callBack.onDateSet(TimePickerDialog.this, currentMillis);
                    }
                });
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = new TextView(getActivity());
            title.setText(titleText);
            title.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            if (themeColor != 0) title.setBackgroundColor(themeColor);
            builder.setCustomTitle(title);
        }
        return builder.create();
    }

    private NumberPicker wheel(int min, int max, int value, final String suffix) {
        NumberPicker p = new NumberPicker(getActivity());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return v + suffix;
            }
        });
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wheel text size is applied only on Android 10 (API 29) and later, because
        // NumberPicker.setTextSize first appears there. On older devices the size set by
        // setWheelItemTextSize is ignored, unlike the library, whose own wheel views draw at that
        // size on every version.
        if (wheelItemTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            p.setTextSize(wheelItemTextSize * getResources().getDisplayMetrics().scaledDensity);
        }
        return p;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.dayText = text;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sizeSp) {
            dialog.wheelItemTextSize = sizeSp;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
