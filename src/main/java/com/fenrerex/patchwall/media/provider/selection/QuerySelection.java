/*
 * Holds a SQL where clause and its positional arguments for one query. The constructor sets both,
 * and appendWhere ANDs further conditions and arguments onto them.
 */
package com.fenrerex.patchwall.media.provider.selection;

import android.database.DatabaseUtils;

/**
 * This class is to manage the where clause for a query.
 */

public class QuerySelection {
    private String whereClause;
    private String[] selectionArgs;

    /**
     * The sort order is accepted but dropped by setSortOrder.
     */
    public QuerySelection(String sortOrder, String where, String... args) {
        setSortOrder(sortOrder);
        setSelection(where, args);
    }

    public String getWhereClause(){
        return whereClause;
    }

    public String[] getSelectionArgs(){
        return selectionArgs;
    }

    public void appendWhere(String where, String... args) {

        // concatenateWhere wraps both parts, so where "a=?" with args ["1"], followed by
        // appendWhere("b=?", "2"), gives "(a=?) AND (b=?)" with args ["1", "2"].
        whereClause = DatabaseUtils.concatenateWhere(whereClause, where);
        if (args != null) {
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, args);
        }
    }

    public void setSelection(String where, String... args) {

        whereClause = where;
        // The array is stored as passed, and it replaces any earlier clause and arguments.
        selectionArgs = args;
    }

    public void setSortOrder(String sortOrder) {
        // The sort order is not applied.
    }
}
