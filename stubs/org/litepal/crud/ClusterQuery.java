// Stand-in for LitePal (not served by any registry): the query returned by DataSupport.where().
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    private final String where;
    private final String[] args;

    ClusterQuery(String... conditions) {
        boolean has = conditions != null && conditions.length > 0;
        where = has ? conditions[0] : null;
        args = has ? Arrays.copyOfRange(conditions, 1, conditions.length) : new String[0];
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, where, args);
    }

    /** The entities have no associations, so eager loading reads the same columns. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return DataSupport.query(modelClass, where, args);
    }
}
