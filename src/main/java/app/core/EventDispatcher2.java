/*
 * Routes a finished event to a listener according to its concrete type and its isOk flag. On
 * success it calls onAccept, otherwise onReject, each with the event cast to the matched type.
 * Types are tested in a fixed order, so an event that is an instance of several listed types goes
 * to the first matching branch. An event of no listed type raises a RuntimeException.
 */
package app.core;

public final class EventDispatcher2 implements ResultCallback
{
  /**
   * Set once by the constructor and used for every dispatch.
   */
  private PaymentServiceListener handler = null;
  
  private static int seed = 89;
  private static final byte[] encodedStrings = { 37, -118, 14, -118, -7, -11, 78, -78, 1, -19, 4, -14, 1, -5 };
  
  /**
   * Rebuilds a string from the shared byte table as a running sum over its entries; the arguments
   * fix the output length, the starting table index and the first byte value.
   */
  private static String decodeString(int startPos, int length, int key)
  {
    byte[] encodedStr;
    byte[] b;
    int x;
    int y;
    int i;
    byte delta;
    encodedStr = encodedStrings;
    
    x = 3 - length * 4;
    b = new byte[11 - startPos * 3];
    y = key * 3 + 110;
    i = 0;
    if (encodedStr == null) {
    	y = b.length + -x - 6;
    }
    while (true) {
    	b[i++] = (byte)y;
    	if (i == b.length) {
    		return new String(b, 0);
    	}
    	delta = encodedStr[++x];
    	y = y + -delta - 6;
    }
  }
  
  public EventDispatcher2(PaymentServiceListener target) {
	    this.handler = target;
	  }
  
  @Override
  public final void onResult(Event sourceEvent) {
	    if ((sourceEvent instanceof AccountRequest))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((AccountRequest)sourceEvent);
	      }
	      else {
	        this.handler.onReject((AccountRequest)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof AuthResponse))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((AuthResponse)sourceEvent);
	      }
	      else {
	        this.handler.onReject((AuthResponse)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof FundingSourceItem))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((FundingSourceItem)sourceEvent);
	      }
	      else {
	        this.handler.onReject((FundingSourceItem)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof SessionInfo))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((SessionInfo)sourceEvent);
	      }
	      else {
	        this.handler.onReject((SessionInfo)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof TokenRequest))
	    {
	      // A successful TokenRequest calls the no-argument onAccept, so the event itself is not
	      // passed on; only the reject path receives it.
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept();
	      }
	      else {
	        this.handler.onReject((TokenRequest)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof PaymentRequestTask))
	    {

	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((PaymentRequestTask)sourceEvent);
	      }
	      else {
	        this.handler.onReject((PaymentRequestTask)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof OrderRequest))
	    {

	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((OrderRequest)sourceEvent);
	      }
	      else {
	        this.handler.onReject((OrderRequest)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof CancelEvent))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((CancelEvent)sourceEvent);
	      }
	      else {
	        this.handler.onReject((CancelEvent)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof ResponseEvent))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((ResponseEvent)sourceEvent);
	      }
	      else {
	        this.handler.onReject((ResponseEvent)sourceEvent);
	      }
	    }
	    else if ((sourceEvent instanceof CloseEvent))
	    {
	      if (sourceEvent.isOk()) {
	        this.handler.onAccept((CloseEvent)sourceEvent);
	      }
	      else {
	        this.handler.onReject((CloseEvent)sourceEvent);
	      }
	    }
	    else
	    { 
	      // Any other event type ends here with an exception whose message is built from the byte
	      // table.
	      throw new RuntimeException(decodeString(encodedStrings[8] - 1, encodedStrings[8] - 1, encodedStrings[8] - 1).intern());
	    }
	  }
}
