package de.norsalin.neoreadersdk;

/**
 * Base class of the parameters that {@link CodeParser} reads from the content of a code.
 */
public abstract class CodeParameters {

    /**
     * Gets the format of the code these parameters came from.
     *
     * @return The format number.
     */
    public abstract int getFormat();

    /**
     * Checks that a value holds more than white space.
     *
     * @param value The value to check
     * @return The value, or null if it is null, empty or only white space.
     */
    static String checkIfNotEmpty(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return value;
    }
}
