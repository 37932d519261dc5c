/*
 * Click listener that disables the tapped view before notifying its Controller, so that view
 * ignores further taps unless something re-enables it.
 */
package app.core;

import android.view.View;

final class OnceClickListener implements View.OnClickListener {

    private Controller owner;

    OnceClickListener(Controller controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        view.setEnabled(false);
        Controller.access$800(owner);
    }

}
