/*
 * Gives one static API for a View's transform, scroll and position values, so callers need no
 * version check of their own. The public methods choose between the ViewTransformAnimation wrapper
 * and ViewPropertyBase, and ViewPropertyBase only forwards to View.
 */
package app.core;

import android.view.View;

/**
 * Static access to view transform properties. Every accessor checks ViewTransformAnimation.IS_PRE_HONEYCOMB
 * on each call. When it is set, the call goes through ViewTransformAnimation.forView(view);
 * otherwise it goes straight to the View.
 */
public final class ViewPropertyCompat {
	/**
	 * Opacity runs from 0, transparent, to 1, opaque. The getter and setter of each property test
	 * the same flag, so a pair stays on one path while the flag holds.
	 */
	public static float getAlpha(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getAlpha();
		} else {
			return ViewPropertyBase.getAlpha(view);
		}
	}

	/**
	 * Values outside 0 to 1 are passed on unchanged; nothing clamps them here.
	 */
	public static void setAlpha(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setAlpha(value);
		} else {
			ViewPropertyBase.setAlpha(view, value);
		}
	}

	/**
	 * The pivot is the point, in the view's own pixels, about which rotation and scale apply.
	 */
	public static float getPivotX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getPivotX();
		} else {
			return ViewPropertyBase.getPivotX(view);
		}
	}

	/**
	 * On the direct path, setting a pivot makes View stop using its default centre pivot.
	 */
	public static void setPivotX(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setPivotX(value);
		} else {
			ViewPropertyBase.setPivotX(view, value);
		}
	}

	public static float getPivotY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getPivotY();
		} else {
			return ViewPropertyBase.getPivotY(view);
		}
	}

	public static void setPivotY(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setPivotY(value);
		} else {
			ViewPropertyBase.setPivotY(view, value);
		}
	}

	/**
	 * Rotation is in degrees around the pivot, in the screen plane.
	 */
	public static float getRotation(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getRotation();
		} else {
			return ViewPropertyBase.getRotation(view);
		}
	}

	/**
	 * On the direct path, positive degrees turn clockwise.
	 */
	public static void setRotation(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setRotation(value);
		} else {
			ViewPropertyBase.setRotation(view, value);
		}
	}

	/**
	 * RotationX tilts the view around the horizontal axis through the pivot, in degrees.
	 */
	public static float getRotationX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getRotationX();
		} else {
			return ViewPropertyBase.getRotationX(view);
		}
	}

	public static void setRotationX(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setRotationX(value);
		} else {
			ViewPropertyBase.setRotationX(view, value);
		}
	}

	/**
	 * RotationY turns the view around the vertical axis through the pivot, in degrees.
	 */
	public static float getRotationY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getRotationY();
		} else {
			return ViewPropertyBase.getRotationY(view);
		}
	}

	public static void setRotationY(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setRotationY(value);
		} else {
			ViewPropertyBase.setRotationY(view, value);
		}
	}

	/**
	 * Scale factor around the pivot: 1 is unscaled and 0.5 is half size.
	 */
	public static float getScaleX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getScaleX();
		} else {
			return ViewPropertyBase.getScaleX(view);
		}
	}

	/**
	 * Scale 2 doubles the width about pivotX: a 100-pixel view with pivot 0 spans 0 to 200.
	 */
	public static void setScaleX(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setScaleX(value);
		} else {
			ViewPropertyBase.setScaleX(view, value);
		}
	}

	public static float getScaleY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getScaleY();
		} else {
			return ViewPropertyBase.getScaleY(view);
		}
	}

	public static void setScaleY(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setScaleY(value);
		} else {
			ViewPropertyBase.setScaleY(view, value);
		}
	}

	/**
	 * View.getScrollX returns an int that is widened to float here, so only whole-pixel values
	 * come back.
	 */
	public static float getScrollX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getScrollX();
		} else {
			return ViewPropertyBase.getScrollX(view);
		}
	}

	/**
	 * The setters take int pixels, matching View.setScrollX, so any fractional scroll is rounded
	 * by the caller.
	 */
	public static void setScrollX(View view, int value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setScrollX(value);
		} else {
			ViewPropertyBase.setScrollX(view, value);
		}
	}

	/**
	 * Float return over an int View value, as for getScrollX.
	 */
	public static float getScrollY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getScrollY();
		} else {
			return ViewPropertyBase.getScrollY(view);
		}
	}

	public static void setScrollY(View view, int value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setScrollY(value);
		} else {
			ViewPropertyBase.setScrollY(view, value);
		}
	}

	/**
	 * Translation is a pixel offset added to the layout position after layout.
	 */
	public static float getTranslationX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getTranslationX();
		} else {
			return ViewPropertyBase.getTranslationX(view);
		}
	}

	/**
	 * Translation moves only the drawing; the layout bounds and the parent's layout stay
	 * unchanged.
	 */
	public static void setTranslationX(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setTranslationX(value);
		} else {
			ViewPropertyBase.setTranslationX(view, value);
		}
	}

	public static float getTranslationY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getTranslationY();
		} else {
			return ViewPropertyBase.getTranslationY(view);
		}
	}

	public static void setTranslationY(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setTranslationY(value);
		} else {
			ViewPropertyBase.setTranslationY(view, value);
		}
	}

	/**
	 * X equals left plus translationX, so getX moves with translation.
	 */
	public static float getX(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getX();
		} else {
			return ViewPropertyBase.getX(view);
		}
	}

	/**
	 * setX changes translationX to reach the target and leaves the layout position as it is: left
	 * 100 and x 150 give translationX 50.
	 */
	public static void setX(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setX(value);
		} else {
			ViewPropertyBase.setX(view, value);
		}
	}

	public static float getY(View view) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			return ViewTransformAnimation.forView(view).getY();
		} else {
			return ViewPropertyBase.getY(view);
		}
	}

	/**
	 * The same rule applies vertically: top 40 and y 10 give translationY -30.
	 */
	public static void setY(View view, float value) {
		if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
			ViewTransformAnimation.forView(view).setY(value);
		} else {
			ViewPropertyBase.setY(view, value);
		}
	}

	/**
	 * The private constructor allows only static use.
	 */
	private ViewPropertyCompat() {
	}

	/**
	 * Forwards straight to View; these View methods are API level 11 and later, so this class is
	 * only to be reached when IS_PRE_HONEYCOMB is false.
	 */
	static final class ViewPropertyBase {
		private ViewPropertyBase() {
		}

		/**
		 * Each method is a one-line call, so the direct path adds no state or checks.
		 */
		static float getAlpha(View view) {
			return view.getAlpha();
		}

		static void setAlpha(View view, float value) {
			view.setAlpha(value);
		}

		static float getPivotX(View view) {
			return view.getPivotX();
		}

		static void setPivotX(View view, float value) {
			view.setPivotX(value);
		}

		static float getPivotY(View view) {
			return view.getPivotY();
		}

		static void setPivotY(View view, float value) {
			view.setPivotY(value);
		}

		static float getRotation(View view) {
			return view.getRotation();
		}

		static void setRotation(View view, float value) {
			view.setRotation(value);
		}

		static float getRotationX(View view) {
			return view.getRotationX();
		}

		static void setRotationX(View view, float value) {
			view.setRotationX(value);
		}

		static float getRotationY(View view) {
			return view.getRotationY();
		}

		static void setRotationY(View view, float value) {
			view.setRotationY(value);
		}

		static float getScaleX(View view) {
			return view.getScaleX();
		}

		static void setScaleX(View view, float value) {
			view.setScaleX(value);
		}

		static float getScaleY(View view) {
			return view.getScaleY();
		}

		static void setScaleY(View view, float value) {
			view.setScaleY(value);
		}

		static float getScrollX(View view) {
			return view.getScrollX();
		}

		static void setScrollX(View view, int value) {
			view.setScrollX(value);
		}

		/**
		 * Widens int to float, as the outer getScrollY does.
		 */
		static float getScrollY(View view) {
			return view.getScrollY();
		}

		static void setScrollY(View view, int value) {
			view.setScrollY(value);
		}

		static float getTranslationX(View view) {
			return view.getTranslationX();
		}

		static void setTranslationX(View view, float value) {
			view.setTranslationX(value);
		}

		static float getTranslationY(View view) {
			return view.getTranslationY();
		}

		static void setTranslationY(View view, float value) {
			view.setTranslationY(value);
		}

		/**
		 * View computes getX as left plus translationX.
		 */
		static float getX(View view) {
			return view.getX();
		}

		static void setX(View view, float value) {
			view.setX(value);
		}

		static float getY(View view) {
			return view.getY();
		}

		/**
		 * View.setY sets translationY to y minus top.
		 */
		static void setY(View view, float value) {
			view.setY(value);
		}
	}
}
