/*
 * Routes the results of an asynchronous call to the Controller it was built with. A ResponseEvent
 * goes to handleResponse and any other object goes to handleFailure. An ErrorInfo first closes
 * dialog 2, then sets the login button and a toast according to its accountId.
 */
package app.core;

final class LoginEventHandler implements ResultListener {

	// Encoded string table read by decodeString
	private static final byte[] STRING_DATA = {23, -7, -48, -25, -8, -11, 18, -14, 0, 2, 2, -18, -4, -2, 8, -5};
	private static int stringSeed = 147;

	private Controller activity;

	LoginEventHandler(Controller a) {
		activity = a;
	}

	// Decodes an entry of STRING_DATA
	private static String decodeString(int lengthBase, int indexBase, int valueBase) {
		int value = 105 - valueBase * 3;
		byte[] data = STRING_DATA;
		int index = indexBase + 4;
		int pos = 0;
		int length = lengthBase * 2 + 13;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = last + -value - 3;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			value = value + -data[index] - 3;
		}
	}

	@Override
	public final void onResult(Object value) {

		if (value instanceof ResponseEvent) {
			activity.handleResponse((ResponseEvent) value);
		} else {
			// Any other object counts as a failure, and so does null, because instanceof is false
			// for null.
			activity.handleFailure();
		}
	}

	@Override
	public final void onResult(ErrorInfo value) {
		activity.dismissDialog(2);

		// The button is disabled only when accountId equals the string decoded from STRING_DATA.
		// Every other id re-enables it and shows the message that ErrorMapper resolves for that
		// id.
		if (value.accountId.equals(decodeString(STRING_DATA[8], STRING_DATA[8] - 1, STRING_DATA[8]).intern())) {
			activity.view.loginButton.setEnabled(false);
			Toaster.show(activity, ErrorMapper.resolveKey(ResourceIds.NO_ACCOUNT), 4);
		} else {
			activity.view.loginButton.setEnabled(true);
			Toaster.show(activity, ErrorMapper.resolve(value.accountId), 1);
		}
	}
}
