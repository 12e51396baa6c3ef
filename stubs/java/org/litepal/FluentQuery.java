/* Stand-in for LitePal (org.litepal), which no registry serves: the query chain behind LitePal.where(...) and
   LitePal.order(...); condition values always go in as ? arguments. */
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String order;

    FluentQuery() {
    }

    /** conditions[0] is the SQL condition in column names, the rest fill its ? placeholders. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An ORDER BY clause such as "id desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> type) {
        return query(type, order, null);
    }

    /** The first matching row in the given order, or by id when none was given; null when nothing matches. */
    public <T> T findFirst(Class<T> type) {
        List<T> list = query(type, order != null ? order : "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last matching row in the given order, or the highest id when none was given; null when nothing matches. */
    public <T> T findLast(Class<T> type) {
        List<T> list = order != null ? query(type, order, null) : query(type, "id desc", "1");
        if (list.isEmpty()) return null;
        return order != null ? list.get(list.size() - 1) : list.get(0);
    }

    private <T> List<T> query(Class<T> type, String orderBy, String limit) {
        TableMapper m = TableMapper.of(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
        return m.load(m.database().query(m.quotedTable(), null, where, args, null, null, orderBy, limit));
    }
}
