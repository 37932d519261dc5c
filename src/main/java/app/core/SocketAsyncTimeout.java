/*
 * Binds a timeout to a socket: when the timer fires, timedOut closes the socket, and
 * newTimeoutException builds the SocketTimeoutException reported for the expiry. Its message text
 * and the log text come from decodeString.
 */
package app.core;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

final class SocketAsyncTimeout
  extends AsyncTimeout
{
  private static final byte[] encodedTable = {55, -44, 37, 55, 11, -4, 8, -10, -6, 1, 2, -15, 1, 4, 12, -8, -3, 13, -12, 8, 69, -70, 5, -8, -3, 7, 1, -27, -8, -3, 7, 1, 68, -84, 5, 79, -67, -9, -3, -4, 14, 69, -84, 11, -4, 8, 1, 68, -79, -6, 1, 84, -83, 4, 12, -8, 6, -15, 84};private static int scrambleSeed = 39;
  
  final Socket socket;
  
  SocketAsyncTimeout(Socket socket) {
    this.socket = socket;
  }
  
  @Override
  protected IOException newTimeoutException(IOException cause) {
    // When a cause is present, it is chained so that the underlying failure stays in the stack
    // trace of the returned exception.
    InterruptedIOException ioe = new SocketTimeoutException(decodeString(23, encodedTable[9]-1, encodedTable[9]-1).intern());
    if (cause != null) {
      ioe.initCause(cause);
    }
    return ioe;
  }
  
  @Override
  protected void timedOut() {
    try {
      // Closing the socket makes reads or writes blocked on it in other threads fail, which ends
      // their wait; a failing close is only logged together with the socket.
      this.socket.close();
    } catch (Exception e) {
      Streams.logger.log(Level.WARNING, decodeString(encodedTable[9]-1, encodedTable[9]-1+26, 46).intern() + this.socket, e);
    } catch (AssertionError e) {
      // An AssertionError is logged and swallowed only when it has a cause and its message
      // contains a decoded marker text; any other AssertionError propagates.
      if ((e.getCause() != null) && (e.getMessage() != null) && e.getMessage().contains(decodeString(17, encodedTable[4], encodedTable[17]).intern()))
      {
        Streams.logger.log(Level.WARNING, decodeString(encodedTable[9]-1, encodedTable[9]-1+26, 46).intern() + this.socket, e); return;
      }
      
      throw e;
    }
  }
  
  // Rebuilds an obfuscated string from encodedTable.
  private static String decodeString(int tableOffset, int lengthOffset, int valueOffset){
    // Builds lengthOffset + 7 chars from 116 - valueOffset, subtracting each entry in turn,
    // starting at index 27 - tableOffset.
    int key = 27 - tableOffset;
    int length = lengthOffset + 7;
    final byte[] encoded = encodedTable;
    int decKey = 116 - valueOffset;
    int i = 0;
    final byte[] decoded = new byte[length];
    
    if (null == encoded){  // never true, the table is always set
      decKey += -key++;
    }
    
    while (true){
      decoded[i++] = (byte) decKey;
      
      if (i == length){
        return new String(decoded, 0);
      }
      
      int z = encoded[key];
      
      key++;
      
      decKey += -z;
    }
  }
}
