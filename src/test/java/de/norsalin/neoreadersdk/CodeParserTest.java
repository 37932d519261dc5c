package de.norsalin.neoreadersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeParserTest {

    @Test
    public void readsBookmarksAndWebAddressesAndNothingElse() {
        CodeParameters bookmark = CodeParser.parse("MEBKM:TITLE:Fahrplan ;URL:www.example.com/plan;;");
        assertTrue(bookmark instanceof MebkmParameters);
        assertEquals(7, bookmark.getFormat());
        assertEquals("Fahrplan", ((MebkmParameters) bookmark).getTitle());
        Uri bookmarkUrl = Uri.parse(((MebkmParameters) bookmark).getUrl());
        assertEquals("www.example.com", bookmarkUrl.getHost());
        assertEquals("/plan", bookmarkUrl.getPath());

        CodeParameters address = CodeParser.parse("  www.example.com/plan ");
        assertTrue(address instanceof WebCodeParameters);
        assertEquals(12, address.getFormat());
        assertNull(((WebCodeParameters) address).getTitle());
        assertEquals("www.example.com", ((WebCodeParameters) address).getUri().getHost());

        CodeParameters titled = CodeParser.parse("Fahrplan\nwww.example.com/plan");
        assertTrue(titled instanceof WebCodeParameters);
        assertEquals("Fahrplan", ((WebCodeParameters) titled).getTitle());
        assertEquals("/plan", ((WebCodeParameters) titled).getUri().getPath());

        // A ticket code is no web address: the parser gives nothing for it.
        assertNull(CodeParser.parse("LUX7K2M9Q4"));
        assertNull(CodeParser.parse(null));

        // Blank parts of a name are left out, each kept part is followed by one separator.
        String name = new StructuredName("Muster", "Max", " ", "", null).toString();
        assertTrue(name.startsWith("Max"));
        assertTrue(name.endsWith("Muster"));
        assertEquals("MaxMuster".length() + 1, name.length());
    }
}
