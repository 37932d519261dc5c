/*
 * Checks that a PayPal configuration and launching intent are complete enough for profile sharing.
 * The checks cover a non-blank client id, return and cancel URLs that are non-blank and parseable,
 * and, when required, an OAuth scope set from the intent. That scope set must be non-empty and may
 * hold only entries listed in ConstantGroups.SCOPES or ScopeSetSecondary.SCOPES. Each condition is
 * reported to the inherited check with its own message, and isReady returns the conjunction of all
 * of them.
 */
package app.core;

import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;

import java.net.MalformedURLException;
import java.net.URL;

public final class ProfileSharingValidator extends ConfigurationCheck {

	private static final byte[] ENCODED_BYTES = new byte[] { 26, -120, -39, -103, // 0..3
			11, -10, 18, -2, // 4..7
			10, -10, -3, 41, // 8..11
			-16, -9, 11, 18, // 12..15
			-21, 12, 18, -8, // 16..19
			28, -13, -9, 2, // 20..23
			14, -11, 11, -10, // 24..27
			18, -2, 10, -10, // 28..31
			-3, 34, -27, 17, // 32..35
			-10, 52, -35, -8, // 36..39
			16, 3, -5, 11, // 40..43
			-6, -3, 34, -26, // 44..47
			9, 11, -10, 18, // 48..51
			-2, 10, -10, -3, // 52..55
			39, -31, 12, -10, // 56..59
			24, 1, -19, 44, // 60..63
			-28, 6, 6, 9, // 64..67
			-19, 39, -26, 9, // 68..71
			-9, 5, 66, -63, // 72..75
			18, -21, 12, 18, // 76..79
			-8, 65, -48, -10, // 80..83
			13, -11, 6, 9, // 84..87
			8, 57, -66, 18, // 88..91
			-4, 64, -65, 16, // 92..95
			-9, -1, 19, -11, // 96..99
			2, 18, 4, 8, // 100..103
			-17, 19, -9, 2, // 104..107
			14, -11 // 108..109
	};

	private static int SEED = 124;

	// Decodes an obfuscated string from ENCODED_BYTES.
	private static String decode(int lengthSeed, int indexSeed, int startSeed) {
		byte[] source = ENCODED_BYTES;
		int j = 4 + indexSeed;
		int k = 39 - lengthSeed * 3;
		int m = 112 - startSeed;
		byte[] tmpOut = new byte[k];
		int n = 0;
		int i1 = k - 1;
		if (source == null) {
			m = i1 + -m + 3;
		}
		while (true) {
			++j;
			tmpOut[n] = (byte) m;
			if (n == i1) {
				break;
			}
			int i2 = n + 1;
			m = m + -source[j] + 3;
			n = i2;
		}
		String str = new String(tmpOut, 0);
		return str.intern();
	}

	/**
	 * A value passes when java.net.URL can parse it, which includes having a protocol URL
	 * recognizes.
	 */
	private static boolean isValidUrl(final String value) {
		try {
			new URL(value);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/**
	 * When false, the scope check is skipped and counts as passed.
	 */
	private boolean requireScopes;

	public ProfileSharingValidator(Intent intent, PayPalConfiguration config,
			boolean aRequireScopes) {
		super(intent, config);
		this.requireScopes = aRequireScopes;
	}

	@Override
	protected final String getTag() {
		// Logging tag for the base class; it reuses the future-payment activity's simple name.
		return PayPalFuturePaymentActivity.class.getSimpleName();
	}

	@Override
	public final boolean isReady() {
		// Each flag is computed and reported separately rather than stopping at the first failure,
		// so every failing condition reaches check.
		boolean clientIdValid = StringUtils.isNotBlank(this.configuration.ʿ());
		check(clientIdValid, decode(ENCODED_BYTES[48], ENCODED_BYTES[97],
				ENCODED_BYTES[41]));
		// The && chain short-circuits, so a null return URL never reaches toString and is never
		// parsed.
		boolean returnUrlValid = (null != this.configuration.ˈ())
				&& StringUtils.checkNotBlank(
						PayPalFuturePaymentActivity.class.getSimpleName(),
						this.configuration.ˈ().toString(),
						decode(ENCODED_BYTES[73], ENCODED_BYTES[63],
								ENCODED_BYTES[41]))
				&& isValidUrl(this.configuration.ˈ().toString());
		check(returnUrlValid, decode(ENCODED_BYTES[73], ENCODED_BYTES[63],
				ENCODED_BYTES[41]));
		// The cancel URL goes through the same three steps as the return URL: non-null, non-blank,
		// then parseable.
		boolean cancelUrlValid = (null != this.configuration.ˉ())
				&& StringUtils.checkNotBlank(
						PayPalFuturePaymentActivity.class.getSimpleName(),
						this.configuration.ˉ().toString(),
						decode(ENCODED_BYTES[73], -ENCODED_BYTES[16],
								ENCODED_BYTES[41]))
				&& isValidUrl(this.configuration.ˉ().toString());
		check(cancelUrlValid, decode(ENCODED_BYTES[73], -ENCODED_BYTES[16],
				ENCODED_BYTES[41]));
		boolean scopesValid = !this.requireScopes;
		if (this.requireScopes) {
			int keySeed = ENCODED_BYTES[61] - 1;
			// The scopes are read as a parcelable extra whose key is built by decode. A missing
			// extra yields null and fails the check.
			PayPalOAuthScopes scopes = this.intent
					.getParcelableExtra(decode(keySeed, keySeed | 0x43,
							ENCODED_BYTES[84]));
			scopesValid = (scopes != null)
					&& (scopes.ˊ() != null)
					&& (scopes.ˊ().size() > 0);
			if (scopesValid) {
				// A single entry found in neither known scope set fails the whole check. For
				// example, one known scope plus one unknown scope gives false.
				for (Object s : scopes.ˊ()) {
					if (!ConstantGroups.SCOPES.contains(s)
							&& !ScopeSetSecondary.SCOPES
									.contains(s)) {
						scopesValid = false;
						break;
					}
				}
			}
		}
		check(scopesValid, decode(ENCODED_BYTES[48], ENCODED_BYTES[8],
				ENCODED_BYTES[61] - 1));
		// True only when all four conditions hold. Scopes count as valid whenever requireScopes is
		// false.
		return clientIdValid && returnUrlValid && cancelUrlValid
				&& scopesValid;
	}

}
