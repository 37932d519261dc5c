package app.core;

import android.support.v4.app.Fragment;

/**
 * The main screen's last tab, kept free for later content: a fragment without a view of its own.
 */
public class PlaceholderFragment extends Fragment {
}
