/*
 * Exposes the app's MAPS_RECEIVE permission name as a compile-time constant.
 */
package dr.techbrotherz.womensafety.besafe;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="dr.techbrotherz.womensafety.besafe.permission.MAPS_RECEIVE";
    }
}
