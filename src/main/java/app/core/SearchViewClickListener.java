/*
 * Compares the clicked view against what each of five static SearchView calls returns for the
 * wrapped instance, and on the first match calls the paired SearchView method; any other view is
 * ignored.
 */
package app.core;

import android.view.View;

import com.actionbarsherlock.widget.SearchView;

public class SearchViewClickListener implements View.OnClickListener {
	final SearchView searchView;

	public SearchViewClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		if (v == SearchView.ˎ(searchView)) {
			SearchView.ˏ(searchView);
		} else if (v == SearchView.ᐝ(searchView)) {
			SearchView.ʻ(searchView);
		} else if (v == SearchView.ʼ(searchView)) {
			SearchView.ʽ(searchView);
		} else if (v == SearchView.ͺ(searchView)) {
			SearchView.ι(searchView);
		} else if (v == SearchView.ʾ(searchView)) {
			SearchView.ʿ(searchView);
		}
	}
}
