/*
 * Forwards a list item click to SearchView's static method ˊ, passing the stored SearchView, the
 * clicked position, 0 and null.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.widget.SearchView;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchView searchView;

    public SearchItemClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SearchView.ˊ(searchView, i, 0, null);

    }
}
