// Stand-in for the payment SDK's phone-number model: a number within the country it belongs to,
// written for the region a user is in.
package com.paypal.android.sdk;

import app.core.AppConfig2;

public final class PhoneNumber {
    final String country;
    final String number;

    /** country: the ISO code of the number's country; number: the number within that country. */
    public PhoneNumber(String country, String number) {
        this.country = country;
        this.number = number;
    }

    /** The number alone within its own country, else led by the country's code. */
    public String ˊ(AppConfig2.Settings region) {
        if (country.equalsIgnoreCase(region.getCountry())) {
            return number;
        }
        return country + ' ' + number;
    }
}
