/* Stand-in for the org.linphone.mediastream.Log of the Linphone SDK, which no registry here
 * serves: joins its items into one line for android.util.Log. */
package org.linphone.mediastream;

public final class Log {
	private static final String TAG = "Linphone";

	private static String join(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) {
			sb.append(o);
		}
		return sb.toString();
	}

	public static void i(Object... objects) {
		android.util.Log.i(TAG, join(objects));
	}

	public static void e(Object... objects) {
		android.util.Log.e(TAG, join(objects));
	}
}
