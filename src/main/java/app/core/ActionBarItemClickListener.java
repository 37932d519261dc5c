/*
 * Forwards each item selection from an IcsAdapterView to whatever ActionBarView.ˊ returns for the
 * held action bar, passing on the position and the id. Clearing the selection does nothing.
 */
package app.core;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.internal.widget.IcsAdapterView;

public class ActionBarItemClickListener implements IcsAdapterView.OnItemSelectedListener {

   final ActionBarView actionBar;

   public ActionBarItemClickListener(ActionBarView actionBar) {
      this.actionBar = actionBar;
   }

   @Override
   public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
      // The lookup runs twice rather than being cached, and the null check skips forwarding when
      // it returns nothing.
      if(ActionBarView.ˊ(this.actionBar) != null) {
         ActionBarView.ˊ(this.actionBar).ˊ(position, id);
      }

   }

   @Override
   public void onNothingSelected(IcsAdapterView<?> parent) {
   }
}
