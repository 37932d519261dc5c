/*
 * Stand-in for the camera device behind the barcode reader (the NeoReader SDK's camera preview and
 * its decoding of the frames). A device can't be had here: instead of taking and decoding preview
 * frames, it hands over the decoded content of the frame in view, which a test sets with
 * showFrame. With nothing set, no code is in view and a scan gives nothing.
 */
package de.norsalin.neoreadersdk;

public final class ScanCamera {

    private static byte[] frameContent;

    private ScanCamera() {
    }

    /**
     * Puts a code in front of the camera.
     *
     * @param content The content the reader decodes from the frame, or null for no code in view
     */
    public static synchronized void showFrame(byte[] content) {
        frameContent = (content == null) ? null : content.clone();
    }

    /**
     * Reads the frame in view.
     *
     * @return The decoded content of the code in view, or null if there is none.
     */
    public static synchronized byte[] readFrame() {
        return (frameContent == null) ? null : frameContent.clone();
    }
}
