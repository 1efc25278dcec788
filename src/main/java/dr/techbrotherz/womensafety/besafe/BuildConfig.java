package dr.techbrotherz.womensafety.besafe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
