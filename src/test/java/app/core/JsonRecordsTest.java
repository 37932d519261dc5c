package app.core;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

/** A record set into another is read back, also after the JSON is written out and parsed again. */
@RunWith(RobolectricTestRunner.class)
public class JsonRecordsTest {

    @Test
    public void nestedRecordsAreReadBackAfterTheyAreSet() throws Exception {
        TaxBreakdown price = new TaxBreakdown(250, 7.0f, 16);
        TripInfo trip = new TripInfo("trip-1", new Date(0), new Date(60000), 3, price, Collections.singletonList(2));
        ConnectionRequest request = new ConnectionRequest(trip, "Nord", "Sued");

        ConnectionRequest parsed = new ConnectionRequest(new JSONObject(request.getJson().toString()));
        assertEquals("trip-1", parsed.getStation().getUuid());
        assertEquals(Integer.valueOf(250), parsed.getStation().getPrice().getTotal());
        assertEquals(Integer.valueOf(16), request.getStation().getPrice().getTax());
    }
}
