package app.core;

import android.support.v4.app.Fragment;

/**
 * Base of the main screen's ticket tabs (stored and used tickets): a support Fragment. Its
 * subclasses name the resources by these short names.
 */
public class BaseFragment2 extends Fragment {
    public static class Strings extends R.string {}
    public static class Layouts extends R.layout {}
    public static class TicketViewIds extends R.id {}
}
