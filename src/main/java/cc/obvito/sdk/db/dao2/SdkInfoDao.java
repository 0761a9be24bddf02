/*
 * Reads and sets the status of the SDK information record, whose codes run from "00" to "03".
 * updateStatus writes a new code to the record found without a filter, findPendingSdkInfo looks
 * for "03", and findActiveSdkInfo builds its own SELECT for any status above "00".
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;

import java.util.List;

/**
 * 功能：SDK信息DAO
 */

public class SdkInfoDao extends BaseDao<TblSdkInfo> {

    /**
     * 构造方法
     */
    public SdkInfoDao(Context context) {
        super(context, TableSchema.sdkInfo, TblSdkInfo.class);
    }

    /**
     * 设置sdk状态
     */
    public boolean updateStatus(String sdkInfoState) {
        boolean updated = false;

        // Any code outside "00" to "03" returns false without touching the table.
        if ("00".equals(sdkInfoState)
                || "01".equals(sdkInfoState)
                || "02".equals(sdkInfoState)
                || "03".equals(sdkInfoState)) {
            // 检查是否存在相关的SDK记录
            TblSdkInfo tblSdkInfo = findOne(null, null);
            // false also results when no record exists or when the status is already the requested
            // one; in both cases nothing is written.
            if (tblSdkInfo != null && !sdkInfoState.equals(tblSdkInfo.getStatus())) {
                // 设置SDK状态
                tblSdkInfo.setStatus(sdkInfoState);
                updated = update(tblSdkInfo);
            }
        }
        return updated;
    }

    /**
     * 获取待确定的SDK实例
     */
    public TblSdkInfo findPendingSdkInfo() {
        String[] colums = {"status"};
        String[] values = {"03"};
        return findOne(colums, values);
    }

    /**
     * 获取确定的SDK实例
     */
    public TblSdkInfo findActiveSdkInfo() {
        TblSdkInfo activeSdkInfo = null;

        StringBuilder sqlBuilder = new StringBuilder();
        String[] columns = getColumnNames();

        sqlBuilder.append("SELECT ");
        for (String column : columns) {
            sqlBuilder.append(column).append(",");
        }

        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1).append(" FROM ").append(getTableName());

        // 拼接查询条件
        sqlBuilder.append(" WHERE status > '00'");

        List<TblSdkInfo> tblSdkInfoList = queryList(sqlBuilder.toString(), null);

        if (!isEmptyList(tblSdkInfoList)) {
            // There is no ORDER BY, so with several matches this is whichever row the query
            // returns first.
            activeSdkInfo = tblSdkInfoList.get(0);
        }
        return activeSdkInfo;
    }
}
