/*
 * Phone number made of an optional country code and the number, both held as strings. toString
 * renders "+code-number" when a code is present and the bare number otherwise; compareTo and
 * hashCode use that text. equals compares the two fields when both sides have a code and falls
 * back to the rendered text otherwise. value is transient, so serialization drops it.
 */
package com.soldalor.common.data;


import com.google.common.base.Objects;
import java.io.Serializable;
import java.util.Arrays;

public class PhoneNumber implements Serializable, Comparable<PhoneNumber> {
    private static final long serialVersionUID = 1L;
    public static final String NUMBER_SEPARATER = "-";

    private String phoneNumber;
    private String countryCode;

    private transient String value;

    PhoneNumber() {

    }

    public PhoneNumber(int countryCode, long phoneNumber) {
        // A country code of 0 counts as absent, so new PhoneNumber(0, 5551234) renders as
        // "5551234" rather than "+0-5551234".
        if (countryCode != 0) {
            this.countryCode = Integer.toString(countryCode);
        }
        this.phoneNumber = Long.toString(phoneNumber);
    }

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public static PhoneNumber of(String countryCode, String phoneNumber) {
        PhoneNumber number = new PhoneNumber();
        number.countryCode = countryCode;
        number.phoneNumber = phoneNumber;
        return number;
    }

    @Override
    public int compareTo(PhoneNumber number) {
        return toString().compareTo(number.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhoneNumber)) {
            return false;
        }
        PhoneNumber that = (PhoneNumber) o;
        // The text fallback keeps equals consistent with hashCode: code "1" with number "555" and
        // a code-less number "+1-555" both render "+1-555" and so compare equal.
        if (this.countryCode == null || that.countryCode == null) {
            return this.toString().equals(that.toString());
        }
        return Objects.equal(this.phoneNumber, that.phoneNumber) && Objects.equal(this.countryCode, that.countryCode);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { toString() });
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return countryCode != null ? "+" + countryCode + NUMBER_SEPARATER + phoneNumber : phoneNumber;
    }
}
