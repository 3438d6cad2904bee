/*
 * Volley retry policy with a fixed 30-second timeout that allows up to three retries, and only
 * when retryable is set; otherwise it throws VolleyErrorExtended.
 */
package network;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.elterix.android.bookerobject.VolleyErrorExtended;

public final class TimeoutRetryPolicy implements RetryPolicy {

	public boolean retryable = false;
	public int retryCount=0;

	@Override
	public int getCurrentTimeout() {
		return 30000;
	}

	@Override
	public int getCurrentRetryCount() {
		return retryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyErrorExtended {
		// The count goes up before the check, even on the call that throws.
		retryCount++;
		// With retryable set, calls 1 to 3 return and call 4 throws; with it unset, the first call
		// throws.
		if (retryable && (retryCount <= 3)) {
			return;
		} else {
			throw new VolleyErrorExtended("Server Timeout!", "The request timed out.");
		}
	}
}
