package app.core;

import java.util.Date;

/**
 * Texts for the payment type stored with a ticket (its code), and the values a ticket from a
 * redeemed code is stored with.
 */
public enum DateFormatter {
    INSTANCE;

    /** A ticket from a redeemed code has no end of validity until it is voided. */
    public final Date date = null;

    public static final class Status {
        /** The payment type of a ticket from a redeemed code. */
        public static final Integer REDEEMED = Integer.valueOf(PaymentConstants.CODE.code);

        private Status() {
        }
    }

    /** The payment type with this code; OTHER for an unknown or missing code. */
    public static PaymentConstants find(Integer code) {
        if (code != null) {
            for (PaymentConstants type : PaymentConstants.values()) {
                if (type.code == code.intValue()) {
                    return type;
                }
            }
        }
        return PaymentConstants.OTHER;
    }

    /** The name of the payment type with this code. */
    public static String format(int code) {
        return find(Integer.valueOf(code)).label;
    }

    /** A payment type's name as shown. */
    public static String format(String label) {
        return label;
    }
}
