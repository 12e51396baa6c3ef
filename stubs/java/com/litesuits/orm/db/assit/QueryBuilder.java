/* Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a SELECT on one bean's table; values always go in as ? arguments. */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> type;
    private String where;
    private final List<String> whereArgs = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();
    private String limit;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    /** Replaces the condition: a SQL expression with ? placeholders, filled from args in order. */
    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        whereArgs.clear();
        if (args != null) {
            for (Object a : args) whereArgs.add(toArg(a));
        }
        return this;
    }

    /** ANDs "column = value" onto the condition (IS NULL for a null value). */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        String term = value == null ? quote(column) + " IS NULL" : quote(column) + " = ?";
        where = where == null || where.isEmpty() ? term : "(" + where + ") AND " + term;
        if (value != null) whereArgs.add(toArg(value));
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column, " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column, " DESC");
    }

    /** start is the number of rows skipped, length the most rows returned. */
    public QueryBuilder<T> limit(int start, int length) {
        limit = start + "," + length;
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    public String getLimit() {
        return limit;
    }

    private QueryBuilder<T> appendOrder(String column, String direction) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(quote(column)).append(direction);
        return this;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** Same text form as the stored values: Date as epoch ms, boolean as 1/0. */
    private static String toArg(Object v) {
        if (v instanceof Date) return String.valueOf(((Date) v).getTime());
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        return String.valueOf(v);
    }
}
