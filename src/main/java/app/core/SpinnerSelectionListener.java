/*
 * Forwards each item selection from an AdapterView to SearchView.ˊ with the selected position, and
 * does nothing when the selection is cleared.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.widget.SearchView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final SearchView searchView;
    public SpinnerSelectionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SearchView.ˊ(searchView, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
