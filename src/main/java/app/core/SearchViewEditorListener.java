/*
 * Treats any editor action on the search field as handled: it passes searchView to the static
 * SearchView.ʽ method and returns true, whatever the action id or key event.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;

public class SearchViewEditorListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SearchView searchView;

    public SearchViewEditorListener(SearchView searchview)
    {
        searchView = searchview;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        SearchView.ʽ(searchView);
        return true;
    }
}
