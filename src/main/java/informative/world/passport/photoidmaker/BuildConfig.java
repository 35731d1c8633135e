package informative.world.passport.photoidmaker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
