/*
 * Runnable that, each time it runs, fetches SearchView.ˋ for the stored view and calls
 * changeCursor(null) on that value only when it is a CursorAdapter2.
 */
package app.core;

import com.actionbarsherlock.widget.SearchView;

// Releases the cursor held by the search view's suggestions adapter.
public class CursorClearTask implements Runnable
{
    final SearchView searchView;

    public CursorClearTask(SearchView searchView)
    {
        super();
        this.searchView = searchView;
    }

    @Override
    public void run()
    {
        if (SearchView.ˋ(searchView) != null && SearchView.ˋ(searchView) instanceof CursorAdapter2)
        {
            SearchView.ˋ(searchView).changeCursor(null);
        }
    }
}
