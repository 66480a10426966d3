/*
 * Sugar ORM record holding a single soruid string per saved row.
 */
package com.mirorio.ebalise.eba9sinif.Dbmodels;

import com.orm.SugarRecord;

public class favqueslog extends SugarRecord {
    String soruid;

    public favqueslog() {
    }

    public favqueslog(String soruid) {
        this.soruid = soruid;
    }

    public String getSoruid() {
        return soruid;
    }

    public void setSoruid(String soruid) {
        this.soruid = soruid;
    }
}
