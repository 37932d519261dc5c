package com.paypal.android.sdk.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import app.core.SdkServiceChecksTest;

/** The payment screen stand-in answers unpaid unless a test set a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @After
    public void unpaidAgain() {
        PaymentActivity.setConfirmation(null, null);
    }

    private static ShadowActivity run(PayPalPayment payment) throws Exception {
        Intent intent = new Intent()
                .putExtra("any configuration key", new PayPalConfiguration().ˋ("sandbox").ʽ("client-1"))
                .putExtra(SdkServiceChecksTest.paymentExtraKey(), payment);
        Activity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void answersCancelledByDefaultAndTheSetConfirmationOtherwise() throws Exception {
        PayPalPayment payment = new PayPalPayment(new BigDecimal("12"), SdkServiceChecksTest.supportedCurrency(), "Day ticket", "sale");
        assertEquals(Activity.RESULT_CANCELED, run(payment).getResultCode());

        PaymentConfirmation confirmation = new PaymentConfirmation(payment, new ProofOfPayment("PAY-1", "approved"));
        PaymentActivity.setConfirmation("confirmation key", confirmation);
        ShadowActivity paid = run(payment);
        assertEquals(Activity.RESULT_OK, paid.getResultCode());
        assertEquals("PAY-1", ((PaymentConfirmation) paid.getResultIntent().getParcelableExtra("confirmation key")).ˏ().getString("id"));
    }

    @Test
    public void answersCodeTwoForAPaymentItCannotTake() throws Exception {
        PaymentActivity.setConfirmation("confirmation key",
                new PaymentConfirmation(new PayPalPayment(new BigDecimal("12"), "EUR", "x", "sale"), new ProofOfPayment("PAY-1", "approved")));
        assertEquals(2, run(new PayPalPayment(null, SdkServiceChecksTest.supportedCurrency(), "Day ticket", "sale")).getResultCode());
    }
}
