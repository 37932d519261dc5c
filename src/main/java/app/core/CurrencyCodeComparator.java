/*
 * Orders Currency objects by their currency code strings using String.compareTo; any non-Currency
 * argument throws ClassCastException.
 */
package app.core;

import java.util.Comparator;
import java.util.Currency;

final class CurrencyCodeComparator
    implements Comparator
{

    CurrencyCodeComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        Currency currency = (Currency)obj;
        Currency currency1 = (Currency)obj1;
        return currency.getCurrencyCode().compareTo(currency1.getCurrencyCode());
    }
}
