/*
 * Stand-in service (see StandInServer): the parameters of one call, matched without regard to case.
 */
package server.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Params {
    private final Map<String, String> map;

    Params(Map<String, String> lowerCaseKeys) {
        map = lowerCaseKeys;
    }

    static Params ofQuery(String query) {
        Map<String, String> m = new HashMap<>();
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(kv.substring(0, i).toLowerCase(), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return new Params(m);
    }

    /** The first of the names that was sent (null when none was, or it was i:null). */
    String s(String... names) {
        for (String n : names) {
            String v = map.get(n.toLowerCase());
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Trimmed text, "" when absent. */
    String t(String... names) {
        String v = s(names);
        return v == null ? "" : v.trim();
    }

    /** An int sent as a decimal string; 0 when absent or not a number. */
    int i(String... names) {
        try {
            return Integer.parseInt(t(names));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean has(String name) {
        return map.containsKey(name.toLowerCase());
    }
}
