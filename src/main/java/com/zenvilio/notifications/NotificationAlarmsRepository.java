/*
 * Defines scheduling and cancelling of a medicine's expiration and remind-about-buying alarms, by
 * medicine or by medicine id.
 */
package com.zenvilio.notifications;

import com.zenvilio.core.Medicine;

import java.util.UUID;

public interface NotificationAlarmsRepository {
    void createOrUpdateExpirationAlarm(Medicine medicine);
    void createOrUpdateRemindAboutBuyingOnAlarm(Medicine medicine);
    void removeAlarms(UUID medicineId);
    void createExpirationAlarmAfterPostponeBefore30Alarm(UUID id);
}
