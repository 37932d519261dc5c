/*
 * Animates properties of a single weakly referenced View. Each property call reads the current
 * value, records a PropertyDelta (start value plus change) in pendingOperations and reposts the
 * stepper on the view, so calls made before the next message pass form one batch. When the stepper
 * runs, startAnimations moves the batch into a new QueueItem, and AnimatorListenerProxy sets each
 * recorded property to start + delta × fraction on every update. The animations map ties each
 * running QueueItem to its PendingAnimation. A new change to a property first removes that
 * property from running animations.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PropertyAnimator extends ViewPropertyAnimatorCompat {
   /**
    * The source table for decodeLookup. Entry 36 is also the seed for the negative-value error
    * message.
    */
   private static final byte[] lookupBytes = new byte[]{79, 1, -102, -10, -48, 2, -7, 9, -22, 2, -6, -4, 80, -70, -1, -16, -3, -4, -8, 81,
         -75, 4, -24, 14, 66, -81, 6, -5, 3, -22, 8, -16, 14, 66, -71, -20, 0, 14, -22, 8, -9, -2, 49, 23};
   private static int lookupKey = 201;
   /**
    * Each property owns one bit, so a PendingAnimation can track its property set in one int.
    * FLAG_ALL (511) covers bits 1 through 256 but not FLAG_ALPHA (512). The methods below pass the
    * literal values rather than these names.
    */
   private static final int FLAG_TRANSLATION_Y = 2;
   private static final int FLAG_SCALE_X = 4;
   private static final int FLAG_ALL = 511;
   private static final int FLAG_ROTATION = 16;
   private static final int FLAG_TRANSLATION_X = 1;
   private static final int FLAG_ROTATION_Y = 64;
   private static final int FLAG_ALPHA = 512;
   private static final int FLAG_X = 128;
   private static final int FLAG_SCALE_Y = 8;
   private static final int FLAG_ROTATION_X = 32;
   private static final int FLAG_Y = 256;
   private static final int FLAG_NONE = 0;
   /**
    * onAnimationEnd sets this to null once no animations remain, so it must be set again for a
    * later batch.
    */
   private Animator2.AnimatorListener listener;
   /**
    * Each has* flag records whether its setter was called, so startAnimations only overrides
    * QueueItem defaults that were set explicitly.
    */
   private boolean hasStartDelay;
   private Interpolator interpolator;
   private boolean hasInterpolator;
   /**
    * One proxy serves as both the update listener and the lifecycle listener for every QueueItem
    * this animator starts.
    */
   private PropertyAnimator.AnimatorListenerProxy listenerProxy;
   /**
    * A weak reference, so the animator does not keep the view reachable. Each use checks for null
    * and then skips the view work.
    */
   private final WeakReference<View> viewRef;
   private Runnable stepper;
   /**
    * Running animations keyed by their QueueItem. Entries are added in startAnimations and removed
    * in onAnimationEnd.
    */
   private HashMap<Animator2, PropertyAnimator.PendingAnimation> animations;
   private long duration;
   private boolean hasDuration;
   private long startDelay;
   /**
    * Changes recorded since the last batch started. The list is emptied when a batch starts and on
    * cancel.
    */
   ArrayList<PropertyAnimator.PropertyDelta> pendingOperations;

   PropertyAnimator(View view) {
      this.listener = null;
      this.listenerProxy = new PropertyAnimator.AnimatorListenerProxy();
      this.hasDuration = false;
      this.startDelay = 0L;
      this.hasStartDelay = false;
      this.hasInterpolator = false;
      this.pendingOperations = new ArrayList();
      this.stepper = new AnimatorStepRunnable(this);
      this.animations = new HashMap();
      this.viewRef = new WeakReference(view);
   }

   @Override
   public ViewPropertyAnimatorCompat setDuration(long duration) {
      // Negative durations are rejected with IllegalArgumentException, and zero is accepted.
      if(duration < 0L) {
         byte key = lookupBytes[36];
         throw new IllegalArgumentException(decodeLookup(key, key, key).intern() + duration);
      } else {
         this.hasDuration = true;
         this.duration = duration;
         return this;
      }
   }

   @Override
   public long getDuration() {
      // Without an explicit duration, a fresh QueueItem is built only to report its default
      // duration.
      if(this.hasDuration) {
         return this.duration;
      } else {
         QueueItem animator = new QueueItem();
         return animator.getDuration();
      }
   }

   @Override
   public long getStartDelay() {
      return this.hasStartDelay?this.startDelay:0L;
   }

   @Override
   public ViewPropertyAnimatorCompat setStartDelay(long delay) {
      if(delay < 0L) {
         byte key = lookupBytes[36];
         throw new IllegalArgumentException(decodeLookup(key, key, key).intern() + delay);
      } else {
         this.hasStartDelay = true;
         this.startDelay = delay;
         return this;
      }
   }

   @Override
   public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
      // The flag, not the value, decides whether the interpolator is applied, so even a null is
      // passed on to the QueueItem.
      this.hasInterpolator = true;
      this.interpolator = interpolator;
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat setListener(Animator2.AnimatorListener listener) {
      this.listener = listener;
      return this;
   }

   @Override
   public void start() {
      // Starts the pending batch at once instead of waiting for the posted stepper.
      this.startAnimations();
   }

   @Override
   public void cancel() {
      if(this.animations.size() > 0) {
         // Iterates over a copy of the keys, so the map can change while onEnd runs without
         // breaking the iteration.
         Iterator iterator = ((HashMap)this.animations.clone()).keySet().iterator();

         while(iterator.hasNext()) {
            Animator2 animator = (Animator2)iterator.next();
            animator.onEnd();
         }
      }

      // Also drops changes not yet started and the queued stepper, so no new batch starts from
      // them after cancel.
      this.pendingOperations.clear();
      View view = (View)this.viewRef.get();
      if(view != null) {
         view.removeCallbacks(this.stepper);
      }

   }

   @Override
   public ViewPropertyAnimatorCompat x(float value) {
      // Absolute setters pass their property bit, and animateProperty turns the target into a
      // change from the current value.
      this.animateProperty(128, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat xBy(float value) {
      // The By variants pass the change as given, to be added to the value read now.
      this.animatePropertyBy(128, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat y(float value) {
      this.animateProperty(256, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat yBy(float value) {
      this.animatePropertyBy(256, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotation(float value) {
      this.animateProperty(16, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotationBy(float value) {
      this.animatePropertyBy(16, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotationX(float value) {
      this.animateProperty(32, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotationXBy(float value) {
      this.animatePropertyBy(32, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotationY(float value) {
      this.animateProperty(64, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat rotationYBy(float value) {
      this.animatePropertyBy(64, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat translationX(float value) {
      this.animateProperty(1, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat translationXBy(float value) {
      this.animatePropertyBy(1, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat translationY(float value) {
      this.animateProperty(2, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat translationYBy(float value) {
      this.animatePropertyBy(2, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat scaleX(float value) {
      this.animateProperty(4, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat scaleXBy(float value) {
      this.animatePropertyBy(4, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat scaleY(float value) {
      this.animateProperty(8, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat scaleYBy(float value) {
      this.animatePropertyBy(8, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat alpha(float value) {
      this.animateProperty(512, value);
      return this;
   }

   @Override
   public ViewPropertyAnimatorCompat alphaBy(float value) {
      this.animatePropertyBy(512, value);
      return this;
   }

   /**
    * Takes over the pending list by cloning it and then clearing it, so changes recorded during
    * this start go into the next batch. The mask is the OR of the batch's bits: for example,
    * translationX (1) with alpha (512) gives 513.
    */
   final void startAnimations() {
      // Created with the single value 1.0. Only its animated fraction is read, in
      // onAnimationUpdate.
      QueueItem animator = QueueItem.ofFloat(new float[]{1.0F});
      ArrayList operations = (ArrayList)this.pendingOperations.clone();
      this.pendingOperations.clear();
      int propertyMask = 0;
      int count = operations.size();

      int i;
      for(i = 0; i < count; ++i) {
         PropertyAnimator.PropertyDelta delta = (PropertyAnimator.PropertyDelta)operations.get(i);
         propertyMask |= delta.propertyId;
      }

      // Registered before start so the first update can find its PendingAnimation in the map.
      this.animations.put(animator, new PropertyAnimator.PendingAnimation(propertyMask, operations));
      animator.addUpdateListener(this.listenerProxy);
      animator.addListener(this.listenerProxy);
      if(this.hasStartDelay) {
         animator.setStartDelay(this.startDelay);
      }

      if(this.hasDuration) {
         animator.setDuration(this.duration);
      }

      if(this.hasInterpolator) {
         animator.setInterpolator(this.interpolator);
      }

      animator.start();
   }

   /**
    * Example: if the view's x is 40 and x(100) is called, startValue is 40 and delta is 60, so at
    * fraction 0.5 the view is set to 70.
    */
   private void animateProperty(int propertyId, float targetValue) {
      float currentValue = this.getPropertyValue(propertyId);
      float delta = targetValue - currentValue;
      this.addPropertyOperation(propertyId, currentValue, delta);
   }

   private void animatePropertyBy(int propertyId, float delta) {
      float currentValue = this.getPropertyValue(propertyId);
      this.addPropertyOperation(propertyId, currentValue, delta);
   }

   /**
    * Before recording, strips this property from running animations so an older animation stops
    * writing it. The scan stops at the first animation left with no properties and ends that one
    * through onEnd. Animations that still hold other properties keep running.
    */
   private void addPropertyOperation(int propertyId, float startValue, float delta) {
      if(this.animations.size() > 0) {
         Animator2 animatorToCancel = null;
         Iterator iterator = this.animations.keySet().iterator();

         // This outer loop runs once. The inner break only leaves the scan so that the onEnd step
         // below still runs.
         while(true) {
            while(iterator.hasNext()) {
               Animator2 animator = (Animator2)iterator.next();
               PropertyAnimator.PendingAnimation pending = (PropertyAnimator.PendingAnimation)this.animations.get(animator);
               if(pending.removeProperty(propertyId) && pending.propertyMask == 0) {
                  animatorToCancel = animator;
                  break;
               }
            }

            if(animatorToCancel != null) {
               animatorToCancel.onEnd();
            }
            break;
         }
      }

      PropertyAnimator.PropertyDelta operation = new PropertyAnimator.PropertyDelta(propertyId, startValue, delta);
      this.pendingOperations.add(operation);
      // Removing and then reposting the stepper collapses every call made before the next message
      // pass into one batch. Each start value was still read at call time.
      View view = (View)this.viewRef.get();
      if(view != null) {
         view.removeCallbacks(this.stepper);
         view.post(this.stepper);
      }

   }

   /**
    * Ids outside the ten listed cases fall through the switch and change nothing.
    */
   private void setPropertyValue(int propertyId, float value) {
      View view = (View)this.viewRef.get();
      if(view != null) {
         switch(propertyId) {
         case 1:
            view.setTranslationX(value);
            break;
         case 2:
            view.setTranslationY(value);
            break;
         case 4:
            view.setScaleX(value);
            break;
         case 8:
            view.setScaleY(value);
            break;
         case 16:
            view.setRotation(value);
            break;
         case 32:
            view.setRotationX(value);
            break;
         case 64:
            view.setRotationY(value);
            break;
         case 128:
            view.setX(value);
            break;
         case 256:
            view.setY(value);
            break;
         case 512:
            view.setAlpha(value);
         }
      }

   }

   /**
    * Returns 0 when the view is gone or the id is unknown. In that case animateProperty treats the
    * whole target as the delta.
    */
   private float getPropertyValue(int propertyId) {
      View view = (View)this.viewRef.get();
      if(view != null) {
         switch(propertyId) {
         case 1:
            return view.getTranslationX();
         case 2:
            return view.getTranslationY();
         case 4:
            return view.getScaleX();
         case 8:
            return view.getScaleY();
         case 16:
            return view.getRotation();
         case 32:
            return view.getRotationX();
         case 64:
            return view.getRotationY();
         case 128:
            return view.getX();
         case 256:
            return view.getY();
         case 512:
            return view.getAlpha();
         }
      }

      return 0.0F;
   }

   // Decodes a string from the obfuscated byte table.
   private static String decodeLookup(int lengthSeed, int indexSeed, int valueSeed) {
      // The length is 3 × lengthSeed + 41, the first byte is 65 - 2 × valueSeed, and the start
      // index is 4 - 2 × indexSeed. Each following byte subtracts the next table entry and then 3.
      // indexSeed 0 starts reading at entry 4.
      int current = 65 - valueSeed * 2;
      byte[] source = lookupBytes;
      int index = 4 - indexSeed * 2;
      int length = lengthSeed * 3 + 41;
      int position = 0;
      byte[] result = new byte[length];
      if(source == null) {
         int previous = index;
         ++index;
         current = previous + -current - 3;
      }

      while(true) {
         result[position++] = (byte)current;
         if(position == length) {
            return new String(result, 0);
         }

         byte step = source[index];
         ++index;
         current = current + -step - 3;
      }
   }

   /**
    * Bookkeeping for one running QueueItem: the deltas it applies and a mask of their property
    * bits. removeProperty clears a bit together with its delta, keeping the two in step.
    */
   static class PendingAnimation {
      ArrayList<PropertyAnimator.PropertyDelta> operations;
      int propertyMask;

      PendingAnimation(int propertyMask, ArrayList<PropertyAnimator.PropertyDelta> operations) {
         this.propertyMask = propertyMask;
         this.operations = operations;
      }

      /**
       * Removes the first delta for the property, clears its bit and returns true. It returns
       * false when the bit is not set or no matching delta exists. Example: mask 513 with
       * translationX (1) removed becomes 512.
       */
      boolean removeProperty(int propertyId) {
         if((this.propertyMask & propertyId) != 0 && this.operations != null) {
            int count = this.operations.size();

            for(int i = 0; i < count; ++i) {
               PropertyAnimator.PropertyDelta operation = (PropertyAnimator.PropertyDelta)this.operations.get(i);
               if(operation.propertyId == propertyId) {
                  this.operations.remove(i);
                  this.propertyMask &= ~propertyId;
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      }
   }

   /**
    * One property change. The value at each frame is startValue + delta × fraction.
    */
   static class PropertyDelta {
      int propertyId;
      float startValue;
      float delta;

      PropertyDelta(int propertyId, float startValue, float delta) {
         this.propertyId = propertyId;
         this.startValue = startValue;
         this.delta = delta;
      }
   }

   class AnimatorListenerProxy implements QueueItem.UpdateListener, Animator2.AnimatorListener {
      private AnimatorListenerProxy() {
      }

      @Override
      public void onAnimationUpdate(QueueItem animator) {
         float fraction = animator.getAnimatedFraction();
         PropertyAnimator.PendingAnimation pending = (PropertyAnimator.PendingAnimation)PropertyAnimator.this.animations.get(animator);
         // This first invalidate runs only when the mask holds a bit up to 256, so alpha alone
         // skips it. The view is invalidated again after the values are set.
         if((pending.propertyMask & 511) != 0) {
            View view = (View)PropertyAnimator.this.viewRef.get();
            if(view != null) {
               view.invalidate();
            }
         }

         ArrayList operations = pending.operations;
         if(operations != null) {
            int count = operations.size();

            for(int i = 0; i < count; ++i) {
               PropertyAnimator.PropertyDelta operation = (PropertyAnimator.PropertyDelta)operations.get(i);
               float value = operation.startValue + operation.delta * fraction;
               PropertyAnimator.this.setPropertyValue(operation.propertyId, value);
            }
         }

         View view = (View)PropertyAnimator.this.viewRef.get();
         if(view != null) {
            view.invalidate();
         }

      }

      @Override
      public void onAnimationStart(Animator2 animator) {
         if(PropertyAnimator.this.listener != null) {
            PropertyAnimator.this.listener.onAnimationStart(animator);
         }

      }

      @Override
      public void onAnimationEnd(Animator2 animator) {
         if(PropertyAnimator.this.listener != null) {
            PropertyAnimator.this.listener.onAnimationEnd(animator);
         }

         // Removing the ended animator and then clearing the client listener once the map is empty
         // means one listener covers one round of animations.
         PropertyAnimator.this.animations.remove(animator);
         if(PropertyAnimator.this.animations.isEmpty()) {
            PropertyAnimator.this.listener = null;
         }

      }

      @Override
      public void onAnimationCancel(Animator2 animator) {
         if(PropertyAnimator.this.listener != null) {
            PropertyAnimator.this.listener.onAnimationCancel(animator);
         }

      }

      @Override
      public void onAnimationRepeat(Animator2 animator) {
         if(PropertyAnimator.this.listener != null) {
            PropertyAnimator.this.listener.onAnimationRepeat(animator);
         }

      }
   }
}
