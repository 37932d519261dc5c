/*
 * Stand-in for ActionBarSherlock's SearchView (com.actionbarsherlock.widget); the library is not
 * available. A search field over the platform widgets: collapsed it shows a search button, open it
 * shows the query field with close, submit and (with a searchable) voice buttons. A submitted
 * query or a chosen suggestion starts the searchable's search activity with ACTION_SEARCH. The
 * listeners are the app's own (SearchViewClickListener, SearchViewEditorListener, ...); the static
 * members are the names they reach the view through.
 */
package com.actionbarsherlock.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.CursorClearTask;
import app.core.SearchFocusListener;
import app.core.SearchItemClickListener;
import app.core.SearchViewClickListener;
import app.core.SearchViewEditorListener;
import app.core.SearchViewKeyListener;
import app.core.SearchViewLayoutListener;
import app.core.SearchViewRunnable;
import app.core.SpinnerSelectionListener;

public class SearchView extends LinearLayout {
    private final SearchAutoComplete queryTextView;
    private final ImageView searchButton;
    private final ImageView closeButton;
    private final ImageView submitButton;
    private final ImageView voiceButton;
    private CursorAdapter suggestionsAdapter;
    private View.OnFocusChangeListener queryTextFocusChangeListener;
    private SearchableInfo searchable;

    public SearchView(Context context) {
        super(context);
        searchButton = button(context, android.R.drawable.ic_menu_search);
        queryTextView = new SearchAutoComplete(context, this);
        queryTextView.setSingleLine();
        addView(queryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        submitButton = button(context, android.R.drawable.ic_menu_send);
        voiceButton = button(context, android.R.drawable.ic_btn_speak_now);

        View.OnClickListener clicks = new SearchViewClickListener(this);
        searchButton.setOnClickListener(clicks);
        closeButton.setOnClickListener(clicks);
        submitButton.setOnClickListener(clicks);
        voiceButton.setOnClickListener(clicks);
        queryTextView.setOnClickListener(clicks);
        queryTextView.setOnEditorActionListener(new SearchViewEditorListener(this));
        queryTextView.setOnItemClickListener(new SearchItemClickListener(this));
        queryTextView.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        queryTextView.setOnKeyListener(new SearchViewKeyListener(this));
        queryTextView.setOnFocusChangeListener(new SearchFocusListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new SearchViewLayoutListener(this));
        showCollapsed(true);
    }

    private ImageView button(Context context, int icon) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        addView(button);
        return button;
    }

    private void showCollapsed(boolean collapsed) {
        searchButton.setVisibility(collapsed ? VISIBLE : GONE);
        queryTextView.setVisibility(collapsed ? GONE : VISIBLE);
        closeButton.setVisibility(collapsed ? GONE : VISIBLE);
        submitButton.setVisibility(collapsed ? GONE : VISIBLE);
        voiceButton.setVisibility(collapsed || searchable == null ? GONE : VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        post(new CursorClearTask(this));
    }

    /** The suggestions adapter, or null. */
    public static CursorAdapter ˋ(SearchView view) {
        return view.suggestionsAdapter;
    }

    /** The listener told when the query field gains or loses focus, or null. */
    public static View.OnFocusChangeListener ˉ(SearchView view) {
        return view.queryTextFocusChangeListener;
    }

    /** The searchable the view searches with, or null. */
    public static SearchableInfo ˈ(SearchView view) {
        return view.searchable;
    }

    /** The search button. */
    public static View ˎ(SearchView view) {
        return view.searchButton;
    }

    /** The close button. */
    public static View ᐝ(SearchView view) {
        return view.closeButton;
    }

    /** The submit button. */
    public static View ʼ(SearchView view) {
        return view.submitButton;
    }

    /** The voice button. */
    public static View ͺ(SearchView view) {
        return view.voiceButton;
    }

    /** The query field. */
    public static SearchAutoComplete ʾ(SearchView view) {
        return view.queryTextView;
    }

    /** Search button: opens the query field. */
    public static void ˏ(SearchView view) {
        view.showCollapsed(false);
        view.queryTextView.requestFocus();
    }

    /** Close button: clears the query, or collapses when it is already empty. */
    public static void ʻ(SearchView view) {
        if (SearchAutoComplete.ˊ(view.queryTextView)) {
            view.queryTextView.dismissDropDown();
            view.showCollapsed(true);
        } else {
            view.queryTextView.setText("");
            view.queryTextView.requestFocus();
        }
    }

    /** Submit: searches for the query unless it is blank. */
    public static void ʽ(SearchView view) {
        CharSequence query = view.queryTextView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            ˊ(view, KeyEvent.KEYCODE_UNKNOWN, null, query.toString());
            view.queryTextView.dismissDropDown();
        }
    }

