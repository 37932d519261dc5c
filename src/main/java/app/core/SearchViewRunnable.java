package app.core;

import com.actionbarsherlock.widget.SearchView;

/**
 * Runs a deferred update on the search view.
 */
public class SearchViewRunnable implements Runnable {

    final SearchView searchView;

    public SearchViewRunnable(SearchView _searchView) {
        searchView = _searchView;
    }

    /**
     * When run, hands the held view to SearchView's static hook.
     */
    @Override
    public void run() {
        SearchView.ˊ(searchView);
    }

}
