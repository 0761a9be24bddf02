/*
 * Keeps one confirmed risk-control row (status "01") shared by all cards, with new rows staged as
 * "00". confirmRiskCtrl promotes only the newest staged row after deleting every confirmed one,
 * and deleteUnusedRiskCtrl clears the staged rows left behind.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblCardKeyRiskCtrl;

/**
 * 功能：风险控制参数表DAO
 */

public class CardKeyRiskCtrlDao extends BaseDao<TblCardKeyRiskCtrl> {
    /**
     * 构造方法
     */
    public CardKeyRiskCtrlDao(Context context) {
        super(context, TableSchema.cardKeyRiskCtrl, TblCardKeyRiskCtrl.class);
    }

    /**
     * 查找状态为“01”的风险控制参数
     */
    public TblCardKeyRiskCtrl findActiveRiskCtrl() {
        String[] columns = {"status"};
        String[] values = {"01"};
        String[] orderByArray = {"updateDate DESC"};
        return queryOne(columns, values, orderByArray);
    }

    /**
     * 确认风控参数：将最新的状态为“00”的风控参数更新为“01”
     */
    public boolean confirmRiskCtrl() {
        boolean result = true;
        String[] columns = {"status"};
        String[] values = {"00"};
        String[] orderByArray = {"updateDate DESC"};
        // Older staged rows are not promoted; they stay "00" until deleteUnusedRiskCtrl runs.
        TblCardKeyRiskCtrl cardKeyRiskCtrl = queryOne(columns, values, orderByArray);
        // No staged row means there is nothing to confirm, which is reported as true.
        if (cardKeyRiskCtrl == null) {
            result = true;
        } else {
            // 先删除状态为“01”的风控参数数据
            values[0] = "01";
            // values[0] now selects the confirmed rows; when this delete fails, the staged row is
            // not promoted and false is returned.
            result = deleteWhere(columns, values);
            if (!result) {
                result = false;
            } else {
                // 再将当前的风控参数更新
                cardKeyRiskCtrl.setStatus("01");
                result = update(cardKeyRiskCtrl);
            }
        }
        return result;
    }

    /**
     * 删除状态为“00”的风控参数
     */
    public boolean deleteUnusedRiskCtrl() {
        String[] columns = {"status"};
        String[] values = {"00"};
        return deleteWhere(columns, values);
    }
}
