package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;

/** The service side's configuration and intent checks of a payment request. */
@RunWith(RobolectricTestRunner.class)
public class SdkServiceChecksTest {

    /** The extra key PaymentIntentReader reads the payment from, computed by its own decoder. */
    public static String paymentExtraKey() throws Exception {
        Field table = PaymentIntentReader.class.getDeclaredField("encodedBytes");
        table.setAccessible(true);
        byte b = ((byte[]) table.get(null))[18];
        Method decode = PaymentIntentReader.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
        decode.setAccessible(true);
        return ((String) decode.invoke(null, b, b, b)).intern();
    }

    /** A currency the SDK takes payments in. */
    public static String supportedCurrency() {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (CurrencyFormatter.isSupportedCurrency(currency.getCurrencyCode())) {
                return currency.getCurrencyCode();
            }
        }
        throw new AssertionError("no supported currency");
    }

    static PayPalConfiguration configuration() {
        return new PayPalConfiguration().ˋ("sandbox").ʽ("client-1");
    }

    private static Intent paymentIntent(BigDecimal amount) throws Exception {
        return new Intent().putExtra(paymentExtraKey(), new PayPalPayment(amount, supportedCurrency(), "Day ticket", "sale"));
    }

    @Test
    public void acceptsAValidPaymentIntentAndRefusesAMissingAmountOrConfiguration() throws Exception {
        Intent valid = paymentIntent(new BigDecimal("12"));
        assertNotNull(new PaymentIntentReader(valid).getPayment());
        PaymentActivityCheck check = new PaymentActivityCheck(valid, configuration());
        assertTrue(check.isConfigured());
        assertTrue(check.isReady());

        assertFalse(new PaymentActivityCheck(paymentIntent(null), configuration()).isReady());
        assertFalse(new PaymentActivityCheck(paymentIntent(new BigDecimal("-1")), configuration()).isReady());
        assertFalse(new PaymentActivityCheck(new Intent(), configuration()).isReady());
        assertFalse(new PaymentActivityCheck(valid, new PayPalConfiguration()).isConfigured());
    }
}
