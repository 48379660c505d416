package com.valmeren.weather.custom_quick_access.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.valmeren.weather.activities.QuickAccessActivity;
import com.valmeren.weather.custom_quick_access.OnStartQuickAccess;

/**
 * Opens QuickAccessActivity when the screen turns off, if the feature is on and the screen is no
 * longer interactive.
 */
public class QuickAccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Appending "" turns a null action into "null", so equals never throws.
        String action = intent.getAction() + "";
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // isCheckScreen returns true while the screen is on; in that case nothing is launched.
            if (OnStartQuickAccess.START.isOn() && !isCheckScreen(context)) {
                Intent myIntent = new Intent(context, QuickAccessActivity.class);
                /* cac class khac la Context => addFlags hoac setFlags. !=> intent
                 *  FLAG_ACTIVITY_NEW_TASK:- Nếu bạn đã khởi động Hoạt động từ bất kỳ
                 *  bối cảnh nào khác ngoài bối cảnh của chính Hoạt động (vì ngữ cảnh
                 *  ứng dụng không có ngăn xếp để đưa Hoạt động)
                 *  cờ FLAG_ACTIVITY_NEW_TASK yêu cầu int hệ thống tạo một
                 *  nhiệm vụ hoàn toàn mới cho Hoạt động.
                 * */
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_FROM_BACKGROUND);
                context.getApplicationContext().startActivity(myIntent);
            }
        }
    }

    /**
     * kiểm tra màn hình có đang ở trạng thái tương tác (bật) hay không.
     *
     * @param context: context
     * @return true nếu màn hình đang bật, false nếu không
     */
    private boolean isCheckScreen(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if (powerManager != null)
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() : powerManager.isScreenOn();
        // Without a PowerManager the screen counts as off, which allows the launch.
        return false;
    }
}
