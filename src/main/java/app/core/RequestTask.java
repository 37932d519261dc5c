/*
 * Runnable that passes one event, its tag and the owner's stream client to owner.dispatch, with a
 * new ResponseCallback built from the owner, the event and byte 0; any IOException is dropped.
 */
package app.core;

import java.io.IOException;

/**
 * The Runnable for request execution.
 */
final class RequestTask implements Runnable {
	private String requestTag;
	private HttpCallClient owner;
	private Event request;

	RequestTask(HttpCallClient owner, Event request, String requestTag){
		this.owner = owner;
		this.request = request;
		this.requestTag = requestTag;
	}

	@Override
	public void run() {
		try {
			owner.dispatch(request, requestTag, owner.streamClient, new ResponseCallback(owner, request, (byte) 0));
		} catch (IOException e) {
		}
	}
}
