package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's tariff list: the ticket kinds (JsonFareParams) of one tariff version. The list is
 * empty when the app already holds that version.
 */
public class TariffList {

    private static final String VERSION_KEY = "version";
    private static final String SORTS_KEY = "sorts";

    private final JSONObject json;

    public TariffList() {
        this(new JSONObject());
    }

    public TariffList(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public Integer getVersion() {
        try {
            return json.getInt(VERSION_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setVersion(Integer version) {
        try {
            json.put(VERSION_KEY, version);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public Collection<JsonFareParams> getSorts() {
        try {
            JSONArray array = json.getJSONArray(SORTS_KEY);
            List<JsonFareParams> sorts = new ArrayList<JsonFareParams>(array.length());
            for (int i = 0; i < array.length(); i++) {
                sorts.add(new JsonFareParams(array.getJSONObject(i)));
            }
            return sorts;
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setSorts(Collection<JsonFareParams> sorts) {
        JSONArray array = new JSONArray();
        for (JsonFareParams sort : sorts) {
            array.put(sort.getJson());
        }
        try {
            json.put(SORTS_KEY, array);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
