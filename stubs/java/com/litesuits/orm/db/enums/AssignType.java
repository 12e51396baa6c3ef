/* Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: how a primary key gets its value. */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The caller sets the key; saving a bean with an existing key replaces that row. */
    BY_MYSELF,
    /** SQLite assigns an INTEGER key when the bean's key is 0 or null; it is written back to the field. */
    AUTO_INCREMENT
}
