/*
 * Holds the risk parameters shared by all cards: one confirmed row (status "01") plus staged "00"
 * rows. findActiveParam reads the newest confirmed row, confirmParam swaps in the newest staged
 * row, and deleteUnusedParam drops the staged rows.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblRiskParam;

/**
 * 功能：风险参数表DAO
 */

public class RiskParamDao extends BaseDao<TblRiskParam> {
    /**
     * 构造方法
     */
    public RiskParamDao(Context context) {
        super(context, TableSchema.riskParam, TblRiskParam.class);
    }

    /**
     * 查找状态为“01”的风险参数
     */
    public TblRiskParam findActiveParam() {
        String[] columns = {"status"};
        String[] values = {"01"};
        String[] orderByArray = {"updateDate DESC"};
        return queryOne(columns, values, orderByArray);
    }

    /**
     * 确认风险参数：将最新的状态为“00”的风险参数更新为“01”
     */
    public boolean confirmParam() {
        boolean result = true;
        String[] columns = {"status"};
        String[] values = {"00"};
        String[] orderByArray = {"updateDate DESC"};
        // Only the newest staged row is promoted; older staged rows stay until deleteUnusedParam
        // runs.
        TblRiskParam tblRiskParam = queryOne(columns, values, orderByArray);
        if (tblRiskParam == null) {
            result = true;
        } else {
            // 先删除状态为“01”的风险参数数据
            values[0] = "01";
            // Removing the confirmed rows before the update leaves the promoted row as the only
            // confirmed one; a failed delete returns false with the staged row untouched.
            result = deleteWhere(columns, values);
            if (!result) {
                result = false;
            } else {
                // 再将当前的风险参数更新
                tblRiskParam.setStatus("01");
                result = update(tblRiskParam);
            }
        }
        return result;
    }

    /**
     * 删除状态为“00”的风险参数
     */
    public boolean deleteUnusedParam() {
        String[] columns = {"status"};
        String[] values = {"00"};
        return deleteWhere(columns, values);
    }
}
