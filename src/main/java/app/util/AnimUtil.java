package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
    /**
     * The offset (dx, dy) is added to the view's laid-out position, and the animation runs from
     * there back to that position over 1500 ms. Any error is swallowed.
     */
    public static void animateTo(View v, int dx, int dy, Animation.AnimationListener listener){
        try{
            int[] location = new int[2] ;
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            TranslateAnimation animation = new TranslateAnimation(dx,0,dy,0);
            if (listener!= null) animation.setAnimationListener(listener);
            animation.setDuration(1500);
            animation.setRepeatMode(Animation.REVERSE);
            v.startAnimation(animation);
        }catch (Exception e){
        }
    }
    /**
     * Moves by (dx, dy) and back without end, 1000 ms each way, until the view's animation is
     * cleared.
     */
    public static void animateLoop(View v, int dx, int dy) {
        try {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            TranslateAnimation animation = new TranslateAnimation(0, dx, 0, dy);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            v.startAnimation(animation);
        } catch (Exception e) {
        }
    }
}
