/*
 * Animates a view's translation, scale, rotation, position and alpha through a chainable API. Each
 * property call records the current value and the change as a PropertySetup in pendingProperties,
 * then reposts startAction on the view. startAnimation moves the whole batch into one QueueItem,
 * and each update applies start + delta × fraction through viewHelper. activeAnimators maps every
 * running animator to the properties it still owns. A newer request for a property therefore
 * removes that property from older animators, and the outer listener is cleared once no animators
 * remain.
 */
package app.core;

import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ViewPropertyAnimatorBase extends ViewPropertyAnimatorCompat {

	/**
	 * Registered on every animator this class starts. It forwards lifecycle events to the outer
	 * listener when one is set, and applies property values on each update.
	 */
	class ListenerProxy implements Animator2.AnimatorListener,
			QueueItem.UpdateListener {
		@Override
		public void onAnimationCancel(Animator2 animation) {
			if (ViewPropertyAnimatorBase.this.listener != null) {
				ViewPropertyAnimatorBase.this.listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator2 animation) {
			if (ViewPropertyAnimatorBase.this.listener != null) {
				ViewPropertyAnimatorBase.this.listener.onAnimationEnd(animation);
			}
			// Once the last running animator ends, the outer listener is dropped, so a listener
			// set for one batch does not reach batches started later.
			ViewPropertyAnimatorBase.this.activeAnimators.remove(animation);
			if (ViewPropertyAnimatorBase.this.activeAnimators.isEmpty()) {
				ViewPropertyAnimatorBase.this.listener = null;
			}
		}

		@Override
		public void onAnimationRepeat(Animator2 animation) {
			if (ViewPropertyAnimatorBase.this.listener != null) {
				ViewPropertyAnimatorBase.this.listener.onAnimationRepeat(animation);
			}
		}

		@Override
		public void onAnimationStart(Animator2 animation) {
			if (ViewPropertyAnimatorBase.this.listener != null) {
				ViewPropertyAnimatorBase.this.listener.onAnimationStart(animation);
			}
		}

		@Override
		public void onAnimationUpdate(QueueItem animation) {
			float multiplier = animation.getAnimatedFraction();
			// The entry is put into the map in startAnimation before the listeners are attached,
			// so it exists while the animator runs.
			PendingAnimation pendingAnim = ViewPropertyAnimatorBase.this.activeAnimators
					.get(animation);
			// 0x1ff covers every property bit except ALPHA (0x200).
			if ((pendingAnim.propertyMask & 0x1ff) != 0) {
				View view = ViewPropertyAnimatorBase.this.viewRef.get();
				if (view != null) {
					view.invalidate();
				}
			}
			ArrayList<PropertySetup> propertySetups = pendingAnim.setups;
			if (propertySetups != null) {
				int len = propertySetups.size();
				for (int i = 0; i < len; ++i) {
					PropertySetup propertySetup = propertySetups.get(i);
					// Linear in the fraction. For example, with start 10, delta 30 and fraction
					// 0.5, the value is 10 + 30 × 0.5 = 25.
					float value = propertySetup.startValue
							+ propertySetup.delta * multiplier;
					ViewPropertyAnimatorBase.this.applyPropertyValue(
							propertySetup.property, value);
				}
			}
			View view = ViewPropertyAnimatorBase.this.viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	/**
	 * Properties still driven by one running animator. propertyMask is the bitwise OR of the
	 * property bits in setups.
	 */
	static class PendingAnimation {
		int propertyMask;
		ArrayList<PropertySetup> setups;

		PendingAnimation(int propertyMask, ArrayList<PropertySetup> setups) {
			this.setups = setups;
			this.propertyMask = propertyMask;
		}

		/**
		 * Removes only the first setup with this bit and clears that bit from the mask. It returns
		 * false when the bit is absent or no setup matches. For example, mask 0x0005 with property
		 * 0x0004 leaves mask 0x0001 and returns true.
		 */
		boolean removeProperty(int property) {
			if ((this.propertyMask & property) != 0 && this.setups != null) {
				int len = this.setups.size();
				for (int i = 0; i < len; ++i) {
					if (this.setups.get(i).property == property) {
						this.setups.remove(i);
						this.propertyMask = (this.propertyMask & ~property);
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * One property's animation: its bit, the value at queue time and the total change to apply by
	 * fraction 1.
	 */
	static class PropertySetup {
		float delta;
		int property;
		float startValue;

		PropertySetup(int property, float startVal, float delta) {
			this.property = property;
			this.startValue = startVal;
			this.delta = delta;
		}
	}

	/**
	 * Each property is a single bit so that groups of properties fit in an int mask. NONE is the
	 * empty mask.
	 */
	private final static int NONE = 0x0000;
	private final static int TRANSLATION_X = 0x0001;
	private final static int TRANSLATION_Y = 0x0002;
	private final static int SCALE_X = 0x0004;
	private final static int SCALE_Y = 0x0008;
	private final static int ROTATION = 0x0010;
	private final static int ROTATION_X = 0x0020;
	private final static int ROTATION_Y = 0x0040;
	private final static int X = 0x0080;
	private final static int Y = 0x0100;
	private final static int ALPHA = 0x0200;

	private final static int ALL_PROPERTIES_MASK = 0x01ff;

	/**
	 * Duration, start delay and interpolator are applied to a new animator only when their flag is
	 * set; otherwise the animator keeps its own defaults.
	 */
	private boolean hasDuration = false;

	private long startDelay = 0;
	private boolean hasStartDelay = false;
	private boolean hasInterpolator = false;
	private Animator2.AnimatorListener listener = null;
	private ListenerProxy internalListener = new ListenerProxy();
	/**
	 * Held weakly, so a pending animation does not keep the view alive. Every use checks for null.
	 */
	private final WeakReference<View> viewRef;
	private final ViewTransformAnimation viewHelper;
	/**
	 * Setups queued since the last start. startAnimation takes a copy and clears this list.
	 */
	ArrayList<PropertySetup> pendingProperties = new ArrayList<PropertySetup>();
	/**
	 * The single runnable posted to the view. Removing it before each post keeps at most one
	 * pending start.
	 */
	private Runnable startAction = new CallbackRunnable(this);
	/**
	 * Maps each running animator to the properties it still animates. Entries are removed when the
	 * animator ends.
	 */
	private HashMap<Animator2, PendingAnimation> activeAnimators = new HashMap<Animator2, PendingAnimation>();
	private long duration;

	private Interpolator interpolator;

	ViewPropertyAnimatorBase(View view) {
		this.viewRef = new WeakReference<View>(view);
		this.viewHelper = ViewTransformAnimation.forView(view);
	}

	@Override
	public ViewPropertyAnimatorCompat alpha(float value) {
		animatePropertyTo(ALPHA, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat alphaBy(float value) {
		animatePropertyBy(ALPHA, value);
		return this;
	}

	@Override
	public void cancel() {
		if (this.activeAnimators.size() > 0) {
			Iterator<Animator2> eit = ((HashMap<Animator2, PendingAnimation>) this.activeAnimators
					.clone()).keySet().iterator();
			while (eit.hasNext()) {
				eit.next().onEnd();
			}
		}
		this.pendingProperties.clear();
		View view = this.viewRef.get();
		if (view != null) {
			view.removeCallbacks(this.startAction);
		}
	}

	private static final byte[] ENCODED_BYTES = new byte[] {
		127, 12, 28, -70, -48, 2, -7, 9, // 0..7
		-22, 2, -6, -4, 80, -70, -1, -16, // 8..15
		-3, -4, -8, 81, -75, 4, -24, 14, // 16..23
		66, -81, 6, -5, 3, -22, 8, -16, // 24..31
		14, 66, -71, -20, 0, 14, -22, 8, // 32..39
		-9, -2, 49, 23 // 40..43
	};

	private static int SEED = 160;

	// Decodes an obfuscated string from ENCODED_BYTES.
	private static String decodeString(int startSeed, int lengthSeed, int indexSeed) {
		int i = 4 - indexSeed * 4;
		int j = 65 - startSeed * 2;
		int k = 41 + lengthSeed * 2;
		byte[] source = ENCODED_BYTES;
		byte[] tmpOut = new byte[k];
		int m = 0;
		int n = k - 1;
		if (source == null) {
			int i1 = i;
			i++;
			j = i1 + -j + -3;
		}
		while (true) {
			tmpOut[m] = (byte) j;
			if (m == n) {
				break;
			}
			int i1 = m + 1;
			int i2 = source[i];
			i++;
			j += -i2 + -3;
			m = i1;
		}
		String str = new String(tmpOut, 0);
		return str;
	}

	@Override
	public ViewPropertyAnimatorCompat rotation(float value) {
		animatePropertyTo(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationBy(float value) {
		animatePropertyBy(ROTATION, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationX(float value) {
		animatePropertyTo(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationXBy(float value) {
		animatePropertyBy(ROTATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationY(float value) {
		animatePropertyTo(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat rotationYBy(float value) {
		animatePropertyBy(ROTATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationX(float value) {
		animatePropertyTo(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationXBy(float value) {
		animatePropertyBy(TRANSLATION_X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationY(float value) {
		animatePropertyTo(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat translationYBy(float value) {
		animatePropertyBy(TRANSLATION_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat x(float value) {
		animatePropertyTo(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat xBy(float value) {
		animatePropertyBy(X, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat y(float value) {
		animatePropertyTo(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat yBy(float value) {
		animatePropertyBy(Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat scaleX(float value) {
		animatePropertyTo(SCALE_X, value);
		return this;

	}

	@Override
	public ViewPropertyAnimatorCompat scaleXBy(float value) {
		animatePropertyBy(SCALE_X, value);
		return this;

	}

	@Override
	public ViewPropertyAnimatorCompat scaleY(float value) {
		animatePropertyTo(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat scaleYBy(float value) {
		animatePropertyBy(SCALE_Y, value);
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat setDuration(long value) {
		// Only negative values are rejected, and the value is appended to the exception message.
		// Zero is accepted.
		if (value < 0) {
			throw new IllegalArgumentException((decodeString(ENCODED_BYTES[36],
					ENCODED_BYTES[36], ENCODED_BYTES[36]).intern())
					+ value);
		} else {
			this.hasDuration = true;
			this.duration = value;
			return this;
		}
	}

	@Override
	public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) {
		// A null interpolator still sets the flag, so null is passed on to the next animator.
		this.hasInterpolator = true;
		this.interpolator = value;
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat setListener(Animator2.AnimatorListener value) {
		// Replaces any earlier listener. ListenerProxy clears it once all running animators have
		// ended.
		this.listener = value;
		return this;
	}

	@Override
	public ViewPropertyAnimatorCompat setStartDelay(long value) {
		if (value < 0) {
			throw new IllegalArgumentException((decodeString(ENCODED_BYTES[36],
					ENCODED_BYTES[36], ENCODED_BYTES[36]).intern())
					+ value);
		} else {
			this.hasStartDelay = true;
			this.startDelay = value;
			return this;
		}
	}

	/**
	 * The copy-then-clear order means properties queued during or after this call go to the next
	 * batch, not this one.
	 */
	final void startAnimation() {
		QueueItem animatorSet = QueueItem.ofFloat(new float[] { 1.0F });
		ArrayList<PropertySetup> tempProperties = (ArrayList<PropertySetup>) this.pendingProperties
				.clone();
		this.pendingProperties.clear();
		int propertyMask = 0;
		int propertyCount = tempProperties.size();
		// Combines the batch's bits. For example, TRANSLATION_X and ALPHA give 0x0001 | 0x0200 =
		// 0x0201.
		for (int i = 0; i < propertyCount; ++i) {
			propertyMask |= tempProperties.get(i).property;
		}
		this.activeAnimators.put(animatorSet, new PendingAnimation(
				propertyMask, tempProperties));
		animatorSet.addUpdateListener(this.internalListener);
		animatorSet.addListener(this.internalListener);
		// Settings are applied before start so that the animator uses them from its first frame.
		if (hasStartDelay) {
			animatorSet.setStartDelay(startDelay);
		}
		if (hasDuration) {
			animatorSet.setDuration(duration);
		}
		if (hasInterpolator) {
			animatorSet.setInterpolator(interpolator);
		}
		animatorSet.start();
	}

	/**
	 * The change is measured from the value at queue time. For example, current alpha 0.2 with
	 * target 1.0 gives delta 0.8.
	 */
	private void animatePropertyTo(int constantValue, float value) {
		float fromValue = getPropertyValue(constantValue);
		float deltaValue = value - fromValue;
		queuePropertyAnimation(constantValue, fromValue, deltaValue);
	}

	/**
	 * The given value is used directly as the change, added to the current value.
	 */
	private void animatePropertyBy(int constantValue, float value) {
		float fromValue = getPropertyValue(constantValue);
		queuePropertyAnimation(constantValue, fromValue, value);
	}

	private void queuePropertyAnimation(int propertyConstant, float fromValue,
			float deltaValue) {
		// Removes this property from running animators. The loop stops at the first animator whose
		// mask becomes empty by this removal; that animator is ended after the loop, so the map is
		// not touched during iteration. Animators that still own other properties keep running
		// without this property.
		if (this.activeAnimators.size() > 0) {
			Animator2 animatorToCancel = null;
			Iterator<Animator2> pit = this.activeAnimators.keySet().iterator();
			while (true) {
				if (!pit.hasNext()) {
					break;
				}
				Animator2 runningAnim = pit.next();
				PendingAnimation info = this.activeAnimators.get(runningAnim);
				if (info.removeProperty(propertyConstant) && info.propertyMask == 0) {
					animatorToCancel = runningAnim;
					break;
				}
			}
			if (animatorToCancel != null) {
				animatorToCancel.onEnd();
			}
		}
		PropertySetup setup = new PropertySetup(propertyConstant, fromValue,
				deltaValue);
		this.pendingProperties.add(setup);
		View view = this.viewRef.get();
		if (view != null) {
			// Reposting delays the start to the view's message queue, so several property calls
			// made together share one animator.
			view.removeCallbacks(this.startAction);
			view.post(this.startAction);
		}
	}

	private void applyPropertyValue(int propertyConstant, float value) {
		// Unknown property values match no case and are ignored.
		switch (propertyConstant) {
		case TRANSLATION_X:
			viewHelper.setTranslationX(value);
			break;
		case TRANSLATION_Y:
			viewHelper.setTranslationY(value);
			break;
		case SCALE_X:
			viewHelper.setScaleX(value);
			break;
		case SCALE_Y:
			viewHelper.setScaleY(value);
			break;
		case ROTATION:
			viewHelper.setRotation(value);
			break;
		case ROTATION_X:
			viewHelper.setRotationX(value);
			break;
		case ROTATION_Y:
			viewHelper.setRotationY(value);
			break;
		case X:
			viewHelper.setX(value);
			break;
		case Y:
			viewHelper.setY(value);
			break;
		case ALPHA:
			viewHelper.setAlpha(value);
			break;
		}
	}

	private float getPropertyValue(int propertyConstant) {
		// Unknown property values read as 0.
		float value = 0;
		switch (propertyConstant) {
		case TRANSLATION_X:
			value = viewHelper.getTranslationX();
			break;
		case TRANSLATION_Y:
			value = viewHelper.getTranslationY();
			break;
		case SCALE_X:
			value = viewHelper.getScaleX();
			break;
		case SCALE_Y:
			value = viewHelper.getScaleY();
			break;
		case ROTATION:
			value = viewHelper.getRotation();
			break;
		case ROTATION_X:
			value = viewHelper.getRotationX();
			break;
		case ROTATION_Y:
			value = viewHelper.getRotationY();
			break;
		case X:
			value = viewHelper.getX();
			break;
		case Y:
			value = viewHelper.getY();
			break;
		case ALPHA:
			value = viewHelper.getAlpha();
			break;
		}
		return value;
	}

	@Override
	public void start() {
		View view = this.viewRef.get();
		if (view != null) {
			view.removeCallbacks(this.startAction);
		}
		startAnimation();
	}

	@Override
	public long getDuration() {
		// When no duration was set, a fresh QueueItem's default duration is reported.
		return this.hasDuration != false ? this.duration
				: new QueueItem().getDuration();
	}

	@Override
	public long getStartDelay() {
		// Reports 0 when no start delay was set.
		return hasStartDelay != false ? this.startDelay : 0;
	}
}
