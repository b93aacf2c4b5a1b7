/*
 * Reads one soundtrack language from a JSON object: a numeric code, an ISO code, and a map of
 * names copied from the nested language_name object.
 */
package aero.panasonic.inflight.services.common.v2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Soundtrack {
    private Integer languageCode;
    private String languageISO;
    private HashMap<String, String> languageName;

    public Soundtrack(JSONObject jsonObject){
        // optInt yields 0 when the key is missing or not numeric, so this Integer is never null.
        this.languageCode = jsonObject.optInt("language_code");
        this.languageISO = jsonObject.optString("language_iso");
        this.languageName = parseLanguageNames(jsonObject.optJSONObject("language_name"));
    }

    private static HashMap<String, String> parseLanguageNames(JSONObject jsonObject){
        HashMap<String, String> languageNames = new HashMap<>();
        // A missing or non-object language_name gives an empty map rather than null.
        if(jsonObject == null){
            return languageNames;
        }
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            if((key != null) && jsonObject.optString(key) != null){
                // optString turns non-string values into their text form, so nested numbers or
                // booleans are kept as strings.
                languageNames.put(key, jsonObject.optString(key));
            }
        }
        return languageNames;
    }

    public Integer getLanguageCode(){
        return languageCode;
    }

    public String getLanguageISO(){
        return languageISO;
    }

    /**
     * Hands out the internal map itself, so changes made by callers alter this soundtrack.
     */
    public Map<String, String> getLanguageName(){
        return languageName;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder().append("language_code=").append(languageCode)
                .append(";language_iso=").append(languageISO)
                .append(";language_name=").append(languageName);
        return strBuilder.toString();
    }
}
