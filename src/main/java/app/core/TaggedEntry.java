/*
 * A serializable tag, length and text triple that Jackson maps to the JSON keys "tag", "len" and
 * "daten".
 */
package app.core;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class TaggedEntry implements Serializable {
    private static final long serialVersionUID = -1;
    @JsonProperty("daten")
    private String data;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("tag")
    private Short tag;

    /**
     * Sets len to 0 and data to "", but leaves tag null.
     */
    public TaggedEntry() {
        len = new Short((short) 0);
        data = "";
    }

    /**
     * Arguments come in as tag, len, data, and len isn't checked against the length of data.
     */
    public TaggedEntry(Short s, Short s2, String str) {
        tag = s;
        len = s2;
        data = str;
    }

    public Short getTag() {
        return tag;
    }

    public void setTag(Short s) {
        this.tag = s;
    }

    public Short getLen() {
        return len;
    }

    public void setLen(Short s) {
        this.len = s;
    }

    public String getData() {
        return data;
    }

    public void setData(String str) {
        this.data = str;
    }
}
