package app.core;

import android.util.Log;

import com.paypal.android.sdk.payments.PayPalService;

import java.util.UUID;

/**
 * Receives the results of the requests made for a {@link PayPalService} and passes them on to the service.
 */
public final class ServiceEventHandler implements PaymentServiceListener {
	
	private PayPalService service;
	private ServiceEventHandler(PayPalService service) {
		this.service = service;
	}

	/**
	 * The marker byte is ignored; this constructor behaves exactly like the private one.
	 */
	public ServiceEventHandler(PayPalService service, byte marker) {
		this(service);
	}
	private static final byte[] decodeTable = {5, -88, 120, -67, 54, 7, 9, 4, 14, -10, -29, 52, -3, -24, 58, -12, 5, 25, 6, -8, -11, 26, 16, -24, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, 34, 3, 1, 16, 2, 24, -14, -27, 54, -6, 6, 12, 18, -42, 37, 24, -7, -11, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 37, 22, -44, 54, 7, -32, 44, -1, 16, -22, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, 54, -6, 3, 26, -8, -11, 26, 16, -24, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19, -8, 31, -2, -8, 18, -55, 76, -8, 14, 54, -6, 6, 12, 18, -42, 37, 24, -7, -13, 24, 31, -5, -1, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 42, -1, 9, 12, -36, 44, 0, 18, 7, 0, 16, 0, 5, -12, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 51, 6, 12, -7, 16, 13, -27, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 40, 14, 0, 22, -8, -27, 54, -6, 6, 12, 18, -42, 37, 24, -7, -11, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, 42, -1, 9, 12, -21, 26, 19, 11, -9, 21, 8, -77, 44, 52, 7, 4, 10, -49, -19};
	private static final int decodeKey = 146;
	/**
	 * Builds a string of key3 + 10 chars from decodeTable. The first char is key1 + 65, and each
	 * later char adds the next table entry, starting at index key2 + 5, then subtracts 7. With
	 * key3 = 0 it reads entries key2 + 5 through key2 + 13. A key3 below -9 throws
	 * NegativeArraySizeException, and the entries read must lie inside the table.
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
		// Each byte becomes one char from 0 to 255, since the high byte is 0. The result is
		// interned, so equal results share one instance.
		return new String(chars, 0).intern();
	}
	
	/**
	 * The expiry is an absolute time in milliseconds, expiresIn seconds from now. For example, 840
	 * gives now + 840000.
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
	public void onProcessPayment(FundingSourceItem e) {
		PayPalService.י();
		service.ˊ(CloseReason.PAYMENT, 
				e.getTrackingInfo(),
				e.getTrackingDetail());		
		PayPalService.ᐝ(service).ˊ(
				ResultMapper.map(e));
        // Only an approved result that carries an authorization code skips the final completion
        // call. That path stores a SessionInfo under a fresh random request id and returns early.
        boolean bFinish =
        	e.getAuthorizationCode()==null
        	|| !e.isApproved();
		if (!bFinish) {
			String requestId = UUID.randomUUID().toString();
			service.ˋ().ˋ(new SessionInfo(
					service.ˋ(),
					service.ˊ(),
					service.ˎ().ˋ.ˎ(),
					requestId,
					e.getSourceId(), 
					e.getAuthorizationCode(), 
					e.getSourceType(), 
					e.getDescription(), 
					e.getExpiry()));
			return;
		}
		// Reached with an unapproved result or an approved one without a code. Only the unapproved
		// case calls ᐨ().
		if (!e.isApproved()) {
			service.ᐨ();
		}
		PayPalService.ᐝ(service).ˊ();
	}

	@Override
	public void onDisconnect() {
		PayPalService.י();
	}
	
	@Override
	public void onSessionStarted(ResponseEvent e) {
		PayPalService.י();
		PayPalService.ᐝ(service).ˊ(e);
		PayPalService.ᐝ(service).ˊ();
	}
	
	@Override
	public void onSessionError(ResponseEvent e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		byte n = decodeTable[18];
		new StringBuilder(decodeString(n, n | 0x41, decodeTable[22]-1)).append(sMsg);
		// Every error handler that logs uses this same tag, with the error text as the message.
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).ˊ(
				PayPalService.ˋ(service, e));
	}
	
	@Override
	public void onProcessError(FundingSourceItem e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0x84, decodeTable[35])).append(sMsg);
		PayPalService.ˎ(service, e);
	}
	
	@Override
	public void onPaymentCompleted(PaymentEvent e) {
		PayPalService.י();
		service.ˊ(CloseReason.PAYMENT, 
				e.getTrackingInfo(),
				e.getTrackingDetail());		
		// Goes to ʽ() when the event asks not to persist, or when ʼ is set and its ˊ() is false.
		// Otherwise ʼ, which may be null, is handed to putService.
		if (!e.shouldPersist()
				|| (service.ˎ().ʼ!=null
				&& !service.ˎ().ʼ.ˊ()))
		{
			service.ʽ();
		} else {
			EndpointManager.putService(
					service.ˎ().ʼ,
					service.ᐝ());
			if (null!=service.ˎ().ˏ) {
				PayPalService.ˏ(service).ˊ(
						service.ˎ().ˏ);
			}
		}
		PayPalService.ᐝ(service).ˊ(
				ResultMapper.map(e));
		PayPalService.ᐝ(service).ˊ();
	}

	@Override
	public void onStateChange(AccountRequest e) {
		PayPalService.י();
		service.ˊ(CloseReason.ACCOUNT, 
				e.getTrackingInfo());		
		service.ˎ().ˋ =
			extractCredential(
				e.userId,
				e.userName,
				e.expiresAt);
		service.ˎ().ʽ = e.verified;
		PayPalService.ˊ(service, false);
		// The pending callback runs at most once, because it is cleared right after it is called.
		if (PayPalService.ˋ(service) != null) {
			PayPalService.י();
			PayPalService.ˋ(service).ˊ();
			PayPalService.ˊ(service, (PendingCallback) null);
		}
	}
	
	@Override
	public void onStateUpdate(AccountRequest e) {
		PayPalService.ˊ(service, e);
	}
	
	@Override
	public void onTokenIssued(AuthResponse e) {
		PayPalService.י();
		long expires = e.expiresIn;
		// the token lifetime is capped at 840 seconds
		if (expires>840L) {
			expires = 840L;
		}
		// Without an auth code, the token and secret are stored with the capped lifetime. With
		// one, the session state and the code are stored and the lifetime goes unused.
		if (e.authCode==null) {
			service.ˎ().ʼ =
				extractCredential(
					e.accessToken,
					e.tokenSecret,
					expires);
		} else {
			service.ˎ().ͺ =
				e.sessionState;
			service.ˎ().ᐝ =
				new com.paypal.android.sdk.ec(
					e.authCode,
					e.tokenSecret);
		}
		// Cleared on every issued token, which drops any challenge data kept by onTokenError.
		service.ˎ().ʻ = null;
		com.paypal.android.sdk.dq attributes = new com.paypal.android.sdk.dq();
		if (e.loginId.ˊ()) {
			attributes.ˊ(e.loginId.ˋ());
			attributes.ˊ(LoginIdType.PRIMARY);
		} else {
			attributes.ˊ(e.loginId.ˏ());
			attributes.ˊ(LoginIdType.SECONDARY);
		}
		service.ˎ().ˏ = attributes;
		// This repeats the earlier test, so ˎ and the close reason always follow the same primary
		// or secondary choice as the attributes.
		if (e.loginId.ˊ()) {
			service.ˎ().ˎ = e.loginId.ˋ();
			service.ˊ(CloseReason.TOKEN_PRIMARY_ID, 
				e.remembered,
				e.getTrackingInfo());			
		} else {
			// Secondary ids are rendered for the current region settings.
			service.ˎ().ˎ = e.loginId.ˏ().ˊ(RegionSettings.current());
			service.ˊ(CloseReason.TOKEN_SECONDARY_ID, 
				e.remembered,
				e.getTrackingInfo());			
		}
		PayPalService.ˎ(service).ˊ();
	}
	
	@Override
	public void onError(TokenRequest e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		byte n = decodeTable[46];
		new StringBuilder(decodeString(n, n | 0xd0, decodeTable[35]-1)).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
	}

	@Override
	public void onDataSaved(SessionInfo sessionInfo) {
		PayPalService.י();
		com.paypal.android.sdk.dx token = new com.paypal.android.sdk.dx(
				PayPalService.ʻ(service),
				sessionInfo.getSessionId(),
				sessionInfo.clientId,
				sessionInfo.getSourceType(),
				sessionInfo.getSourceId(),
				sessionInfo.getDescription(),
				sessionInfo.getExpiry(),
				sessionInfo.getValidUntil());
		PayPalService.ˏ(service).ˊ(token, PayPalService.ˊ(service).ʾ());
		PayPalService.ᐝ(service).ˊ();
	}

	@Override
	public void onSaveError(SessionInfo sessionInfo) {
		String sMsg = sessionInfo.getError().ˋ();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[32], decodeTable[216], decodeTable[77])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).ˊ();
	}

	@Override
	public void onServerSession(ServerSessionRequest serverSession) {
		PayPalService.י();
		service.ˎ().ͺ = serverSession.sessionState;
		PayPalService.ˎ(service).ˊ();
	}
	
	@Override
	public void onServerError(ServerSessionRequest e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[33], 164, decodeTable[57])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ˎ(service).ˊ(PayPalService.ˋ(service, e));
	}

	@Override
	public void onLoginError(PaymentRequestTask e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0xbd, decodeTable[33])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).ˊ(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onPayloadError(OrderRequest e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		byte n = decodeTable[49];
		new StringBuilder(decodeString(n, n | 0x5d, decodeTable[35])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		PayPalService.ᐝ(service).ˊ(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onPaymentError(PaymentEvent eventPayment) {
		String sMsg = eventPayment.getError().ˋ();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[175], decodeTable[27], -decodeTable[81])).append(sMsg);
		PayPalService.ˎ(service, eventPayment);
	}

	@Override
	public void onPayloadReceived(OrderRequest payload) {
		PayPalService.י();
		PayPalService.ᐝ(service).ˊ(payload);
		PayPalService.ᐝ(service).ˊ();
	}

	@Override
	public void onTokenError(AuthResponse e) {
		String sMsg = e.getError().ˋ();
		PayPalService.י();
		new StringBuilder(decodeString(decodeTable[33], 240, decodeTable[42])).append(sMsg);
		Log.e(decodeString(47, 125, decodeTable[175]), sMsg);
		// ʽ() runs before the failure is recorded and reported.
		service.ʽ();
		if (e.loginId.ˊ()) {
			PayPalService.ˊ(service, CloseReason.TOKEN_PRIMARY_ID, 
					e.remembered,
					sMsg,
					e.getTrackingInfo(),
					null);
		} else {
			PayPalService.ˊ(service, CloseReason.TOKEN_SECONDARY_ID, 
					e.remembered,
					sMsg,
					e.getTrackingInfo(),
					null);
		}
		PayPalService.ˏ(service).ˋ();
		// Challenge state is kept only when the response asks for it. The next issued token clears
		// ʻ again.
		if (e.requiresChallenge) {
			service.ˎ().ͺ = e.sessionState;
			service.ˎ().ʻ =
				new MapHolder(e.challengeData);
		}
		PayPalService.ˎ(service).ˊ(
				PayPalService.ˋ(service, e));
	}

	@Override
	public void onLoginResult(PaymentRequestTask eventPaymentRequest) {
		PayPalService.י();
		service.ˊ(CloseReason.PAYMENT_REQUEST,
			eventPaymentRequest.getTrackingInfo());
		PayPalService.ᐝ(service).ˊ(
				eventPaymentRequest.label);
		PayPalService.ᐝ(service).ˊ();
	}

}
