/*
 * Registered as a global layout listener, it passes the held search view to a static SearchView
 * method each time the view tree finishes a layout pass.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.actionbarsherlock.widget.SearchView;

/**
 * Forwards global layout events to the search view.
 */
public class SearchViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchView searchView;

    public SearchViewLayoutListener(SearchView _searchView) {
        searchView = _searchView;
    }

    @Override
    public void onGlobalLayout() {
        SearchView.ˌ(searchView);
    }

}
