/*
 * Receives the success and failure callbacks for each kind of request and applies them to the one
 * held service. Accept handlers record a close reason, credentials or a result on the service,
 * then flush. Reject handlers take the error's name, and several of them log it under one fixed
 * tag and attach a failure built from the event. Token lifetimes are turned into absolute expiry
 * times by extractCredential. Almost every handler first calls the service's static י().
 */
package app.core;

import android.util.Log;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.UUID;

/**
 * Receives the results of the requests made for a {@link PayPalService} and passes them on to the service.
 */
public final class ServiceEventHandler implements PaymentServiceListener {
	
	/**
	 * Assigned only in the constructor, and every callback reads or writes through it.
	 */
	private PayPalService service;
	private ServiceEventHandler(PayPalService service) {
		this.service = service;
	}

	/**
	 * The marker argument is not stored, so both constructors end up holding only the service.
	 */
	public ServiceEventHandler(PayPalService service, byte marker) {
		this(service);
	}
	private static final byte[] decodeTable = {5, -88, 120, -67, 54, 7, 9, 4, 14, -10, -29, 52, -3, -24, 58, -12, 5, 25, 6, -8, -11, 26, 16, -24, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, 34, 3, 1, 16, 2, 24, -14, -27, 54, -6, 6, 12, 18, -42, 37, 24, -7, -11, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 37, 22, -44, 54, 7, -32, 44, -1, 16, -22, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, 54, -6, 3, 26, -8, -11, 26, 16, -24, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, -8, 31, -2, -8, 18, -55, 76, -8, 14, 54, -6, 6, 12, 18, -42, 37, 24, -7, -13, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 42, -1, 9, 12, -36, 44, 0, 18, 7, 0, 16, 0, 5, -12, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 51, 6, 12, -7, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 40, 14, 0, 22, -8, -27, 54, -6, 6, 12, 18, -42, 37, 24, -7, -11, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 42, -1, 9, 12, -21, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19};
	private static final int decodeKey = 146;
	/**
	 * Builds a string of key3+10 characters. The first character is key1+65, and each later one is
	 * the previous value plus decodeTable[key2+5+i], minus 7. The bytes become chars with a zero
	 * high byte, and the result is interned.
	 */
	private static String decodeString(int key1, int key2, int key3) {
		byte[] cmdIndices = decodeTable;
		int pos = 0;
		int idx = key2+4;
		int len = key3+10;
		int cmd = key1+65;
		byte[] chars = new byte[len];
		len--;
		if (cmdIndices==null) {
			cmd += len - 7;
		}
		while(true) {
			chars[pos] = (byte) cmd;
			if (pos == len) break;
			cmd += cmdIndices[++idx];
			pos++;
			cmd -= 7;
		}
		return new String(chars, 0).intern();
	}
	
	/**
	 * Turns a relative lifetime in seconds into an absolute expiry in milliseconds. For example,
	 * expiresIn 840 gives the current time plus 840000 ms.
	 */
	private static com.paypal.android.sdk.ea extractCredential(
			String token, String secret, long expiresIn) {
		return new com.paypal.android.sdk.ea(
				token,
				secret,
				(System.currentTimeMillis() + (expiresIn * 1000) ),
				true);
	}
	
	@Override
	public void onAccept(FundingSourceItem e) {
		PayPalService.י();
		service.ˊ(CloseReason.PAYMENT, 
				e.getTag(),
				e.getPaymentId());		
		PayPalService.ᐝ(service).setResultValue(
				ResultMapper.map(e));
        // Only a flagged (isLive) card payment, which carries the card number, skips the final
        // completion call. That path stores the card (SessionInfo) under a fresh random id and
        // returns early.
        boolean bFinish =
        	e.getFullNumber()==null
        	|| !e.isLive();
		if (!bFinish) {
			// A fresh random UUID gives each stored card session its own id.
			String requestId = UUID.randomUUID().toString();
			service.ˋ().handleResult(new SessionInfo(
					service.ˋ(),
					service.ˊ(),
					service.ˎ().ˋ.getToken(),
					requestId,
					e.getExpiry(), 
					e.getFullNumber(), 
					e.getCardBrand(), 
					e.getAmount(), 
					e.getQuantity()));
			// Returning here means this path never calls flush.
			return;
		}
		// Reached with an unflagged payment or a flagged one without a card number. Only the
		// unflagged case calls ᐨ().
		if (!e.isLive()) {
			service.ᐨ();
		}
		// Only the completion path flushes; the card-storing branch returned earlier.
		PayPalService.ᐝ(service).flush();
	}

