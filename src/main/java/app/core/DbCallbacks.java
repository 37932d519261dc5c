/*
 * Gives empty bodies to four Animator2 listener callbacks, so subclasses override only the events
 * they need.
 */
package app.core;

public abstract class DbCallbacks implements Animator2.AnimatorListener {
	 @Override
	public void onAnimationStart(Animator2 animation) {
		
	 }

	 @Override
	 public void onAnimationEnd(Animator2 animation) {
		 
	 }

	 @Override
	 public void onAnimationCancel(Animator2 animation) {
		 
	 }

	 @Override
	 public void onAnimationRepeat(Animator2 animation) {
		 
	 }
}
