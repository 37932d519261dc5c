package com.cyviria.luxht.lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import app.core.CursorRow;
import app.core.TermsRecord;
import app.core.TicketArt;
import app.core.TicketRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The ticket provider (declared in the manifest) over its DatabaseHelper: the three tables through
 * their URIs, each row written and read with the app's record classes.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketContentProviderImplTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static TicketArt kind(int kindId, String name) {
        return new TicketArt(name, "fr", "en", "info de", "info fr", "info en", kindId, 1, 2, 3, 4, "icon", 250,
                new Date(1000L), 60);
    }

    private static CursorRow ticket(String rawData, int kindId, int price) {
        return new CursorRow(rawData, kindId, null, new Date(5000L), "paid", "status", 2, 1, 42, price, "barcode");
    }

    private int count(Uri uri, String[] projection, String selection) {
        try (Cursor c = resolver.query(uri, projection, selection, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void ticketRowsJoinTheirKindAndCanBeChangedById() {
        resolver.insert(TicketContentProvider.TICKETART_URI, kind(7, "Einzel").toContentValues());
        Uri first = resolver.insert(TicketContentProvider.TICKET_URI, ticket("raw-1", 7, 250).toContentValues());
        Uri second = resolver.insert(TicketContentProvider.TICKET_URI, ticket("raw-2", 7, 300).toContentValues());
        // A ticket whose kind is not stored drops out of the ticket query, which joins the kinds.
        resolver.insert(TicketContentProvider.TICKET_URI, ticket("raw-3", 8, 300).toContentValues());
        assertNotNull(first);

        assertEquals(2, count(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), null));
        try (Cursor c = resolver.query(second, TicketRecord.getDecodedStrings(), null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            new TicketRecord(c);
        }
        try (Cursor c = resolver.query(second, CursorRow.getColumnNames(), null, null, null)) {
            c.moveToFirst();
            CursorRow row = new CursorRow(c);
            assertEquals("raw-2", row.getRawBarcodeData());
            assertEquals(Long.valueOf(ContentUris.parseId(second)), row.getId());
        }

        assertEquals(1, resolver.update(first, ticket("raw-1", 7, 180).toContentValues(), null, null));
        try (Cursor c = resolver.query(first, CursorRow.getColumnNames(), null, null, null)) {
            c.moveToFirst();
            assertEquals(Integer.valueOf(180), new CursorRow(c).getPrice());
        }
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, count(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), null));
        assertEquals(0, count(ContentUris.withAppendedId(TicketContentProvider.TICKET_URI, 999),
                TicketRecord.getDecodedStrings(), null));
    }

    @Test
    public void ticketKindsAreStoredReadUpdatedAndDeleted() {
        Uri uri = resolver.insert(TicketContentProvider.TICKETART_URI, kind(7, "Einzel").toContentValues());
        resolver.insert(TicketContentProvider.TICKETART_URI, kind(9, "Tag").toContentValues());

        assertEquals(2, count(TicketContentProvider.TICKETART_URI, TicketArt.getColumnNames(), null));
        try (Cursor c = resolver.query(uri, TicketArt.getColumnNames(), null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            TicketArt back = new TicketArt(c);
            assertEquals("Einzel", back.getBezDe());
            assertEquals(7, back.getInhaltsVersion());
            assertEquals(250, back.getPreis());
        }

        assertEquals(1, resolver.update(uri, kind(7, "Einzelfahrt").toContentValues(), null, null));
        try (Cursor c = resolver.query(uri, TicketArt.getColumnNames(), null, null, null)) {
            c.moveToFirst();
            assertEquals("Einzelfahrt", new TicketArt(c).getBezDe());
        }
        assertEquals(1, resolver.delete(uri, null, null));
        assertEquals(0, count(uri, TicketArt.getColumnNames(), null));
        assertEquals(1, count(TicketContentProvider.TICKETART_URI, TicketArt.getColumnNames(), null));
    }

    @Test
    public void termsAreStoredReadUpdatedAndDeleted() {
        Uri uri = resolver.insert(TicketContentProvider.AGB_URI,
                new TermsRecord(3, "AGB", "CG", "Terms", new Date(1000L), new Date(2000L)).toContentValues());

        try (Cursor c = resolver.query(TicketContentProvider.AGB_URI, TermsRecord.getColumns(), null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            TermsRecord back = new TermsRecord(c);
            assertEquals(3, back.getKey());
            assertEquals("AGB", back.getTextDe());
            assertEquals("Terms", back.getTextEn());
            assertEquals(new Date(2000L), back.getCheckedTime());
        }

        assertEquals(1, resolver.update(uri,
                new TermsRecord(4, "AGB 2", "CG 2", "Terms 2", new Date(1000L), new Date(3000L)).toContentValues(),
                null, null));
        try (Cursor c = resolver.query(uri, TermsRecord.getColumns(), null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(4, new TermsRecord(c).getKey());
        }
        assertEquals(1, resolver.delete(uri, null, null));
        assertTrue(count(TicketContentProvider.AGB_URI, TermsRecord.getColumns(), null) == 0);
    }
}
