package app.core;

/**
 * Loads the record classes that the codecs name only by their binary name (those of package o).
 */
public final class ClassLoaderHelper {

    private ClassLoaderHelper() {
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, ClassLoaderHelper.class.getClassLoader());
    }
}
