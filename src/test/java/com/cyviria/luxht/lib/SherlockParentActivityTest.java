package com.cyviria.luxht.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.Menu2;
import app.core.MenuBuilder;
import app.core.MenuItem2;
import app.core.R;

/**
 * Both base activities as ActMain uses them: a custom view on the right and the app icon in the
 * action bar, the options menu inflated through getSupportMenuInflater, and a chosen item handed to
 * onOptionsItemSelected(MenuItem2).
 */
@RunWith(RobolectricTestRunner.class)
public class SherlockParentActivityTest {

    public static class PlainScreen extends SherlockParentActivity {
        View logo;
        int selectedItemId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            logo = new ImageView(this);
            getSupportActionBar().setCustomView(logo, new ActionBar.LayoutParams(Gravity.RIGHT));
            getSupportActionBar().ᐝ(true);
            getSupportActionBar().ˋ(R.drawable.mobi);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu2 menu) {
            super.onCreateOptionsMenu(menu);
            getSupportMenuInflater().inflate(R.menu.main, menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem2 item) {
            selectedItemId = item.getItemId();
            return true;
        }
    }

    public static class FragmentScreen extends SherlockParentFragmentActivity {
        View logo;
        int selectedItemId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            logo = new ImageView(this);
            getSupportActionBar().setCustomView(logo, new ActionBar.LayoutParams(Gravity.RIGHT));
            getSupportActionBar().ᐝ(true);
            getSupportActionBar().ˋ(R.drawable.mobi);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu2 menu) {
            super.onCreateOptionsMenu(menu);
            getSupportMenuInflater().inflate(R.menu.main, menu);
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem2 item) {
            selectedItemId = item.getItemId();
            return true;
        }
    }

    @Test
    public void activityBaseShowsTheBarAndHandsOnTheChosenItem() {
        PlainScreen screen = Robolectric.buildActivity(PlainScreen.class).setup().get();
        assertTrue(screen.isReady());
        assertBarShows(screen, screen.logo);
        assertTrue(chooseSettings(screen));
        assertEquals(R.id.menu_settings, screen.selectedItemId);
    }

    @Test
    public void fragmentActivityBaseShowsTheBarAndHandsOnTheChosenItem() {
        FragmentScreen screen = Robolectric.buildActivity(FragmentScreen.class).setup().get();
        assertTrue(screen.isReady());
        assertBarShows(screen, screen.logo);
        assertTrue(chooseSettings(screen));
        assertEquals(R.id.menu_settings, screen.selectedItemId);
    }

    @Test
    public void plainMenuPlacesItemsByTheirOrder() {
        MenuBuilder menu = new MenuBuilder(RuntimeEnvironment.getApplication());
        menu.add(0, 1, android.view.Menu.CATEGORY_SECONDARY, "later");
        menu.add(0, 2, 0, "first");
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(1, menu.getItem(1).getItemId());
    }

    private static void assertBarShows(Activity activity, View logo) {
        android.app.ActionBar bar = activity.getActionBar();
        assertSame(logo, bar.getCustomView());
        assertTrue((bar.getDisplayOptions() & android.app.ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        assertEquals(Gravity.RIGHT, ((android.app.ActionBar.LayoutParams) logo.getLayoutParams()).gravity);
        ImageView icon = activity.getWindow().getDecorView().findViewById(android.R.id.home);
        assertEquals(R.drawable.mobi, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Picks the settings item of the inflated options menu, as a tap on it does. */
    private static boolean chooseSettings(Activity activity) {
        return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_settings, 0);
    }
}
