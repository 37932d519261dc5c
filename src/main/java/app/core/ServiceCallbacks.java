package app.core;

final class ServiceCallbacks implements ActionCallback {

    @Override
    public final void start() {
        String tag = Controller.TAG;
        // Delegates the start request to the owner's service.
        owner.service.startService();
    }

    private Controller owner;

    /**
     * constructor for ServiceCallbacks
     *
     * @param controller controller to handle events
     */
    ServiceCallbacks(Controller controller) {
        owner = controller;
    }

    /**
     * handle error event
     *
     * @param errorInfo error information
     */
    @Override
    public final void onEvent(ErrorInfo errorInfo) {
        // Progress is hidden before the error toast, so the two never show together.
        owner.hideProgress();
        Toaster.show(owner, ErrorMapper.resolve(errorInfo.accountId), 1);
    }
}
