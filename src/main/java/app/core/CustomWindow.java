/*
 * An abstract Window subclass that holds long flag constants and a nested key-callback interface.
 * Its only constructor is private, so only code inside this class body can call it.
 */
package app.core;

import android.content.Context;
import android.view.Window;

public abstract class CustomWindow extends Window
{

  public static final long FLAG_5 = 5L;
  public static final long FLAG_8 = 8L;
  public static final long FLAG_9 = 9L;
  public static final long FLAG_1 = 1L;
  public static final long FLAG_2 = 2L;
  public static final long FLAG_10 = 10L;

  /**
   * Because this constructor is private, only code nested in this class can subclass or
   * instantiate it.
   */
  private CustomWindow(Context context)
  {
    super(context);
  }


  public static abstract interface ItemKeyListener
  {
    public abstract boolean onItemKey(int paramInt, MenuItem2 item);
  }
}
