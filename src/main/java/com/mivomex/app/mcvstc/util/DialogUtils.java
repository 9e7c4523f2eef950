/*
 * Static helpers for one shared loading dialog, and for a two-step date-then-time picker that
 * writes its result into a text field.
 */
package com.mivomex.app.mcvstc.util;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class DialogUtils {

    /**
     * At most one loading dialog is referenced at a time; showDLG and disMissDLG are the only
     * writers of this field.
     */
    private static ProgressDialog sLoadingDialog;

    /**
     * 显示加载框
     */
    public static void showDLG(Context context) {
        // Any earlier dialog is dismissed first, so repeated calls never leave one on screen with
        // no reference left to close it.
        disMissDLG();
        sLoadingDialog = ProgressDialog.show(context, null, "加载中...");
    }

    public static void disMissDLG() {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

    /**
     * 先选日期再选时间，结果以 "yyyy-MM-dd HH:mm" 写入输入框，可按文本比较先后
     */
    public static void showDateTimePickerDialog(final Context context, final EditText editText) {
        // Read once, so both pickers open on the moment the date dialog was created.
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picker's month counts from zero, so 11 is written as 12; the fixed
                        // locale keeps the digits ASCII whatever the device language is.
                        editText.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year, month + 1, dayOfMonth, hourOfDay, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
