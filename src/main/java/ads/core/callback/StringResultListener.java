/*
 * Callback that reports a result as an action type paired with its string value.
 */
package ads.core.callback;

public interface StringResultListener {

	void onResult(String actionType, String value);

}
