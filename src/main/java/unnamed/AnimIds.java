package unnamed;

/**
 * AppCompat's fade animations (R.anim) under the name the app's code uses.
 */
public final class AnimIds {
    public static final int abc_fade_in = R.anim.abc_fade_in;
    public static final int abc_fade_out = R.anim.abc_fade_out;
}
