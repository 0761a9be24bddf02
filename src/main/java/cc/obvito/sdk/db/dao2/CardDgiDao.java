/*
 * Stores DGI rows for a card, selected by token and tokenSn, with a status column that separates
 * staged rows ("00") from confirmed ones ("01"). New rows wait as staged, confirmDgis replaces the
 * card's confirmed set with its staged set, and deleteUnusedDgis drops staged rows that will not
 * be confirmed.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblCardDgi;
import cc.obvito.sdk.trade.client.CardParam;

import java.util.List;

/**
 * 功能：卡片关联表DAO
 */

public class CardDgiDao extends BaseDao<TblCardDgi> {

    /**
     * 构造方法
     */
    public CardDgiDao(Context context) {
        super(context, TableSchema.cardDgi, TblCardDgi.class);
    }

    /**
     * 根据卡片信息查询卡片dgi信息
     */
    public List<TblCardDgi> findByToken(CardParam cardParam) {
        String[] columns = {"token", "tokenSn"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn()};
        return queryByColumns(columns, values);
    }

    /**
     * 根据卡片关联信息删除卡片dgi信息
     */
    public boolean deleteByToken(CardParam cardParam) {
        String[] columns = {"token", "tokenSn"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn()};
        return deleteWhere(columns, values);
    }

    /**
     * 根据卡片关联信息将状态为“00”的记录更新为“01”
     */
    public boolean confirmDgis(CardParam cardParam) {
        boolean result = true;

        String[] columns = {"token", "tokenSn", "status"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn(), "00"};
        String[] orderByArray = {"updateDate desc"};

        // Only this card's staged rows are loaded; the updateDate order does not change which rows
        // get promoted, since every loaded row is updated.
        List<TblCardDgi> tblCardDgis = queryFiltered(columns, values, orderByArray);

        // With no staged rows the method returns true and leaves the existing confirmed rows
        // untouched.
        if (!isEmptyList(tblCardDgis)) {
            // 先删除状态为“01”的记录
            values[2] = "01";
            // values[2] is reused, so the same three-column filter now matches this card's
            // confirmed rows; removing them first leaves only the newly promoted set at "01".
            result = deleteWhere(columns, values);
            if (!result) {
                result = false;
            } else {
                for (TblCardDgi tblCardDgi : tblCardDgis) {
                    tblCardDgi.setStatus("01");
                }
                result = updateAll(tblCardDgis);
            }
        }
        return result;
    }

    /**
     * 删除状态为“00”的记录
     */
    public boolean deleteUnusedDgis(CardParam cardParam) {
        String[] columns = {"token", "tokenSn", "status"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn(), "00"};
        return deleteWhere(columns, values);
    }
}
