package app.core;

import android.view.View;

import com.actionbarsherlock.widget.SearchView;

/**
* Forwards focus changes to the focus change listener registered on the search view.
*/
public class SearchFocusListener implements android.view.View.OnFocusChangeListener 
{
	final SearchView searchView;
	/**
	 * Construct a new instance of the search listener class
	 */
	public SearchFocusListener(SearchView mSearchView) 
	{
		this.searchView = mSearchView;
	}

	@Override
	public void onFocusChange( final View v, final boolean hasFocus )
	{
		if (SearchView.ˉ(searchView) != null) 
		{
			// The search view, not the view v whose focus changed, is reported as the source.
			SearchView.ˉ(searchView).onFocusChange( searchView, hasFocus);
		}
	}
};