    /** Voice button: asks for the query by speech. */
    public static void ι(SearchView view) {
        if (view.searchable == null) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            view.voiceButton.setVisibility(GONE);
        }
    }

    /** Asks the suggestions again for the current query. */
    public static void ʿ(SearchView view) {
        view.queryTextView.refilter();
    }

    /** Keeps the drop-down as wide as the view. */
    public static void ˌ(SearchView view) {
        if (view.getWidth() > 0) {
            view.queryTextView.setDropDownWidth(view.getWidth());
        }
    }

    /** Marks the view selected while the query field has focus. */
    public static void ˊ(SearchView view) {
        view.setSelected(view.queryTextView.hasFocus());
    }

    /** A suggestion was highlighted: its text becomes the query. */
    public static boolean ˊ(SearchView view, int position) {
        Cursor cursor = view.suggestionsAdapter == null ? null : view.suggestionsAdapter.getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        CharSequence text = view.suggestionsAdapter.convertToString(cursor);
        view.queryTextView.setText(text);
        view.queryTextView.setSelection(text == null ? 0 : text.length());
        return true;
    }

    /** A suggestion was chosen: searches for its text. */
    public static boolean ˊ(SearchView view, int position, int actionKey, String actionMsg) {
        Cursor cursor = view.suggestionsAdapter == null ? null : view.suggestionsAdapter.getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        CharSequence text = view.suggestionsAdapter.convertToString(cursor);
        ˊ(view, actionKey, actionMsg, text == null ? "" : text.toString());
        view.queryTextView.dismissDropDown();
        return true;
    }

    /** Enter, search or tab on a highlighted suggestion chooses it. */
    public static boolean ˊ(SearchView view, View source, int keyCode, KeyEvent event) {
        if (view.searchable == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_TAB) {
            return ˊ(view, view.queryTextView.getListSelection(), KeyEvent.KEYCODE_UNKNOWN, null);
        }
        return false;
    }

    /** Starts the searchable's search activity with the query; without a searchable nothing starts. */
    public static void ˊ(SearchView view, int actionKey, String actionMsg, String query) {
        if (view.searchable == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setComponent(view.searchable.getSearchActivity());
        intent.putExtra(SearchManager.QUERY, query);
        if (actionKey != KeyEvent.KEYCODE_UNKNOWN) {
            intent.putExtra(SearchManager.ACTION_KEY, actionKey);
            intent.putExtra(SearchManager.ACTION_MSG, actionMsg);
        }
        view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The query field; it reports its focus changes to the search view. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        private final SearchView searchView;

        public SearchAutoComplete(Context context, SearchView searchView) {
            super(context);
            this.searchView = searchView;
        }

        /** Whether the query is blank. */
        public static boolean ˊ(SearchAutoComplete view) {
            return TextUtils.getTrimmedLength(view.getText()) == 0;
        }

        void refilter() {
            if (getAdapter() != null) {
                performFiltering(getText(), 0);
            }
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            searchView.post(new SearchViewRunnable(searchView));
        }
    }
}
