/*
 * A Runnable that calls startAnimations on the held PropertyAnimator, so a batch start can be
 * posted to a view's message queue.
 */
package app.core;

class AnimatorStepRunnable implements Runnable {
   final PropertyAnimator animator;

   AnimatorStepRunnable(PropertyAnimator animator) {
      this.animator = animator;
   }

   @Override
   public void run() {
      this.animator.startAnimations();
   }
}
