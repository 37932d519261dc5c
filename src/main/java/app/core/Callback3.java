/*
 * Receives the outcome of an asynchronous call: either an IOException or a response.
 */
package app.core;

import java.io.IOException;

public interface Callback3 {

	void onFailure(Transport call, IOException e);

	void onResponse(Transport call, HttpResponse3 response) throws IOException;

}
