/*
 * Reads and updates card records identified by token and tokenSn, where status "02" marks a
 * confirmed card and defaultCard "01" marks the default one ("00" otherwise). switchDefaultCard
 * moves the default flag between confirmed cards with the help of findActiveDefaultCard and
 * isSameCard. removeConfirmedCard deletes a confirmed card and, when that card was the default,
 * passes the flag to the most recently applied remaining confirmed card. Confirmed lists are read
 * newest application first, so index 0 is always the successor.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.trade.client.CardParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：卡片信息DAO
 */

public class CardInfoDao extends BaseDao<TblCardInfo> {

    /**
     * 构造方法
     */
    public CardInfoDao(Context context) {
        super(context, TableSchema.cardInfo, TblCardInfo.class);
    }

    /**
     * 判断是否同一张卡
     */
    private boolean isSameCard(CardParam cardParam, TblCardInfo curCardInfo) {
        // A null token or tokenSn on the parameter never matches, and both fields must equal the
        // record's values.
        boolean result = false;
        if (cardParam != null && curCardInfo != null) {
            String token = cardParam.getToken();
            String tokenSn = cardParam.getTokenSn();
            if (token != null && token.equals(curCardInfo.getToken()) && tokenSn != null && tokenSn.equals(curCardInfo.getTokenSn())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 查找状态为“02”的卡片列表，按申请时间倒序
     */
    private List<TblCardInfo> findConfirmedCards() {
        String[] columns = {"status"};
        String[] values = {"02"};
        String[] orderByArray = {"applyDateTime desc"};
        // Newest application first; removeConfirmedCard relies on this order.
        return queryFiltered(columns, values, orderByArray);
    }

    /**
     * 根据卡片信息查找卡片信息
     */
    public TblCardInfo findCard(CardParam cardParam) {
        String[] columns = {"token", "tokenSn"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn()};
        // Both token and tokenSn must match; null comes back when no record does, which the
        // callers below test for.
        return findOne(columns, values);
    }

    /**
     * 删除卡片
     */
    public boolean deleteCard(CardParam cardParam) {
        String[] columns = {"token", "tokenSn"};
        String[] values = {cardParam.getToken(), cardParam.getTokenSn()};
        return deleteWhere(columns, values);
    }

    /**
     * 切换默认卡
     */
    public boolean switchDefaultCard(CardParam cardParam) {
        boolean result = false;

        // 1、根据卡片信息查询卡片记录，并判断是否已经确认（status="02"）
        TblCardInfo newDefaultCard = findCard(cardParam);
        // A missing or unconfirmed card yields false, with nothing written.
        if (newDefaultCard != null && "02".equals(newDefaultCard.getStatus())) {
            // 2、查询默认卡信息
            TblCardInfo curDefaultCard = findActiveDefaultCard();
            // 3、判断是否同一张卡切换
            boolean isSameCard = isSameCard(cardParam, curDefaultCard);
            if (curDefaultCard != null) {
                // findActiveDefaultCard only returns rows whose defaultCard is "01", so a non-null
                // current default that is the same card ends here with true.
                if (isSameCard && "01".equals(curDefaultCard.getDefaultCard())) {
                    // 同一张卡切换，且切换的卡片为默认卡，不做处理
                    return true;
                } else {
                    curDefaultCard.setDefaultCard("00");
                }
            }
            // Example: current default Y and new card X with flag "00": Y is set to "00", X to
            // "01", and both go into one updateAll. If X already carries "01", X is left out and
            // only Y is cleared.
            if (!isSameCard && !"01".equals(newDefaultCard.getDefaultCard())) {
                // 不是同一张卡片切换，才需要设置为默认卡
                newDefaultCard.setDefaultCard("01");
            } else {
                newDefaultCard = null;
            }
            List<TblCardInfo> cardInfoList = new ArrayList<>();
            if (curDefaultCard != null) {
                cardInfoList.add(curDefaultCard);
            }
            if (newDefaultCard != null) {
                cardInfoList.add(newDefaultCard);
            }
            // The list holds at most two records, with the old default first.
            result = updateAll(cardInfoList);
        }
        return result;
    }

    /**
     * 判断主卡号对应的卡片信息是否存在
     */
    public boolean existsByMainCardNum(String mainCardNum) {
        boolean result = false;
        String[] columns = {"mainCardNum"};
        String[] values = {mainCardNum};
        // Any row with this mainCardNum counts, whatever its status.
        TblCardInfo cardInfo = findOne(columns, values);
        if (cardInfo != null) {
            result = true;
        }
        return result;
    }

    /**
     * 移除状态为“02”的卡片
     */
    public boolean removeConfirmedCard(CardParam cardParam) {
        boolean result = false;

        // 1. 查询所有"02"状态的卡片记录列表，按申请日期时间倒序
        List<TblCardInfo> applyCardInfoList = findConfirmedCards();

        // 2. 根据卡片关联信息获取卡片记录信息，如果列表为空，则不作处理，直接返回；如果列表不为空，做如下处理：
        if (!isEmptyList(applyCardInfoList)) {
            // 检查是否存在相关的卡片记录
            TblCardInfo thisCardInfo = null;
            for (TblCardInfo cardInfo : applyCardInfoList) {
                if (isSameCard(cardParam, cardInfo)) {
                    thisCardInfo = cardInfo;
                    // The matched record leaves the list, so index 0 is then the newest other
                    // confirmed card. Breaking right after remove keeps the for-each from stepping
                    // its iterator again over the changed list.
                    applyCardInfoList.remove(thisCardInfo);
                    break;
                }
            }

            // 2.2 如果存在相同的卡片关联信息，则进行下步动作；否则，不作处理直接返回
            if (thisCardInfo != null) {
                // 2.2.1 删除卡片记录信息
                // 2.2.2 删除卡片记录后，如果卡片记录列表不为空，且设置为默认卡，则需要将第一条记录设为默认卡
                if (deleteCard(cardParam) && !isEmptyList(applyCardInfoList) && "01".equals(thisCardInfo.getDefaultCard())) {
                    // "02"状态的卡片记录列表，第一条设为默认卡，申请时间较晚
                    TblCardInfo latestApplyCardInfo = applyCardInfoList.get(0);
                    // Example: confirmed cards A (newest), B and C, with B as default; removing B
                    // leaves [A, C] and A becomes the default. A card that was not the default
                    // hands nothing on.
                    latestApplyCardInfo.setDefaultCard("01");
                    update(latestApplyCardInfo);
                }
                // true means a matching confirmed card was found; a card in any other status
                // yields false.
                result = true;
            }
        }
        return result;
    }

    /**
     * 查询已确定且设置了默认卡的卡片记录信息
     */
    public TblCardInfo findActiveDefaultCard() {
        String[] columns = {"status", "defaultCard"};
        String[] values = {"02", "01"};
        String[] orderByArray = {"applyDateTime desc"};
        // If several confirmed cards carry the flag, the one with the newest application is
        // returned.
        return queryOne(columns, values, orderByArray);
    }

    /**
     * 删除未确定状态的卡片信息
     */
    public boolean deleteUnconfirmedCard(CardParam cardParam) {
        StringBuilder sqlBuilder = new StringBuilder();
        // 转义单引号，防止SQL注入
        sqlBuilder.append("DELETE FROM ").append(getTableName())
                .append(" WHERE token = '").append(String.valueOf(cardParam.getToken()).replace("'", "''"))
                .append("' AND tokenSn = '").append(String.valueOf(cardParam.getTokenSn()).replace("'", "''"))
                .append("' AND status <> '").append("02").append("'");
        // The filter status <> '02' removes this card's record in any status except confirmed, so
        // a confirmed card survives this call.
        return executeStatement(sqlBuilder.toString());
    }

    /**
     * 查询默认卡
     */
    public TblCardInfo findDefaultCard() {
        return findActiveDefaultCard();
    }
}
