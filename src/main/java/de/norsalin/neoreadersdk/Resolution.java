/*
 * Resolution holds a fixed width and height pair, orders instances by pixel area with larger areas
 * sorting first, and renders itself through a format string that decode builds from the private
 * byte table.
 */
package de.norsalin.neoreadersdk;

public class Resolution implements Comparable<Resolution> {

    /**
     * The width of the resolution
     */
    private int width;

    /**
     * The height of the resolution
     */
    private int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns 1 when this area is smaller, so sorting puts larger areas first: 640x480 against
     * 1280x720 gives 1. Different shapes with equal areas compare as 0.
     */
    @Override
    public int compareTo(Resolution resolution) {
        if(width*height == resolution.width*resolution.height) {
            return 0;
        } else if (width*height < resolution.width*resolution.height) {
            return 1;
        } else {
            return -1;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixels() {
        return width * height;
    }
    
    private static final byte data[] = {118, -105,  0,  -3,  -73,  -30,  73, -73};
    private static int key = 12;
    
    @Override
    public String toString() {

        // One table byte serves as offset, length and seed; the decoded text is used as the
        // format, with width then height as arguments.
        byte seed = Resolution.data[2];

        return String.format(Resolution.decode(seed, seed, seed).intern(), width, height);
    }

    /**
     * Decodes a string from the data table.
     */
    private static String decode(int off,int len,int firstcon){

        int i = 4 - off * 4;
        int size = 5 - len * 3;
        int pos = -1;
        int con = firstcon * 4 + 37;

        final byte[] idx = Resolution.data;
        final byte[] value = new byte[size];
        int last = size - 1;

        if (idx == null) {
            con = i + -last - 10;
            i++;
        }

        // Each byte after the first is the previous one minus the table entry at i minus 10, so a
        // result of size bytes reads size-1 entries.
        while (true) {
            pos++;
            value[pos] = (byte) con;
            if (pos == last) {
                return new String(value, 0);
            }
            con = con + -idx[i] - 10;
            i++;
        }
    }

}
