// Working replacement for the clearcountrycodepicker library's Country, which no registry serves: one country
// of the phone-code list (ISO region, calling code, display name), with its flag as an emoji.
package torin_dev.com.clearcountrycodepicker;

import java.util.Locale;

public class Country {

    private final String mIsoCode;
    private final String mPhoneCode;
    private final String mName;
    private int mType;

    /**
     * @param isoCode   ISO 3166 region code, e.g. "gb"
     * @param phoneCode calling code without "+", e.g. "44"
     * @param name      display name, e.g. "United Kingdom"
     */
    public Country(String isoCode, String phoneCode, String name) {
        mIsoCode = isoCode;
        mPhoneCode = phoneCode;
        mName = name;
    }

    public String getPhoneCode() {
        return mPhoneCode;
    }

    public String getName() {
        return mName;
    }

    /** The flag as the pair of regional-indicator symbols of the ISO code; empty without a code. */
    public String getFlag() {
        if (mIsoCode.length() != 2) return "";
        StringBuilder flag = new StringBuilder();
        for (char c : mIsoCode.toUpperCase(Locale.ROOT).toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + (c - 'A'));
        }
        return flag.toString();
    }

    /** 0 for a country row; the list's callers give other values (such as 1) to rows of their own. */
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * True for an empty query, or when the name contains the query, or the ISO code or calling code
     * (with or without "+") starts with it, ignoring case.
     */
    public boolean isEligibleForQuery(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return true;
        if (q.startsWith("+")) q = q.substring(1);
        return (!q.isEmpty() && (mName.toLowerCase(Locale.ROOT).contains(q)
                || mIsoCode.toLowerCase(Locale.ROOT).startsWith(q)
                || mPhoneCode.startsWith(q)));
    }

    boolean isIsoCode(String isoCode) {
        return mIsoCode.equalsIgnoreCase(isoCode);
    }

    @Override
    public String toString() {
        return mName + " (" + mIsoCode + ") +" + mPhoneCode;
    }
}
