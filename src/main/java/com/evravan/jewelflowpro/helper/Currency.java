package com.evravan.jewelflowpro.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One currency the user can pick, and the conversion of amounts into the picked currency.
 */
public class Currency {

    public String id;
    public String currency;
    public String rate;
    public String locale;
    public String isDefault;

    public Currency() {
    }

    /**
     * Converts an amount in the base currency into the currency at currencyIndex by multiplying by
     * its rate. The amount is returned unchanged when no currencies are loaded, the index is out of
     * range or the rate is empty.
     */
    public static double calculateAmout(int currencyIndex, double amount) {
        ArrayList<Currency> currencies = SingletonClass.getinstance().currencies;
        if (currencies == null || currencyIndex < 0 || currencyIndex >= currencies.size()) {
            return amount;
        }
        String rate = currencies.get(currencyIndex).rate;
        if (rate == null || rate.trim().isEmpty()) {
            return amount;
        }
        return amount * Double.parseDouble(rate.trim());
    }

    /**
     * The currencies the Setting answer lists (id, currency, rate, locale, is_default), or null
     * when it lists none.
     */
    public static ArrayList<Currency> fromJson(JSONArray rows) {
        if (rows == null || rows.length() == 0) {
            return null;
        }
        ArrayList<Currency> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Currency currency = new Currency();
            currency.id = row.optString("id");
            currency.currency = row.optString("currency").toUpperCase();
            currency.rate = row.optString("rate");
            currency.locale = row.optString("locale");
            currency.isDefault = row.optString("is_default");
            list.add(currency);
        }
        return list;
    }
}
