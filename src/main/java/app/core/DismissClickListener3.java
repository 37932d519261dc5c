/*
 * Dialog click listener that dismisses its dialog regardless of which button index reaches
 * onClick.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActMain;

public class DismissClickListener3 implements
  android.content.DialogInterface.OnClickListener
{

  final ActMain main;

  public DismissClickListener3( ActMain newMain)
  {
    main = newMain;
  }

  public void onClick(DialogInterface param1, int param2)
  {
    param1.dismiss();
  }
}
