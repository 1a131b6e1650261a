/*
 * Stand-in service (see StandInServer): the parameters of one call, by their exact names.
 */
package server.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Params {
    private final Map<String, String> map;

    Params(Map<String, String> map) {
        this.map = map;
    }

    static Params ofQuery(String query) {
        Map<String, String> m = new HashMap<>();
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return new Params(m);
    }

    /** The value sent under this name (null when it was not, or it was i:null). */
    String s(String name) {
        return map.get(name);
    }

    /** Trimmed text, "" when absent. */
    String t(String name) {
        String v = s(name);
        return v == null ? "" : v.trim();
    }

    /** An int sent as a decimal string; 0 when absent or not a number. */
    int i(String name) {
        try {
            return Integer.parseInt(t(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
