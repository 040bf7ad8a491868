/*
 * Shows date or time picker dialogs that are seeded from, and write back to, a bound text view.
 * Each dialog method first reads the view's current text and parses it into the shared calendar,
 * keeping the previous calendar value if that fails. It then opens the dialog at that value. On
 * confirmation it writes the formatted choice into the view and calls the most recently registered
 * listener. The calendar, title and listener persist on the instance, so later dialogs start from
 * the last parsed or chosen value.
 */
package Fast.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper {

    private static final String TAG = "DatePickerHelper";

    private Context context = null;
    private Calendar calendar = Calendar.getInstance();
    private String title;
    private OnDatePickerListener _OnDatePickerListener;

    private View text = null;
    private String textStr;
    private Date textDate;


    public DatePickerHelper(Context context, View text) {
        this.context = context;
        this.text = text;
    }

    public interface OnDatePickerListener {
        public void onSelected(String value);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * EditText extends TextView, so the first cast succeeds for both; any other view throws a
     * swallowed ClassCastException and leaves textStr unchanged from the previous call.
     */
    private void getTextValue() {
        try {
            textStr = ((TextView) text).getText().toString();
        } catch (Exception e) {
        }
        try {
            textStr = ((EditText) text).getText().toString();
        } catch (Exception e) {
        }
    }

    private void setTextValue(String value) {
        try {
            ((TextView) text).setText(value);
        } catch (Exception e) {
        }
        try {
            ((EditText) text).setText(value);
        } catch (Exception e) {
        }
    }

    public void DatePickerDialog(OnDatePickerListener DatePickerListener) {
        _OnDatePickerListener = DatePickerListener;
        try {
            getTextValue();
            // If the text does not parse, the catch keeps the calendar at its earlier value (the
            // current time on first use), so the dialog opens on that date.
            textDate = DateTimeHelper.formatToDate(textStr, "yyyy-MM-dd");
            calendar.setTime(textDate);
        } catch (Exception e) {
        }

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; parts are not zero-padded, so
                // year Y, month 0, day 5 gives Y-1-5.
                String valueString = year + "-" + (month + 1) + "-" + dayOfMonth;
                setTextValue(valueString);
                if (_OnDatePickerListener != null) {
                    _OnDatePickerListener.onSelected(valueString);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle("日期选择");
        }
        dialog.show();
    }

    public void DatePickerDialog_Fmt(final String fmt ,OnDatePickerListener DatePickerListener) {
        _OnDatePickerListener = DatePickerListener;
        try {
            getTextValue();
            textDate = DateTimeHelper.formatToDate(textStr, fmt);
            calendar.setTime(textDate);
        } catch (Exception e) {
        }

        Dialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                // Only year, month and day are replaced; time fields keep whatever the calendar
                // held, which shows up in the result if fmt contains a time pattern.
                calendar.set(year,month,dayOfMonth);

                String valueString = DateTimeHelper.formatToStr(calendar.getTime(),fmt);
                setTextValue(valueString);
                if (_OnDatePickerListener != null) {
                    _OnDatePickerListener.onSelected(valueString);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle("日期选择");
        }
        dialog.show();

        // 按格式长度隐藏日/月选择列
        ViewGroup view_0 = (ViewGroup) ((ViewGroup) findDatePicker((ViewGroup) dialog.getWindow().getDecorView())).getChildAt(0);
        // This runs after show() so the dialog content, and the DatePicker inside it, is installed
        // in the decor view; the child indices assume one internal nesting of the picker and are
        // not checked, so a different tree throws here.
        ViewGroup view_1 = (ViewGroup) view_0.getChildAt(0);
        // A length of 4, as in yyyy, hides three children; lengths 5 to 7, as in yyyy-MM, hide
        // two; longer formats such as yyyy-MM-dd hide none.
        if(fmt.length()==4){
            view_0.getChildAt(1).setVisibility(View.GONE);
            view_1.getChildAt(1).setVisibility(View.GONE);
            view_1.getChildAt(2).setVisibility(View.GONE);
        }else if(fmt.length()>4&& fmt.length()<=7){
            view_0.getChildAt(1).setVisibility(View.GONE);
            view_1.getChildAt(2).setVisibility(View.GONE);
        }
    }

    public void TimePickerDialog(OnDatePickerListener DatePickerListener) {
        _OnDatePickerListener = DatePickerListener;
        try {
            getTextValue();
            textDate = DateTimeHelper.formatToDate(textStr, "HH:mm");
            calendar.setTime(textDate);
        } catch (Exception e) {
        }
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hours are not padded but minutes are, so 9 and 5 give 9:05; the final true
                // selects the 24-hour view.
                String valueString = hourOfDay + ":" + (minute < 10 ? "0" + minute : minute);
                setTextValue(valueString);
                if (_OnDatePickerListener != null) {
                    _OnDatePickerListener.onSelected(valueString);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

        if (title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        } else {
            dialog.setTitle("时间选择");
        }
        dialog.show();
    }

    /**
     * Depth-first search in child order; returns the first DatePicker found, or null when the
     * group is null or contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
}
