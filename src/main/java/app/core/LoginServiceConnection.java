/*
 * Connects LoginActivity to PayPalService through a ServiceConnection. On connect, it takes the
 * service from the ServiceBinder it receives and passes it with the activity to LoginActivity.ˊ.
 * It then registers a LoginStartCallback that wraps this connection through ʻ(activity).ˊ, and
 * calls activity.ˊ() only when that call returns true. On disconnect, it passes null to the same
 * static method.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.paypal.android.sdk.payments.LoginActivity;
import com.paypal.android.sdk.payments.PayPalService;

public final class LoginServiceConnection implements ServiceConnection {
    /**
     * Held for the life of the connection so both callbacks reach the same activity.
     */
    final LoginActivity activity;

    public LoginServiceConnection(LoginActivity activity) {
        this.activity = activity;
    }

    @Override public final void onServiceConnected(ComponentName componentName, IBinder service) {
        new StringBuilder().append(LoginActivity.class.getSimpleName()).append(decode(0, 0, 0).intern());
        // The cast assumes the binder is a ServiceBinder; any other IBinder throws
        // ClassCastException.
        LoginActivity.ˊ(this.activity, ((ServiceBinder) service).service);
        if (LoginActivity.ʻ(this.activity).ˊ(new LoginStartCallback(this))) {
            this.activity.ˊ();
        }
    }

    @Override public final void onServiceDisconnected(ComponentName componentName) {
        LoginActivity.ˊ(this.activity, (PayPalService) null);
    }

    private static final byte[] encoded = new byte[] { (byte)31, (byte)74, (byte)-56, (byte)50, (byte)-16, (byte)-42, (byte)3, (byte)-2, (byte)-11, (byte)-28, (byte)-21, (byte)-13, (byte)-49, (byte)29, (byte)-16, (byte)-15, (byte)-24, (byte)-17, (byte)2, (byte)-30, (byte)-16 };
    private static int seed = 79;

    // Rebuilds a string from the encoded table.
    private static String decode(int offset, int start, int count) {
        byte[] table = encoded;
        int value = 46 - offset * 2;
        int position = 2 - start * 4;
        int index = 0;
        int length = 19 - count * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = position + value + 15;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                break;
            }
            position++;
            index++;
            value = value + table[position] + 15;
        }
        return new String(out, 0);
    }
}
