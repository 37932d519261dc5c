/*
 * Filters key events for a SearchView through its static helper methods. It returns false when
 * SearchView.ˈ yields null, and hands the event to SearchView.ˊ while the popup shows a selected
 * row. On an unmodified Enter release it calls the four-argument ˊ overload with the field's
 * current text and consumes the event.
 */
package app.core;

import android.support.v4.view.KeyEventCompat;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.widget.SearchView;

public class SearchViewKeyListener
    implements android.view.View.OnKeyListener
{

    final SearchView searchView;

    public SearchViewKeyListener(SearchView searchview)
    {
        searchView = searchview;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        if(SearchView.ˈ(searchView) == null)
            return false;
        if(SearchView.ʾ(searchView).isPopupShowing() && SearchView.ʾ(searchView).getListSelection() != -1)
            return SearchView.ˊ(searchView, view, i, keyevent);
        if(!SearchView.SearchAutoComplete.ˊ(SearchView.ʾ(searchView)) && KeyEventCompat.hasNoModifiers(keyevent))
        {
            // Action 1 is KeyEvent.ACTION_UP and key code 66 is KEYCODE_ENTER, so only the release
            // of Enter takes this branch.
            if(keyevent.getAction() == 1 && i == 66)
            {
                // Cancelling the long press stops a held Enter from also starting a long-press
                // action.
                view.cancelLongPress();
                SearchView.ˊ(searchView, 0, null, SearchView.ʾ(searchView).getText().toString());
                return true;
            }
            keyevent.getAction();
        }
        return false;
    }
}
