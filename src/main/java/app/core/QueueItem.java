package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The value animator. It runs a fraction from 0 to 1 over its duration on the frames of the
 * starting thread's looper, shapes it with the interpolator, has its PropertyValues compute their
 * values and tells the update listeners. The object animators (ObjectPropertyAnimator,
 * PropertyAnimator2) write the values to a target, FrameTicker replaces the frame step, and the
 * view property animators use a bare instance as a 0..1 clock.
 */
public class QueueItem extends Animator2 {

    /** Repeat modes: start again from the beginning, or run backwards every other time. */
    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    /** Repeat count that never ends. */
    public static final int INFINITE = -1;

    // Values of started: waiting for its first frame, running, or given a play time before it.
    static final int STOPPED = 0;
    static final int RUNNING = 1;
    static final int SEEKED = 2;

    private static final int MSG_START = 0;
    private static final int MSG_FRAME = 1;
    /** Milliseconds between two frames. */
    private static final long FRAME_DELAY = 10;

    // Per-thread lists: started and waiting for the handler, waiting out their start delay, delay
    // over on this frame, running, and finished on this frame.
    private static final ThreadLocal pendingQueue = new PendingItemThreadLocal();
    private static final ThreadLocal delayedQueue = new PendingItemThreadLocalAlt();
    private static final ThreadLocal readyQueue = new PendingListLocal();
    private static final ThreadLocal runningQueue = new PendingQueueLocal();
    private static final ThreadLocal endingQueue = new ListThreadLocal();
    private static final ThreadLocal<FrameHandler> frameHandler = new ThreadLocal<FrameHandler>();

    private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /** Clock time at which the current iteration began. */
    long startTime;
    /** Play time to resume from on the first frame, or -1. */
    long pendingStart = -1;
    int started = STOPPED;
    /** Cleared whenever the values or the target change, so initialize runs again. */
    boolean initialized;
    PropertyValues[] allValues;
    HashMap<String, PropertyValues> valuesByName;

    private boolean playingBackwards;
    private int currentIteration;
    private float currentFraction;
    private boolean delayStarted;
    private long delayStartTime;
    private boolean running;
    private boolean startCalled;
    private long duration = 300;
    private long startDelay;
    private int repeatCount;
    private int repeatMode = RESTART;
    private Interpolator interpolator = DEFAULT_INTERPOLATOR;
    private ArrayList<UpdateListener> updateListeners;

    public interface UpdateListener {
        void onAnimationUpdate(QueueItem animation);
    }

    public QueueItem() {
    }

    public static QueueItem ofFloat(float... values) {
        QueueItem anim = new QueueItem();
        anim.setFloatValues(values);
        return anim;
    }

    public void setIntValues(int... values) {
        if (values == null || values.length == 0) {
            return;
        }
        if (allValues == null || allValues.length == 0) {
            setValues(PropertyValues.of("", values));
        } else {
            allValues[0].setIntValues(values);
        }
        initialized = false;
    }

    public void setFloatValues(float... values) {
        if (values == null || values.length == 0) {
            return;
        }
        if (allValues == null || allValues.length == 0) {
            setValues(PropertyValues.of("", values));
        } else {
            allValues[0].setFloatValues(values);
        }
        initialized = false;
    }

    public void setObjectValues(Object... values) {
        if (values == null || values.length == 0) {
            return;
        }
        if (allValues == null || allValues.length == 0) {
            setValues(PropertyValues.of("", (Evaluator) null, values));
        } else {
            allValues[0].setObjectValues(values);
        }
        initialized = false;
    }

    public void setValues(PropertyValues... values) {
        allValues = values;
        valuesByName = new HashMap<String, PropertyValues>(values.length);
        for (PropertyValues value : values) {
            valuesByName.put(value.getPropertyName(), value);
        }
        initialized = false;
    }

    /**
     * Sets the evaluator of the first PropertyValues; without values there is nothing to set.
     */
    public void setEvaluator(Evaluator evaluator) {
        if (evaluator != null && allValues != null && allValues.length > 0) {
            allValues[0].setEvaluator(evaluator);
        }
    }

    /**
     * Runs once before the first frame; subclasses bind their target here first.
     */
    void initialize() {
        if (!initialized) {
            if (allValues != null) {
                for (PropertyValues value : allValues) {
                    value.init();
                }
            }
            initialized = true;
        }
    }

