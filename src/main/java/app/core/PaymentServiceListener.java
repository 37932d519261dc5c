/*
 * Declares the accept and reject callbacks that EventDispatcher2 chooses between, one overloaded
 * pair per event type. TokenRequest differs from the others: its accept callback takes no
 * argument, and only its rejection carries the request.
 */
package app.core;

public abstract interface PaymentServiceListener {
  /**
   * Success callback for TokenRequest, which receives no event.
   */
  public abstract void onAccept();
  
  public abstract void onAccept(AccountRequest request);
  
  public abstract void onReject(AccountRequest request);
  
  public abstract void onAccept(AuthResponse response);
  
  public abstract void onReject(AuthResponse response);
  
  public abstract void onAccept(FundingSourceItem item);
  
  public abstract void onReject(FundingSourceItem item);
  
  public abstract void onAccept(SessionInfo info);
  
  public abstract void onReject(SessionInfo info);
  
  public abstract void onReject(TokenRequest request);
  
  public abstract void onAccept(PaymentRequestTask task);
  
  public abstract void onReject(PaymentRequestTask task);
  
  public abstract void onAccept(OrderRequest request);
  
  public abstract void onReject(OrderRequest request);
  
  public abstract void onAccept(CancelEvent event);
  
  public abstract void onReject(CancelEvent event);
  
  public abstract void onAccept(ResponseEvent event);
  
  public abstract void onReject(ResponseEvent event);
  
  public abstract void onAccept(CloseEvent event);
  
  public abstract void onReject(CloseEvent event);
}
