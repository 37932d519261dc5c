/*
 * One-shot Runnable that smooth-scrolls a tab container so the selected view sits centred, then
 * clears ˊ.
 */
package app.core;

import android.view.View;

import com.actionbarsherlock.internal.widget.ScrollingTabContainerView;

public class TabScrollRunnable implements Runnable
{
	final ScrollingTabContainerView tabContainer;
	private final View selectedView;

	public TabScrollRunnable( ScrollingTabContainerView tabContainer, View selectedView)
	{
		this.tabContainer = tabContainer;
		this.selectedView = selectedView;
	}
	@Override
	public void run()
	{
		// Left 300, container 400 and tab 100 give 300 - 150 = 150.
		final int scrollPos = selectedView.getLeft() - ( tabContainer.getWidth() - selectedView.getWidth()) / 2;
		tabContainer.smoothScrollTo( scrollPos, 0);
		tabContainer.ˊ = null;
	}
}