    /**
     * Hooks for reading the start and end values from the target; the object animators fill them.
     */
    public void setupStartValues() {
    }

    public void setupEndValues() {
    }

    @Override
    public QueueItem setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("negative duration: " + duration);
        }
        this.duration = duration;
        return this;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getStartDelay() {
        return startDelay;
    }

    @Override
    public QueueItem setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /**
     * A null interpolator means linear.
     */
    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public float getAnimatedFraction() {
        return currentFraction;
    }

    public void addUpdateListener(UpdateListener listener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<UpdateListener>();
        }
        updateListeners.add(listener);
    }

    @Override
    public boolean isRunning() {
        return started == RUNNING || running;
    }

    @Override
    public boolean isStarted() {
        return startCalled;
    }

    /**
     * Starts on the calling thread's looper. Without a start delay the first value is applied at
     * once and the start listeners are told before this returns.
     */
    public void start() {
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("animators run only on looper threads");
        }
        playingBackwards = false;
        currentIteration = 0;
        started = STOPPED;
        startCalled = true;
        delayStarted = false;
        queue(pendingQueue).add(this);
        if (startDelay == 0) {
            seek(0);
            started = STOPPED;
            running = true;
            notifyStart();
        }
        handler().sendEmptyMessage(MSG_START);
    }

    /**
     * Stops where it is; cancel listeners are told, then end listeners.
     */
    @Override
    public void onCancel() {
        if (started != STOPPED || queue(pendingQueue).contains(this) || queue(delayedQueue).contains(this)) {
            if (running && listeners != null) {
                for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                    listener.onAnimationCancel(this);
                }
            }
            finishRun();
        }
    }

    /**
     * Jumps to the final value (the start value after an odd number of reversed repeats) and ends.
     */
    @Override
    public void onEnd() {
        if (!queue(runningQueue).contains(this) && !queue(pendingQueue).contains(this)) {
            delayStarted = false;
            beginRun();
        } else if (!initialized) {
            initialize();
        }
        animateValue(repeatCount > 0 && (repeatCount & 1) == 1 ? 0f : 1f);
        finishRun();
    }

    /**
     * One frame: works out the fraction of the current iteration, handles repeats and returns
     * true once the last iteration is done.
     */
    boolean tick(long currentTime) {
        boolean done = false;
        if (started == STOPPED) {
            started = RUNNING;
            if (pendingStart < 0) {
                startTime = currentTime;
            } else {
                startTime = currentTime - pendingStart;
                pendingStart = -1;
            }
        }
        if (started == RUNNING || started == SEEKED) {
            float fraction = duration > 0 ? (float) (currentTime - startTime) / duration : 1f;
            if (fraction >= 1f) {
                if (currentIteration < repeatCount || repeatCount == INFINITE) {
                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onAnimationRepeat(this);
                        }
                    }
                    if (repeatMode == REVERSE) {
                        playingBackwards = !playingBackwards;
                    }
                    currentIteration += (int) fraction;
                    fraction = fraction % 1f;
                    startTime += duration;
                } else {
                    done = true;
                    fraction = Math.min(fraction, 1f);
                }
            }
            if (playingBackwards) {
                fraction = 1f - fraction;
            }
            animateValue(fraction);
        }
        return done;
    }

    void animateValue(float fraction) {
        fraction = interpolator.getInterpolation(fraction);
        currentFraction = fraction;
        if (allValues != null) {
            for (PropertyValues value : allValues) {
                value.calculateValue(fraction);
            }
        }
        if (updateListeners != null) {
            for (int i = 0; i < updateListeners.size(); i++) {
                updateListeners.get(i).onAnimationUpdate(this);
            }
        }
    }

    /**
     * The copy is not started and has its own update listeners and values.
     */
    @Override
    public QueueItem clone() {
        QueueItem anim = (QueueItem) super.clone();
        if (updateListeners != null) {
            anim.updateListeners = new ArrayList<UpdateListener>(updateListeners);
        }
        anim.pendingStart = -1;
        anim.playingBackwards = false;
        anim.currentIteration = 0;
        anim.initialized = false;
        anim.started = STOPPED;
        anim.delayStarted = false;
        anim.running = false;
        anim.startCalled = false;
        if (allValues != null) {
            anim.allValues = new PropertyValues[allValues.length];
            anim.valuesByName = new HashMap<String, PropertyValues>(allValues.length);
            for (int i = 0; i < allValues.length; i++) {
                PropertyValues copy = allValues[i].clone();
                anim.allValues[i] = copy;
                anim.valuesByName.put(copy.getPropertyName(), copy);
            }
        }
        return anim;
    }

    private void seek(long playTime) {
        initialize();
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (started != RUNNING) {
            pendingStart = playTime;
            started = SEEKED;
        }
        startTime = now - playTime;
        tick(now);
    }

    private void notifyStart() {
        if (listeners != null) {
            for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                listener.onAnimationStart(this);
            }
        }
    }

    private void beginRun() {
        initialize();
        queue(runningQueue).add(this);
        if (startDelay > 0) {
            notifyStart();
        }
    }

    private void finishRun() {
        queue(runningQueue).remove(this);
        queue(pendingQueue).remove(this);
        queue(delayedQueue).remove(this);
        started = STOPPED;
        if (running && listeners != null) {
            for (AnimatorListener listener : new ArrayList<AnimatorListener>(listeners)) {
                listener.onAnimationEnd(this);
            }
        }
        running = false;
        startCalled = false;
    }

    /**
     * True once the start delay has passed; the first call only notes the time.
     */
    private boolean delayOver(long currentTime) {
        if (!delayStarted) {
            delayStarted = true;
            delayStartTime = currentTime;
        } else {
            long elapsed = currentTime - delayStartTime;
            if (elapsed > startDelay) {
                startTime = currentTime - (elapsed - startDelay);
                started = RUNNING;
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<QueueItem> queue(ThreadLocal local) {
        return (ArrayList<QueueItem>) local.get();
    }

    private static FrameHandler handler() {
        FrameHandler handler = frameHandler.get();
        if (handler == null || handler.getLooper() != Looper.myLooper()) {
            handler = new FrameHandler(Looper.myLooper());
            frameHandler.set(handler);
        }
        return handler;
    }

    /**
     * Moves started animators into the running list and steps them every FRAME_DELAY ms while any
     * is running or waiting out its delay.
     */
    private static final class FrameHandler extends Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ArrayList<QueueItem> running = queue(runningQueue);
            ArrayList<QueueItem> delayed = queue(delayedQueue);
            boolean callAgain = true;
            switch (msg.what) {
                case MSG_START:
                    // A frame message is already on its way when something is running.
                    if (running.size() > 0 || delayed.size() > 0) {
                        callAgain = false;
                    }
                    ArrayList<QueueItem> pending = queue(pendingQueue);
                    while (pending.size() > 0) {
                        ArrayList<QueueItem> copy = new ArrayList<QueueItem>(pending);
                        pending.clear();
                        for (QueueItem anim : copy) {
                            if (anim.startDelay == 0) {
                                anim.beginRun();
                            } else {
                                delayed.add(anim);
                            }
                        }
                    }
                    // fall through to the first frame
                case MSG_FRAME:
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    ArrayList<QueueItem> ready = queue(readyQueue);
                    ArrayList<QueueItem> ending = queue(endingQueue);
                    for (QueueItem anim : new ArrayList<QueueItem>(delayed)) {
                        if (anim.delayOver(now)) {
                            ready.add(anim);
                        }
                    }
                    for (QueueItem anim : ready) {
                        anim.beginRun();
                        anim.running = true;
                        delayed.remove(anim);
                    }
                    ready.clear();
                    // A listener may end other animators during a frame, so the count is rechecked.
                    int count = running.size();
                    int i = 0;
                    while (i < count) {
                        QueueItem anim = running.get(i);
                        if (anim.tick(now)) {
                            ending.add(anim);
                        }
                        if (running.size() == count) {
                            ++i;
                        } else {
                            --count;
                            ending.remove(anim);
                        }
                    }
                    for (QueueItem anim : new ArrayList<QueueItem>(ending)) {
                        anim.finishRun();
                    }
                    ending.clear();
                    if (callAgain && (!running.isEmpty() || !delayed.isEmpty())) {
                        sendEmptyMessageDelayed(MSG_FRAME,
                                Math.max(0, FRAME_DELAY - (AnimationUtils.currentAnimationTimeMillis() - now)));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
