package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Sign-in reminders in the system calendar (calendar provider): one event per title, in the app's
 * own local calendar account, with an alert some minutes before it starts.
 */
public final class CalendarUtils {
    private static final String ACCOUNT = "ydlxx";
    private static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

    private CalendarUtils() {
    }

    /** The app's calendar id, made on first use; -1 when the provider refuses. */
    private static long calendarId(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        try (Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT, ACCOUNT_TYPE}, null)) {
            if (c != null && c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.NAME, ACCOUNT);
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT);
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT);
        v.put(CalendarContract.Calendars.VISIBLE, 1);
        v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        v.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT);
        v.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        v.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE).build();
        Uri made = cr.insert(uri, v);
        return made == null ? -1 : ContentUris.parseId(made);
    }

    /**
     * Adds the event {@code title} from {@code start} to {@code end} (ms), alerting
     * {@code minutesBefore} minutes ahead, repeated daily until {@code end} when {@code repeat} is
     * 1. An older event of the same title is replaced. Returns false when the calendar refuses.
     */
    public static boolean addReminder(Context ctx, String title, String description, long start, long end, int minutesBefore, int repeat) {
        long calendar = calendarId(ctx);
        if (calendar < 0) return false;
        removeReminder(ctx, title);
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, calendar);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DESCRIPTION, description);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.HAS_ALARM, 1);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (repeat == 1 && end > start) {
            long days = Math.max(1, (end - start) / 86400000L + 1);
            v.put(CalendarContract.Events.DURATION, "PT10M");
            v.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + days);
        } else {
            v.put(CalendarContract.Events.DTEND, end > start ? end : start + 600000L);
        }
        Uri event = ctx.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
        if (event == null) return false;
        ContentValues r = new ContentValues();
        r.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(event));
        r.put(CalendarContract.Reminders.MINUTES, minutesBefore);
        r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return ctx.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r) != null;
    }

    /** The start (ms) of the event {@code title}, or 0 when there is none. */
    public static long queryReminder(Context ctx, String title) {
        try (Cursor c = ctx.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + "=?", new String[]{title}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** Deletes every event titled {@code title}. */
    public static void removeReminder(Context ctx, String title) {
        ctx.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", new String[]{title});
    }
}
