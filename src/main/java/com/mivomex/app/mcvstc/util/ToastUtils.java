/*
 * Thin wrappers over Toast that always use the platform's short or long length.
 */
package com.mivomex.app.mcvstc.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示时长超过两秒时按长提示显示
     */
    public static void showToast(Context context, String msg, int millis) {
        // Exactly 2000 ms still counts as short.
        Toast.makeText(context, msg, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
