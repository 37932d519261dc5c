/*
 * Callback2 whose run takes the owner field of its PaymentServiceConnection3 and passes it to a
 * static Controller accessor.
 */
package app.core;

final class ReleaseAction implements Callback2 {

    private PaymentServiceConnection3 owner;

    ReleaseAction(PaymentServiceConnection3 paymentServiceConnection) {
        this.owner = paymentServiceConnection;
    }

    @Override
    public final void run() {
        Controller.access$1700(owner.owner);
    }

}
