package com.yx.yunxhs.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The midnight alarm of StepService.initAlarm(): starts the service with
 * INTENT_ALARM_0_SEPARATE, so the step count of the new day begins at 0.
 */
public class StepZeroAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("alarm_0_separate".equals(intent.getAction())) {
            Intent service = new Intent(context, StepService.class);
            service.putExtra(StepService.INTENT_ALARM_0_SEPARATE, true);
            context.startService(service);
        }
    }
}
