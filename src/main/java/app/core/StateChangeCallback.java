/*
 * A callback that closes the given stream with ErrorCode2.CANCEL. Any IOException from closing
 * propagates to the caller.
 */
package app.core;

final class StateChangeCallback extends Connection.StateCallback {
   @Override
   public void apply(Http2Stream stream) throws java.io.IOException {
      stream.close(ErrorCode2.CANCEL);
   }
}
