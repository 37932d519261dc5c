package app.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Plays value animators together. With a start delay the delay runs as an animator of its own,
 * and its AnimatorEndListener starts the nodes when it ends.
 */
public final class AnimatorSet2 extends Animator2 {
    /** The animators started and not yet ended or cancelled through this set. */
    final ArrayList<Animator2> playingSet = new ArrayList<Animator2>();
    private final ArrayList<Node> nodes = new ArrayList<Node>();
    private QueueItem delayAnimator;
    private long startDelay;
    private long duration = -1;
    private Interpolator interpolator;

    static final class Node {
        final QueueItem animation;

        Node(QueueItem animation) {
            this.animation = animation;
        }
    }

    public void playTogether(QueueItem... animations) {
        for (QueueItem animation : animations) {
            nodes.add(new Node(animation));
        }
    }

    /**
     * A duration or interpolator set on the set is passed to each node when it starts.
     */
    public void start() {
        playingSet.clear();
        for (Node node : nodes) {
            if (duration >= 0) {
                node.animation.setDuration(duration);
            }
            if (interpolator != null) {
                node.animation.setInterpolator(interpolator);
            }
        }
        if (startDelay > 0) {
            delayAnimator = QueueItem.ofFloat(0f, 1f);
            delayAnimator.setDuration(startDelay);
            delayAnimator.addListener(new AnimatorEndListener(this, new ArrayList<Node>(nodes)));
            delayAnimator.start();
        } else {
            for (Node node : nodes) {
                node.animation.start();
                playingSet.add(node.animation);
            }
        }
    }

    @Override
    public void onCancel() {
        if (delayAnimator != null && delayAnimator.isStarted()) {
            delayAnimator.onCancel();
        }
        for (Animator2 animation : new ArrayList<Animator2>(playingSet)) {
            animation.onCancel();
        }
        playingSet.clear();
    }

    @Override
    public void onEnd() {
        if (delayAnimator != null && delayAnimator.isStarted()) {
            delayAnimator.onCancel();
        }
        for (Node node : nodes) {
            node.animation.onEnd();
        }
        playingSet.clear();
    }

    @Override
    public long getStartDelay() {
        return startDelay;
    }

    @Override
    public AnimatorSet2 setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    @Override
    public AnimatorSet2 setDuration(long duration) {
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
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean isRunning() {
        for (Animator2 animation : playingSet) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
