package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.paypal.android.sdk.payments.bg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

/** Each parcel creator of the payment SDK reads back what its object wrote. */
@RunWith(RobolectricTestRunner.class)
public class SdkParcelCreatorsTest {

    private static byte[] written(Parcelable object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /** Writes the object, reads it back with the creator and checks the copy writes the same. */
    private static <T extends Parcelable> T roundTrip(Parcelable.Creator creator, T object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked")
        T copy = (T) creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        assertSame(object.getClass(), copy.getClass());
        assertArrayEquals(written(object), written(copy));
        Object[] array = creator.newArray(3);
        assertEquals(3, array.length);
        assertSame(object.getClass(), array.getClass().getComponentType());
        return copy;
    }

    /** An object the creator builds from strings the test wrote to a parcel by hand. */
    private static Parcelable fromStrings(Parcelable.Creator creator, String... values) {
        Parcel parcel = Parcel.obtain();
        for (String value : values) {
            parcel.writeString(value);
        }
        parcel.setDataPosition(0);
        Parcelable object = (Parcelable) creator.createFromParcel(parcel);
        parcel.recycle();
        return object;
    }

    @Test
    public void publicModelsComeBackWithTheirValues() {
        PayPalConfiguration configuration = new PayPalConfiguration().ˋ("sandbox").ʽ("client-1");
        PayPalConfiguration configurationCopy = roundTrip(PayPalConfiguration.CREATOR, configuration);
        assertEquals("client-1", configurationCopy.ʿ());
        assertTrue(configurationCopy.ˌ());
        assertFalse(roundTrip(PayPalConfiguration.CREATOR, new PayPalConfiguration()).ˌ());

        PayPalPayment payment = new PayPalPayment(new BigDecimal("2.50"), "EUR", "Day ticket", "sale").ˋ("token-7");
        roundTrip(PayPalPayment.CREATOR, payment);
        PaymentConfirmation confirmation = roundTrip(PaymentConfirmation.CREATOR,
                new PaymentConfirmation(payment, new ProofOfPayment("PAY-1", "approved")));
        assertArrayEquals(written(payment), written(confirmation.getPayment()));
        roundTrip(ProofOfPayment.CREATOR, new ProofOfPayment("PAY-2", "created"));

        Parcel scopes = Parcel.obtain();
        scopes.writeStringList(Arrays.asList("first", "second"));
        scopes.setDataPosition(0);
        PayPalOAuthScopes oauthScopes = (PayPalOAuthScopes) PayPalOAuthScopes.CREATOR.createFromParcel(scopes);
        scopes.recycle();
        assertEquals(Arrays.asList("first", "second"), roundTrip(PayPalOAuthScopes.CREATOR, oauthScopes).ˊ());
    }

    @Test
    public void internalModelsComeBack() {
        com.paypal.android.sdk.ea credential = new com.paypal.android.sdk.ea("tok", "secret", System.currentTimeMillis() + 60000L, true);
        com.paypal.android.sdk.ea credentialCopy = roundTrip(new EaCreator(), credential);
        assertEquals("tok", credentialCopy.getToken());
        assertTrue(credentialCopy.isValid());
        roundTrip(new EcCreator(), new com.paypal.android.sdk.ec("code", "secret"));

        com.paypal.android.sdk.ev money = (com.paypal.android.sdk.ev) fromStrings(new SdkParcelCreatorTwo(), "12.30", "CHF");
        com.paypal.android.sdk.ev moneyCopy = roundTrip(new SdkParcelCreatorTwo(), money);
        assertEquals(new BigDecimal("12.30"), moneyCopy.getValue());
        assertEquals("CHF", moneyCopy.ˋ().getCurrencyCode());

        roundTrip(new DqCreator(), new com.paypal.android.sdk.dq());
        roundTrip(new FcParcelCreator(), new com.paypal.android.sdk.fc());
        Parcel empty = Parcel.obtain();
        roundTrip(new DxParcelCreator(), new com.paypal.android.sdk.dx(empty, (byte) 0));
        roundTrip(new EfParcelCreator(), new com.paypal.android.sdk.ef(empty));
        roundTrip(new EmParcelableCreator(), new com.paypal.android.sdk.em(empty));
        roundTrip(new SdkParcelCreatorOne(), new com.paypal.android.sdk.et(empty));
        roundTrip(new EzParcelCreator(), new com.paypal.android.sdk.ez(empty));
        roundTrip(new PaymentParcelCreator(), new com.paypal.android.sdk.payments.du(empty));
        roundTrip(new PayPalAuthorizationCreator(), new com.paypal.android.sdk.payments.PayPalAuthorization(empty, (byte) 0));
        roundTrip(new PayPalItemCreator(), new com.paypal.android.sdk.payments.PayPalItem(empty, (byte) 0));
        roundTrip(new PayPalPaymentDetailsCreator(), new com.paypal.android.sdk.payments.PayPalPaymentDetails(empty, (byte) 0));
        roundTrip(new ShippingAddressCreator(), new com.paypal.android.sdk.payments.ShippingAddress(empty, (byte) 0));
        empty.recycle();

        Parcel mode = Parcel.obtain();
        mode.writeSerializable(bg.ι);
        mode.setDataPosition(0);
        assertSame(bg.ι, new SerializableCreator().createFromParcel(mode));
        mode.recycle();
        assertEquals(bg.class, new SerializableCreator().newArray(1).getClass().getComponentType());
    }
}
