/*
 * Column names and content URIs for the bills table under videoAuthority, so their authority
 * follows whichever base resolveAuthority picked.
 */
package com.fenrerex.tvhome.datastore.contract;

import android.net.Uri;

public class BillsContract extends AuthorityContract{

    public static final String BillSF_PID = "f_pid";
    public static final String BillS_PID = "pid";
    public static final String BillS_AccountId = "account";
    public static final String BillS_Content = "content";
    public static final String BillS_Modified = "modified";

    /**
     * Projection order: content_id is given as a literal, followed by the five named columns.
     */
    public static final String[] All_BillS_COLUMNS = {
            "content_id", BillSF_PID, BillS_PID, BillS_AccountId, BillS_Content, BillS_Modified
    };

    public static final Uri billsUri = Uri.parse("content://" + videoAuthority + "/bills/");
    public static final Uri billsSingleUri = Uri.parse("content://" + videoAuthority + "/bills/#");
}
