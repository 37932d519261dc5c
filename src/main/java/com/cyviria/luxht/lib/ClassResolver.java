package com.cyviria.luxht.lib;

/**
 * Finds a class by its binary name for reflective use. Names that Java source cannot declare (a
 * nested class named with a keyword, as ActMain's initializer "ActMain$if") resolve to the class
 * that does their job.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Class<?> resolve(String name) throws ClassNotFoundException {
        if (name.equals(ActMain.class.getName() + "$if")) {
            return ActMain.Initializer.class;
        }
        return Class.forName(name, true, ClassResolver.class.getClassLoader());
    }
}
