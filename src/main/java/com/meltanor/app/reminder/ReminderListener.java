/*
 * A single-method callback interface that receives an OnLocalNotifiEvent.
 */
package com.meltanor.app.reminder;

import com.meltanor.app.base.events.OnLocalNotifiEvent;

public interface ReminderListener {
    void onReminderEvent(OnLocalNotifiEvent notifiEvent);
}
