package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.cyviria.android.logging.database.LoggingContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetLevel() {
        Notifier.setMinLogLevel(MessageLevel.DEFAULT);
    }

    private List<String> storedMessages() {
        List<String> messages = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(LoggingContentProvider.CONTENT_URI, LogEntry.getColumnNames(), null, null, null)) {
            while (c.moveToNext()) {
                messages.add(new LogEntry(c).getMessage());
            }
        }
        return messages;
    }

    @Test
    public void storesOnlyEntriesAtOrAboveTheMinimumLevel() {
        Notifier.setMinLogLevel(MessageLevel.WARNING);
        Notifier.logEvent(app, "below", MessageLevel.INFO);
        Notifier.logEvent(app, "at", MessageLevel.WARNING);

        List<String> messages = storedMessages();
        assertEquals(1, messages.size());
        assertEquals("at", messages.get(0));
        try (Cursor c = app.getContentResolver().query(LoggingContentProvider.CONTENT_URI, LogEntry.getColumnNames(), null, null, null)) {
            c.moveToFirst();
            LogEntry entry = new LogEntry(c);
            assertEquals(MessageLevel.WARNING.value, entry.getLogLevel());
            assertEquals(app.getClass().getCanonicalName(), entry.getClassInfo());
        }
    }

    @Test
    public void deletesEntriesPastTheRetentionTime() {
        double now = System.currentTimeMillis() / 1000.0;
        ContentValues old = new LogEntry(null, now - 6 * 24 * 3600, "six days old", MessageLevel.ERROR.value).toContentValues();
        ContentValues recent = new LogEntry(null, now - 4 * 24 * 3600, "four days old", MessageLevel.ERROR.value).toContentValues();
        app.getContentResolver().insert(LoggingContentProvider.CONTENT_URI, old);
        app.getContentResolver().insert(LoggingContentProvider.CONTENT_URI, recent);

        Notifier.logEvent(app, "new", MessageLevel.ERROR);

        List<String> messages = storedMessages();
        assertEquals(2, messages.size());
        assertEquals(true, messages.contains("four days old"));
        assertEquals(true, messages.contains("new"));
    }
}
