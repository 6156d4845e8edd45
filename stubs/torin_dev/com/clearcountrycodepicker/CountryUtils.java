// Working replacement for the clearcountrycodepicker library's CountryUtils, which no registry serves: the
// countries are the regions libphonenumber (served) knows, with their calling codes, named by java.util.Locale.
package torin_dev.com.clearcountrycodepicker;

import android.content.Context;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class CountryUtils {

    /** libphonenumber's region for non-geographic numbers (satellite services...). */
    private static final String NON_GEO_REGION = "001";

    private CountryUtils() {
    }

    /** Every country, sorted by its name in the default locale. */
    public static List<Country> getAllCountries(Context context) {
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(context);
        List<Country> countries = new ArrayList<>();
        for (int code : util.getSupportedCallingCodes()) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (NON_GEO_REGION.equals(region)) continue;
                String name = new Locale("", region).getDisplayCountry();
                countries.add(new Country(region.toLowerCase(Locale.ROOT), String.valueOf(code), name));
            }
        }
        Collator collator = Collator.getInstance();
        Collections.sort(countries, (a, b) -> collator.compare(a.getName(), b.getName()));
        return countries;
    }

    /** The country of the ISO code (any case), or null when libphonenumber has no such region. */
    public static Country getCountryByIsoCode(Context context, String isoCode) {
        for (Country country : getAllCountries(context)) {
            if (country.isIsoCode(isoCode)) return country;
        }
        return null;
    }
}
