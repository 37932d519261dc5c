/*
 * Callback that, when executed, passes its stored controller and CloseReason.CLOSED to the static
 * Controller.onClose.
 */
package app.core;

final class StateChangeListener implements Callback {
    private Controller controller;

    StateChangeListener(Controller controller2) {
        controller = controller2;
    }

    @Override
    public final void execute() {
        Controller.onClose(controller, CloseReason.CLOSED);
    }
}
