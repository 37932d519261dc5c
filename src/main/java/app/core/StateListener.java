/*
 * Callback interface with one method for cancellation and one for completion.
 */
package app.core;

public interface StateListener {
   void onCancel();

   void onComplete();
}
