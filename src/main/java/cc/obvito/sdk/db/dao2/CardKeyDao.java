/*
 * Manages a card's keys, each row carrying a status ("00" staged, "01" confirmed), an expiryDate,
 * an atc and a credentialIndex. Staged keys are either promoted by confirmKeys or dropped by
 * deleteUnusedKeys. findValidKeys returns confirmed, unexpired keys in ascending atc order, and
 * findFirstValidKey and CardManager rely on that order to take the lowest or the highest atc.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.util.LocationUtils;

import java.util.List;

/**
 * 功能：密钥表DAO
 */

public class CardKeyDao extends BaseDao<TblCardKey> {

    /**
     * 构造方法
     */
    public CardKeyDao(Context context) {
        super(context, TableSchema.cardKey, TblCardKey.class);
    }

    /**
     * 根据主键数据，删除数据库记录
     */
    public boolean deleteKey(TblCardKey tblCardKey) {
        // The schema's key columns and the bean's key values are paired by position, so both must
        // list the key fields in the same order.
        return deleteWhere(TableSchema.cardKey.getKeyColumns(), tblCardKey.getKeyValues());
    }

    /**
     * 删除密钥列表
     */
    public boolean removeKeys(CardParam cardParam) {
        String[] columns = {"token", "tokenSn"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn()};
        deleteWhere(columns, values);
        return true;
    }

    /**
     * 查询有效密钥列表
     */
    public List<TblCardKey> findValidKeys(CardParam cardParam) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select ");
        for (String col : TableSchema.cardKey.getColumns()) {
            sqlBuilder.append(col).append(" ,");
        }
        // Each column is followed by " ,", so the last comma is removed: columns token and atc
        // give "select token ,atc ," and then "select token ,atc ".
        sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
        sqlBuilder.append(" from ").append(getTableName())
                .append(" WHERE token = ? AND tokenSn = ? AND status = ? AND expiryDate >= ? ORDER BY atc ASC");
        String[] selectionArgs = {cardParam.getToken(), cardParam.getTokenSn(),
                "01", LocationUtils.getCurrentDate()};
        // The four placeholders take token, tokenSn, status "01" and today's date, in that order;
        // expiryDate >= today keeps a key that expires today.
        return queryList(sqlBuilder.toString(), selectionArgs);
    }

    /**
     * 查找最后一次领取的密钥（按密钥序号降序）
     */
    public TblCardKey findLatestKey(CardParam cardParam) {
        String[] columns = {"token", "tokenSn", "status"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn(), "00"};
        String[] orderByArray = {"credentialIndex DESC"};
        // Only staged keys are searched, highest credentialIndex first; null is returned when none
        // are staged.
        List<TblCardKey> keyList = queryFiltered(columns, values, orderByArray);
        if (isEmptyList(keyList)) {
            return null;
        } else {
            return keyList.get(0);
        }
    }

    /**
     * 确认密钥：将状态为“00”的密钥更新为“01”
     */
    public boolean confirmKeys(CardParam cardParam) {
        boolean result = true;
        String[] columns = {"token", "tokenSn", "status"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn(), "00"};
        String[] orderByArray = {"atc DESC"};

        List<TblCardKey> cardKeyList = queryFiltered(columns, values, orderByArray);

        // Unlike the DGI and parameter tables, existing confirmed keys are kept and the staged
        // ones are added to them. No staged keys returns true.
        if (!isEmptyList(cardKeyList)) {
            for (TblCardKey tblCardKey : cardKeyList) {
                tblCardKey.setStatus("01");
            }
            result = updateAll(cardKeyList);
        }
        return result;
    }

    /**
     * 删除过期密钥
     */
    public boolean deleteExpiredKeys() {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("DELETE FROM ").append(getTableName()).append(" WHERE expiryDate < '")
                .append(LocationUtils.getCurrentDate()).append("'");
        // Applies to every card and uses a strict < today, so it removes exactly the keys
        // findValidKeys already leaves out.
        return executeStatement(sqlBuilder.toString());
    }

    /**
     * 删除状态为“00”的密钥
     */
    public boolean deleteUnusedKeys(CardParam cardParam) {
        String[] columns = {"token", "tokenSn", "status"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn(), "00"};
        return deleteWhere(columns, values);
    }

    /**
     * 查询有效密钥(atc最小)
     */
    public TblCardKey findFirstValidKey(CardParam cardParam) {
        List<TblCardKey> keyList = findValidKeys(cardParam);
        if (isEmptyList(keyList)) {
            return null;
        } else {
            // Index 0 is the lowest atc because findValidKeys sorts ascending.
            return keyList.get(0);
        }
    }
}
