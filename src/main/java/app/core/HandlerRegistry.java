/*
 * Collects twenty-six handler instances into one public list that is shared across the process and
 * filled when the class is first initialized, in the numbered order they are added.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class HandlerRegistry {
    /**
     * Raw, mutable list built once by the static initializer; its index order is registration
     * order, and anything added or removed at runtime is seen by every reader.
     */
    public static final List handlers = new ArrayList();

    static {
        // Instances are created eagerly, so a constructor that throws here makes class
        // initialization fail and every later use of HandlerRegistry fail too.
        handlers.add(new RegisteredHandler01());
        handlers.add(new RegisteredHandler02());
        handlers.add(new RegisteredHandler03());
        handlers.add(new RegisteredHandler04());
        handlers.add(new RegisteredHandler05());
        handlers.add(new RegisteredHandler06());
        handlers.add(new RegisteredHandler07());
        handlers.add(new RegisteredHandler08());
        handlers.add(new RegisteredHandler09());
        handlers.add(new RegisteredHandler10());
        handlers.add(new RegisteredHandler11());
        handlers.add(new RegisteredHandler12());
        handlers.add(new RegisteredHandler13());
        handlers.add(new RegisteredHandler14());
        handlers.add(new RegisteredHandler15());
        handlers.add(new RegisteredHandler16());
        handlers.add(new RegisteredHandler17());
        handlers.add(new RegisteredHandler18());
        handlers.add(new RegisteredHandler19());
        handlers.add(new RegisteredHandler20());
        handlers.add(new RegisteredHandler21());
        handlers.add(new RegisteredHandler22());
        handlers.add(new RegisteredHandler23());
        handlers.add(new RegisteredHandler24());
        handlers.add(new RegisteredHandler25());
        handlers.add(new RegisteredHandler26());
    }
}
