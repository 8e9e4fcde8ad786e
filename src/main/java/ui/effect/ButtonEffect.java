/*
 * Shrinks a tapped view to 0.8 scale and fades it to 0.5 alpha over 300 ms with the view's
 * ViewPropertyAnimator. Each played view is recorded so stop() can cancel it, and nothing here
 * animates it back.
 */
package ui.effect;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Tap effect for tiles and level buttons: the tapped view shrinks and fades. The callers set scale
 * and alpha back to 1 once the effect has been seen.
 */
public class ButtonEffect {

    private static final float SCALE = 0.8f;
    private static final float ALPHA = 0.5f;
    private static final long DURATION = 300;

    /**
     * Views whose effect may still be running, so stop() can end them.
     */
    private final ArrayList<View> playing = new ArrayList<View>();

    /**
     * The context is ignored, and every call returns a new instance with its own empty list, so
     * stop() reaches only views played through that instance.
     */
    public static ButtonEffect with(Context context) {
        return new ButtonEffect();
    }

    public void play(View view) {
        // A view played twice is listed twice, and the list only empties in stop().
        playing.add(view);
        view.animate().scaleX(SCALE).scaleY(SCALE).alpha(ALPHA).setDuration(DURATION).start();
    }

    /**
     * Ends every effect still running, leaving each view where its animation stopped.
     */
    public void stop() {
        for (View view : playing) {
            view.animate().cancel();
        }
        playing.clear();
    }
}