	@Override
	public void onAccept() {
		PayPalService.י();
	}
	
	@Override
	public void onAccept(ResponseEvent e) {
		PayPalService.י();
		PayPalService.ᐝ(service).setResultValue(e);
		PayPalService.ᐝ(service).flush();
	}
	
	@Override
	public void onReject(ResponseEvent e) {
		// Logs the error name and attaches a failure built from the event. This handler does not
		// call flush.
		String sMsg = e.getError().getName();
		PayPalService.י();
		byte n = decodeTable[18];
		new StringBuilder(decodeString(n, n | 0x41, decodeTable[22]-1)).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).attachFailure(
				PayPalService.ˋ(service, e));
	}
	
	@Override
	public void onReject(FundingSourceItem e) {
		// Hands the whole event to PayPalService.ˎ after reading the error name, and does not log.
		String sMsg = e.getError().getName();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0x84, decodeTable[35])).append(sMsg);
		PayPalService.ˎ(service, e);
	}
	
	@Override
	public void onAccept(CloseEvent e) {
		PayPalService.י();
		service.ˊ(CloseReason.PAYMENT, 
				e.getTag(),
				e.getPaymentId());		
		// Goes to ʽ() when the event asks not to persist, or when ʼ is set and no longer valid.
		// Otherwise ʼ, which may be null, is handed to putService.
		if (!e.isLive()
				|| (service.ˎ().ʼ!=null
				&& !service.ˎ().ʼ.isValid()))
		{
			service.ʽ();
		} else {
			ServiceRegistry.putService(
					service.ˎ().ʼ,
					service.ᐝ());
			if (null!=service.ˎ().ˏ) {
				PayPalService.ˏ(service).ˊ(
						service.ˎ().ˏ);
			}
		}
		// Runs after either branch, so the mapped result is set and flushed whether or not the
		// service was registered.
		PayPalService.ᐝ(service).setResultValue(
				ResultMapper.map(e));
		PayPalService.ᐝ(service).flush();
	}

	@Override
	public void onAccept(AccountRequest e) {
		PayPalService.י();
		service.ˊ(CloseReason.ACCOUNT, 
				e.getTag());		
		service.ˎ().ˋ =
			extractCredential(
				e.userId,
				e.userName,
				e.expiresAt);
		service.ˎ().ʽ = e.verified;
		PayPalService.ˊ(service, false);
		// A pending callback, if one is present, runs once and is then cleared by passing null, so
		// a later account acceptance will not run it again.
		if (PayPalService.ˋ(service) != null) {
			PayPalService.י();
			PayPalService.ˋ(service).run();
			PayPalService.ˊ(service, (Callback2) null);
		}
	}
	
	@Override
	public void onReject(AccountRequest e) {
		// Delegates the rejection entirely, without calling י() or logging.
		PayPalService.ˊ(service, e);
	}
	
	@Override
	public void onAccept(AuthResponse e) {
		PayPalService.י();
		// For example, an expiresIn of 3600 is cut to 840, so the stored expiry becomes the
		// current time plus 840000 ms.
		long expires = e.expiresIn;
		// the token lifetime is capped at 840 seconds
		if (expires>840L) {
			expires = 840L;
		}
		// With no auth code, the capped lifetime goes into an access-token credential in ʼ.
		// Otherwise the response id and the auth code/secret pair are stored instead, and the
		// capped value is unused.
		if (e.authCode==null) {
			service.ˎ().ʼ =
				extractCredential(
					e.accessToken,
					e.tokenSecret,
					expires);
		} else {
			service.ˎ().ͺ =
				e.responseId;
			service.ˎ().ᐝ =
				new com.paypal.android.sdk.ec(
					e.authCode,
					e.tokenSecret);
		}
		// Cleared on every issued token, which drops any challenge data kept by onReject(AuthResponse).
		service.ˎ().ʻ = null;
		com.paypal.android.sdk.dq attributes = new com.paypal.android.sdk.dq();
		// The same loginId.ˊ() test decides both the login id type here and the close reason
		// below, so the two always agree.
		if (e.loginId.ˊ()) {
			attributes.ˊ(e.loginId.ˋ());
			attributes.ˊ(LoginIdType.PRIMARY);
		} else {
			attributes.ˊ(e.loginId.ˏ());
			attributes.ˊ(LoginIdType.SECONDARY);
		}
		service.ˎ().ˏ = attributes;
		if (e.loginId.ˊ()) {
			service.ˎ().ˎ = e.loginId.ˋ();
			service.ˊ(CloseReason.TOKEN_PRIMARY_ID, 
				e.remembered,
				e.getTag());			
		} else {
			service.ˎ().ˎ = e.loginId.ˏ().ˊ(AppConfig2.getInstance().getSettings());
			service.ˊ(CloseReason.TOKEN_SECONDARY_ID, 
				e.remembered,
				e.getTag());			
		}
		// Flushes through PayPalService.ˎ(service), not the ᐝ(service) used by the payment
		// handlers.
		PayPalService.ˎ(service).flush();
	}
	
	@Override
	public void onReject(TokenRequest e) {
		// Only logs the error; it attaches no failure and does not flush.
		String sMsg = e.getError().getName();
		PayPalService.י();
		byte n = decodeTable[46];
		new StringBuilder(decodeString(n, n | 0xd0, decodeTable[35]-1)).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
	}

	@Override
	public void onAccept(SessionInfo sessionInfo) {
		PayPalService.י();
		// Builds the token from the session's fields and its expiry date, then passes it on
		// together with a value read from PayPalService.ˊ(service).
		com.paypal.android.sdk.dx token = new com.paypal.android.sdk.dx(
				PayPalService.ʻ(service),
				sessionInfo.getToken(),
				sessionInfo.clientId,
				sessionInfo.getSourceType(),
				sessionInfo.getRedirectUri(),
				sessionInfo.getMajorVersion(),
				sessionInfo.getMinorVersion(),
				sessionInfo.getExpiryDate());
		PayPalService.ˏ(service).ˊ(token, PayPalService.ˊ(service).ʾ());
		PayPalService.ᐝ(service).flush();
	}

	@Override
	public void onReject(SessionInfo sessionInfo) {
		// Logs the error and flushes without attaching a failure, unlike the other logging reject
		// handlers.
		String sMsg = sessionInfo.getError().getName();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[32], decodeTable[216], decodeTable[77])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).flush();
	}

	@Override
	public void onAccept(CancelEvent serverSession) {
		PayPalService.י();
		// Keeps the cancel event's response id, then flushes through ˎ(service).
		service.ˎ().ͺ = serverSession.responseId;
		PayPalService.ˎ(service).flush();
	}
	
	@Override
	public void onReject(CancelEvent e) {
		String sMsg = e.getError().getName();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[33], 164, decodeTable[57])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ˎ(service).attachFailure(PayPalService.ˋ(service, e));
	}

	@Override
	public void onReject(PaymentRequestTask e) {
		String sMsg = e.getError().getName();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0xbd, decodeTable[33])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).attachFailure(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onReject(OrderRequest e) {
		String sMsg = e.getError().getName();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0x5d, decodeTable[35])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).attachFailure(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onReject(CloseEvent eventPayment) {
		String sMsg = eventPayment.getError().getName();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[175], decodeTable[27], -decodeTable[81])).append(sMsg);
		PayPalService.ˎ(service, eventPayment);
	}

	@Override
	public void onAccept(OrderRequest payload) {
		PayPalService.י();
		PayPalService.ᐝ(service).setResultValue(payload);
		PayPalService.ᐝ(service).flush();
	}

	@Override
	public void onReject(AuthResponse e) {
		String sMsg = e.getError().getName();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[33], 240, decodeTable[42])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		// ʽ() runs before the close reason is recorded. Here the close reason also receives the
		// error message.
		service.ʽ();
		if (e.loginId.ˊ()) {
			PayPalService.ˊ(service, CloseReason.TOKEN_PRIMARY_ID, 
					e.remembered,
					sMsg,
					e.getTag(),
					null);
		} else {
			PayPalService.ˊ(service, CloseReason.TOKEN_SECONDARY_ID, 
					e.remembered,
					sMsg,
					e.getTag(),
					null);
		}
		PayPalService.ˏ(service).ˋ();
		// Keeps the response id and fields only when the event has fields. onAccept(AuthResponse)
		// clears ʻ again on the next issued token.
		if (e.hasFields) {
			service.ˎ().ͺ = e.responseId;
			service.ˎ().ʻ =
				new MapHolder(e.fields);
		}
		// The failure is attached last, after any challenge data has been stored.
		PayPalService.ˎ(service).attachFailure(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onAccept(PaymentRequestTask eventPaymentRequest) {
		PayPalService.י();
		// Records the close reason with the event tag, then uses the event's label as the result
		// value.
		service.ˊ(CloseReason.PAYMENT_REQUEST,
			eventPaymentRequest.getTag());
		PayPalService.ᐝ(service).setResultValue(
				eventPaymentRequest.label);
		PayPalService.ᐝ(service).flush();
	}

}
