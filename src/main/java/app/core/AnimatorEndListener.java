package app.core;

import java.util.ArrayList;

class AnimatorEndListener extends DbCallbacks
{

    private final ArrayList pending;
    final AnimatorSet2 outer;
    // Set once the animation is cancelled; the pending nodes are then not canceled.
    boolean canceled;

    AnimatorEndListener(AnimatorSet2 animatorSet, ArrayList arraylist)
    {
        super();
        outer = animatorSet;
        canceled = false;
        pending = arraylist;
    }

    @Override
    public void onAnimationCancel(Animator2 animator2)
    {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator2 animator2)
    {
        if (canceled)
        {
            return;
        }
        // The size is read once, so nodes added to the list during the loop are not canceled.
        int j = pending.size();
        for (int i = 0; i < j; i++)
        {
            AnimatorSet2.Node node = (AnimatorSet2.Node) pending.get(i);
            node.animation.start();
            outer.playingSet.add(node.animation);
        }

    }
}
