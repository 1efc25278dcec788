/*
 * Stand-in for the Facebook SDK's DialogError, the error of the sign-in dialog. The Facebook
 * stand-in signs in without a dialog, so it never raises one.
 */
package dr.techbrotherz.womensafety.besafe.fb;

public class DialogError extends Throwable {
}
