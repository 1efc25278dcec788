/* Stand-in for the Facebook SDK's FacebookError: a request the Facebook stand-in cannot make. */
package dr.techbrotherz.womensafety.besafe.fb;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
