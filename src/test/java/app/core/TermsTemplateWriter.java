package app.core;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Build step (process-test-classes, before aapt packs the resources): writes the terms dialog's
 * HTML template, the asset TicketAgreement.showAgreementDialog opens, into the folder given as
 * the first argument. The asset's name, the text encoding it is read with and the placeholder the
 * terms text replaces are hidden strings of TicketAgreement that only its private decoder
 * computes, so this calls that decoder with the arguments showAgreementDialog passes; the values
 * go into the file (name and content) and are never printed.
 */
public final class TermsTemplateWriter {

    private TermsTemplateWriter() {
    }

    public static void main(String[] args) throws Exception {
        byte[] encoded = (byte[]) staticField("encoded");
        int seed = (Integer) staticField("seed");
        byte b = encoded[15];
        String assetName = decode(b, b | 0x60, seed & 0xaf);
        String encoding = decode(-encoded[62], 102, encoded[38]);
        String placeholder = decode(-encoded[19], 98, 43);

        File asset = new File(args[0], assetName);
        if (!asset.getParentFile().isDirectory() && !asset.getParentFile().mkdirs()) {
            throw new IOException("cannot make the asset folder");
        }
        String html = "<html><body>" + placeholder + "</body></html>";
        Files.write(asset.toPath(), html.getBytes(Charset.forName(encoding)));
    }

    private static Object staticField(String name) throws ReflectiveOperationException {
        Field field = TicketAgreement.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static String decode(int a, int b, int c) throws ReflectiveOperationException {
        Method decode = TicketAgreement.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return (String) decode.invoke(null, a, b, c);
    }
}
