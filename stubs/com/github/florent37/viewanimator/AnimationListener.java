// Stand-in for ViewAnimator's com.github.florent37.viewanimator.AnimationListener.
package com.github.florent37.viewanimator;

public class AnimationListener {
    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
