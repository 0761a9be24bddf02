/*
 * Reads the configuration key and the MAC key from the key-value system parameter table by
 * scanning its rows, and returns them as {confKey, macKey}, with null for any key not found.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblSysParam;

/**
 * 功能：系统参数表DAO
 */

public class SysParamDao extends BaseDao<TblSysParam> {
    /**
     * 构造方法
     */
    public SysParamDao(Context context) {
        super(context, TableSchema.systemParameter, TblSysParam.class);
    }

    /**
     * 系统密钥列表
     */
    public String[] getKeys() {
        String confKey = null;
        String macKey = null;
        for (TblSysParam tblSysParam : queryAll()
                ) {
            if ("confKey".equals(tblSysParam.getDataKey())) {
                confKey = tblSysParam.getDataValue();
            } else if ("macKey".equals(tblSysParam.getDataKey())) {
                macKey = tblSysParam.getDataValue();
            }
            // The scan stops once both keys are set, so only rows up to that point count: rows
            // confKey=A, confKey=B, macKey=C give {B, C}.
            if (confKey != null && macKey != null) {
                break;
            }
        }
        return new String[]{confKey, macKey};
    }
}
