package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * The currencies the SDK can take payments in, of all currencies the platform knows. Built once
 * (PaymentMethodTask builds it in the background) and shared.
 */
public final class PaymentDispatcher {
    private static PaymentDispatcher instance;

    private final List<Currency> currencies = new ArrayList<Currency>();

    private PaymentDispatcher() {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (CurrencyFormatter.isSupportedCurrency(currency.getCurrencyCode())) {
                currencies.add(currency);
            }
        }
        Collections.sort(currencies, new CurrencyCodeComparator());
    }

    public static synchronized PaymentDispatcher instance() {
        if (instance == null) {
            instance = new PaymentDispatcher();
        }
        return instance;
    }

    @Override
    public String toString() {
        return currencies.toString();
    }
}
