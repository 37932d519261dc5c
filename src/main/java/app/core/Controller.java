package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;

import com.paypal.android.sdk.payments.PayPalService;

/**
 * An SDK screen on which the user signs in and then confirms. It binds PayPalService
 * (PaymentServiceConnection3); its sign-in button becomes usable once the service is ready. It ends
 * with RESULT_OK once confirmed, or RESULT_CANCELED when closed without.
 */
public class Controller extends Activity {
    static final String TAG = Controller.class.getSimpleName();

    PayPalService service;
    final ControllerView view = new ControllerView();
    private final ControllerState state = new ControllerState(this);
    private PaymentServiceConnection3 connection;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        view.loginButton = new Button(this);
        view.loginButton.setText(android.R.string.ok);
        view.loginButton.setEnabled(false);
        view.loginButton.setOnClickListener(new OnceClickListener(this));
        layout.addView(view.loginButton);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new ClickListener(this));
        layout.addView(cancelButton);
        setContentView(layout);
        connection = new PaymentServiceConnection3(this);
        bindService(new Intent(this, PayPalService.class).putExtras(getIntent()), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        hideProgress();
        super.onDestroy();
    }

    /** Sign-in pressed: the service starts a session, then the user is asked to confirm. */
    static void access$800(Controller controller) {
        controller.progress = ProgressDialog.show(controller, null, null, true);
        controller.service.ˊ(new ServiceCallbacks(controller), false);
        if (controller.progress != null) {
            final Callback closeWithout = new StateChangeListener(controller);
            new AlertDialog.Builder(controller)
                    .setTitle(controller.getTitle())
                    .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(controller))
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeWithout.execute();
                        }
                    })
                    .show();
        }
    }

    /** Cancel pressed. */
    static void access$1800(Controller controller) {
        onClose(controller, CloseReason.CLOSED);
    }

    /** The service is ready. */
    static void access$1700(Controller controller) {
        controller.view.loginButton.setEnabled(true);
    }

    static void access$1200(Controller controller, CloseReason reason) {
        onClose(controller, reason);
    }

    static void onClose(Controller controller, CloseReason reason) {
        controller.hideProgress();
        controller.setResult(reason == CloseReason.COMPLETED ? RESULT_OK : RESULT_CANCELED);
        controller.finish();
    }

    /** Confirmed: the two steps run on the main thread after the dialog is gone. */
    void confirm() {
        new Handler(getMainLooper()).post(new DeferredRunnable(state));
    }

    void runFirstStep() {
        hideProgress();
    }

    void runSecondStep() {
        new ForwardingCallback(this).execute();
    }

    /** The sign-in was answered: its progress ends. */
    void handleResponse(ResponseEvent response) {
        hideProgress();
    }

    /** The sign-in failed: its progress ends and the user may try again. */
    void handleFailure() {
        hideProgress();
        view.loginButton.setEnabled(true);
    }

    void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /** The views of the screen the glue reaches. */
    static final class ControllerView {
        Button loginButton;
    }

    /** What the deferred confirm steps run on. */
    static final class ControllerState {
        final Controller controller;

        ControllerState(Controller controller) {
            this.controller = controller;
        }
    }
}
