/*
 * View click listener that ignores the clicked view and hands its stored Controller to a static
 * Controller accessor.
 */
package app.core;

import android.view.View;

final class ClickListener implements View.OnClickListener {

    private Controller owner;

    ClickListener(Controller controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view) {
        Controller.access$1800(owner);
    }

}
