package com.soldalor.common.util;

import com.google.common.collect.Maps;
import com.google.common.base.Strings;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.soldalor.common.data.PhoneNumber;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns loosely typed phone numbers into a country code plus a national number.
 */
public class PhoneNumberNormalizer {
    
    public static final int DEFAULT_COUNTRY_CODE = 86;
    public static final String INVALID_REGION_CODE = "ZZ";
    
    private static final int MAX_PHONE_LENGTH = 18;
    
    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private Logger logger = LoggerFactory.getLogger(PhoneNumberNormalizer.class);
    
    /**
     * Zero means no country code was given, and it always yields null.
     */
    private String getRegionCode(int countryCode) {
        if (countryCode == 0) {
            return null;
        } else {
            return phoneNumberUtil.getRegionCodeForCountryCode(countryCode);
        }
    }
    
    /**
     * Normalize phone number in user's local format (inconsistent formats) to country code and national number
     * 
     * @param number
     * @return PhoneNumber
     */
    public PhoneNumber formalize(PhoneNumber number) {
        // "0" holds no usable digits, so DEFAULT_COUNTRY_CODE (86) becomes the fallback.
        return formalize("0", number);
    }
    
    /**
     * Normalize phone number in user's local format (inconsistent formats) to country code and national number
     * 
     * @param countryCode
     * @param number
     * @return PhoneNumber
     */
    public PhoneNumber formalize(String countryCode, PhoneNumber number) {
        // A null number, an empty string or the bare "0" all give null.
        if (number == null) {
            return null;
        }

        PhoneNumber formalized = null;
        
        // Non-digits are dropped first, so "+86" gives 86. A missing or digitless code falls back
        // to 86.
        int defaultCountryCode = (int) trimNoneDigits(countryCode);
        if (defaultCountryCode == 0) {
            defaultCountryCode = DEFAULT_COUNTRY_CODE;
        }
        String defaultRegion = phoneNumberUtil.getRegionCodeForCountryCode(defaultCountryCode);
        
        String numberString = number.getPhoneNumber();
        
        if (Strings.isNullOrEmpty(numberString) || "0".equals(numberString)) {
            return null;
        }
        // An international "00" prefix becomes "+", so "0044..." is parsed like "+44...".
        if (numberString.startsWith("00")) {
            numberString = "+" + numberString.substring(2);
        }
        
        // If the lookup for the number's own country code gives a known region, that code is kept and
        // the number is only stripped to digits. A code of zero always falls through to parsing.
        int numberCountryCode = (int) trimNoneDigits(number.getCountryCode());
        String numberRegion = getRegionCode(numberCountryCode);
        if (numberRegion != null && !INVALID_REGION_CODE.equals(numberRegion)) {
            formalized = new PhoneNumber(numberCountryCode, trimNoneDigits(numberString));
        } else {
            try {
                Phonenumber.PhoneNumber parsedPhoneNumber = phoneNumberUtil.parse(numberString, defaultRegion);
                formalized = new PhoneNumber(parsedPhoneNumber.getCountryCode(), parsedPhoneNumber.getNationalNumber());
            } catch (NumberParseException e) {
                // On a parse failure, the default country code is paired with the raw digits, and
                // any "+" is discarded.
                formalized = new PhoneNumber(defaultCountryCode, trimNoneDigits(numberString));
            }
        }
        
        return formalized;
    }

    /**
     * Keys are the inputs and values may be null. Equal inputs share one entry, and numbers must
     * not be null.
     */
    public Map<PhoneNumber, PhoneNumber> formalize(String countryCode, Collection<PhoneNumber> numbers) {
        Map<PhoneNumber, PhoneNumber> phoneNumberMap = Maps.newHashMap();
        
        for (PhoneNumber number : numbers) {
            phoneNumberMap.put(number, formalize(countryCode, number));
        }
        
        return phoneNumberMap;
    }
    
    /**
     * Get the region code (two letter country code) based on the country calling code
     * 
     * @param countryCode
     * @return region code
     */
    public String getRegionCode(String countryCode) {
        // The string is parsed as-is, without stripping non-digits. Unparseable input is logged
        // and gives null, as does "ZZ".
        try {
            if (!Strings.isNullOrEmpty(countryCode)) {
                String region = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));
                if (!INVALID_REGION_CODE.equals(region)) {
                    return region;
                }
            }
        } catch (NumberFormatException numberFormatException) {
            logger.error("country code is not valid:" + countryCode);
        }
        return null;
    }
    
    
    /**
     * Remove characters other than digits
     * 
     * @param value
     * @return trimmed digits
     */
    long trimNoneDigits(String value) {
        // Keeps at most 18 digits so parseLong cannot overflow, since 18 nines stays below
        // Long.MAX_VALUE, which has 19 digits. Leading zeros vanish, so "0086-10" gives 8610.
        // Null, empty or digitless input gives 0.
        if (Strings.isNullOrEmpty(value) == false) {
            StringBuilder builder = new StringBuilder();
            
            for (int i = 0, l = value.length(); i < l; i++) {
                char c = value.charAt(i);
                if (Character.isDigit(c)) {
                    builder.append(c);
                    if (builder.length() >= MAX_PHONE_LENGTH) {
                        break;
                    }
                }
            }
            
            if (builder.length() > 0) {
                return Long.parseLong(builder.toString());
            }
        }
        
        return 0;
        
    }
    
}
