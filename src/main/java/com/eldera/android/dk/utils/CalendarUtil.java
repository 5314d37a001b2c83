/*
 * Adds a daily repeating, one-hour calendar event with an alert at its start through the Android
 * calendar provider. addCalendarEvent first gets a calendar id from getCalendarId, which takes the
 * first listed calendar or creates a local one when none exists. It then inserts the event and a
 * reminder row tied to the new event's id. Any failure returns 0, and full success returns 1.
 */
package com.eldera.android.dk.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 日历提醒: 写入一个每天重复、开始时提醒的日历事件
 */
public class CalendarUtil {
    private static final String ACCOUNT_NAME = "dk";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    /**
     * @param time 第一次开始的时间戳(秒)
     * @return 成功返回1,失败返回0
     */
    public static int addCalendarEvent(Context context, String title, String description, long time) {
        // Any exception, such as a SecurityException when calendar permission is missing, is
        // caught and turned into 0.
        try {
            long calId = getCalendarId(context);
            if (calId < 0) return 0;

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            // time is in seconds and DTSTART takes milliseconds, so time 3600 gives 3,600,000.
            event.put(CalendarContract.Events.DTSTART, time * 1000);
            //重复事件用时长而不是结束时间
            event.put(CalendarContract.Events.DURATION, "PT1H");
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) return 0;

            //开始时提醒
            ContentValues reminder = new ContentValues();
            // parseId reads the numeric id at the end of the returned event URI, which ties the
            // reminder to this event.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            // If the event was inserted but the reminder was not, 0 is returned while the event
            // stays in the calendar.
            return reminderUri == null ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    //取第一个日历账户,没有时建一个本地日历
    private static long getCalendarId(Context context) {
        // There is no selection or sort order, so the calendar taken is whichever one the provider
        // returns first, and it need not be local or one created here.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                // The cursor is closed whether or not a row exists; a null cursor or an empty
                // result goes on to creating a calendar.
                if (cursor.moveToFirst()) return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFFF6A3D);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        //本地日历需以同步适配器身份写入
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        // addCalendarEvent checks for this -1 with calId < 0.
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
