// Stand-in for LitePal 1.x (org.litepal): not the real library.
package org.litepal.crud;

import java.util.List;

/** A query built by chaining where / order / limit / offset, run by find or findFirst. */
public class ClusterQuery {

    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    private String limitClause() {
        if (offset == null) return limit;
        return offset + "," + (limit == null ? String.valueOf(Long.MAX_VALUE) : limit);
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            return Store.query(modelClass, Store.selection(conditions), Store.args(conditions),
                    orderBy == null ? "id" : orderBy, limitClause());
        }
    }

    public <T> T findFirst(Class<T> modelClass) {
        String savedLimit = limit;
        limit = "1";
        try {
            List<T> list = find(modelClass);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = savedLimit;
        }
    }
}
