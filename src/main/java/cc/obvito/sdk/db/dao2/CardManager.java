/*
 * Runs multi-table card workflows as static methods, each creating fresh DAOs over the shared
 * DatabaseHelper. Confirmation promotes the staged risk-control, risk and key rows. Cleanup either
 * deletes staged rows or removes a card's record, keys and DGIs, and it clears both parameter
 * tables once no card records remain. isKeyApplyRequired combines the card status, the valid keys
 * and the confirmed parameter rows to decide whether new keys must be fetched.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.helper.DatabaseHelper;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblCardKeyRiskCtrl;
import cc.obvito.sdk.db.tblbean.TblRiskParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.util.DateUtils;
import cc.obvito.sdk.util.DbKeyProvider;
import cc.obvito.sdk.validation.EmptyUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 卡管理器，提供部分功能的逻辑功能抽象
 */
public class CardManager {

    /**
     * 清空数据库。
     */
    public static boolean clearDatabase(Context context) {
        DatabaseHelper instance = DatabaseHelper.getInstance(context);
        // The file is deleted and then reopened with the current password, which makes the helper
        // build an empty set of tables; an error while reopening propagates to the caller.
        instance.removeDatabase();
        instance.verifyPassword(DbKeyProvider.getDatabasePassword(context));
        return true;
    }

    /**
     * 确认风控参数、风险参数和未使用密钥（状态“00”更新为“01”）。
     */
    public static boolean confirmParamsAndKeys(Context context, CardParam cardParam) {
        // && stops at the first failure: if confirmRiskCtrl returns false, the risk parameters and
        // keys are left staged and are not attempted.
        boolean result = true;
        // 1. 确认风控参数
        result = result && new CardKeyRiskCtrlDao(context).confirmRiskCtrl();
        // 2. 确认风险参数
        result = result && new RiskParamDao(context).confirmParam();
        // 3. 确认未使用密钥
        result = result && new CardKeyDao(context).confirmKeys(cardParam);
        return result;
    }

    /**
     * 删除状态为“00”的密钥、风控参数和风险参数
     */
    public static boolean deleteUnusedParamsAndKeys(Context context, CardParam cardParam) {
        // &= does not short-circuit, so all three deletes run even after one fails, and the result
        // is false if any of them failed.
        boolean result = true;
        // 1. 删除未使用密钥
        result &= new CardKeyDao(context).deleteUnusedKeys(cardParam);
        // 2. 删除风控参数
        result &= new CardKeyRiskCtrlDao(context).deleteUnusedRiskCtrl();
        // 3. 删除风险参数
        result &= new RiskParamDao(context).deleteUnusedParam();
        return result;
    }

    /**
     * 判断是否需要申领密钥。
     */
    public static boolean isKeyApplyRequired(Context context, CardParam cardParam) {
        boolean result = true;
        // 1、读取token和tokenSn对应的卡片信息，如状态不为“02”，说明该张卡未确定，返回false。
        TblCardInfo cardInfo = new CardInfoDao(context).findCard(cardParam);
        // false here means no key request, because the card is missing or not confirmed.
        if (cardInfo == null || !"02".equals(cardInfo.getStatus())) {
            result = false;
        } else {
            // 2、查询所有可用密钥。如果没有可用密钥，需要申领密钥。
            List<TblCardKey> cardKeyList = new CardKeyDao(context).findValidKeys(cardParam);
            // findValidKeys returns only confirmed, unexpired keys, so an empty list means new
            // keys are needed.
            if (EmptyUtils.isEmpty(cardKeyList)) {
                result = true;
            } else {
                // 3、有可用密钥。取密钥列表的最后一条记录，即atc值最大。
                TblCardKey lastKey = cardKeyList.get(cardKeyList.size() - 1);

                // 4、读取风控参数表，如果没有记录，需要申领密钥。
                TblCardKeyRiskCtrl riskCtrl = new CardKeyRiskCtrlDao(context).findActiveRiskCtrl();
                if (riskCtrl == null) {
                    result = true;
                } else {
                    // 5、读取风险参数表，如果没有记录，需要申领密钥。
                    TblRiskParam riskParam = new RiskParamDao(context).findActiveParam();
                    // The active risk-parameter row is only checked for presence; none of its
                    // fields are read here.
                    if (riskParam == null) {
                        result = true;
                    } else {
                        // 6、判断风控参数是否设置为null。如果有其中一项为null，“是否需要下载密钥”设为true。
                        String expiryDate = lastKey.getExpiryDate();
                        String dayInAdvance = riskCtrl.getDayInAdvance();
                        String updateThreshold = riskCtrl.getUpdateThreshold();
                        if (EmptyUtils.isEmpty(expiryDate) || EmptyUtils.isEmpty(dayInAdvance)
                                || EmptyUtils.isEmpty(updateThreshold)) {
                            result = true;
                        } else {
                            // 7、获取当前日期，并根据提前领取天数dayInAdvance，计算提前领取日期（今天往后提前领取天数的日期），
                            // 并转换为毫秒，提前领取日期=提前领取天数+current_date
                            Calendar ca = Calendar.getInstance();
                            // Example: dayInAdvance "3", updateThreshold "5", four valid keys, and
                            // a highest-atc key that expires in two days. The expiry falls before
                            // now plus three days, so isPreUpdate is true, and 5 > 4 makes
                            // isThresholdUpdate true as well. A non-numeric dayInAdvance or
                            // updateThreshold throws NumberFormatException from Integer.parseInt.
                            ca.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dayInAdvance));
                            long dayInAdvDate = ca.getTimeInMillis();  // 毫秒

                            // 8、密钥失效日期，并转换为毫秒
                            long keyValidateDate = DateUtils.parseDefaultToMillis(expiryDate);  // 毫秒

                            // 9、判断“是否提前获取”标志，如果keyValidDate<=dayInAdvanceDate，“是否提前获取”为true；否则为false。
                            boolean isPreUpdate = keyValidateDate <= dayInAdvDate;
                            // 10、如果updateThreshold大于密钥列表数量，“是否门限更新”为true；否则为false。
                            boolean isThresholdUpdate = Integer.parseInt(updateThreshold) > cardKeyList.size();

                            // 11、判断“是否提前获取”和“是否门限更新”，如果其中任何一项为true，“是否需要下载密钥”设为true；否则为false。
                            boolean requiredKey = isPreUpdate || isThresholdUpdate;

                            result = requiredKey;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 删除卡片所有信息
     */
    public static boolean deleteCardData(Context context, CardParam cardParam) {
        // Each step runs only if the previous one succeeded. removeConfirmedCard returns false
        // when the card is not a confirmed record, and in that case the keys and DGIs are left in
        // place.
        boolean result = true;
        // 1. 移除卡片记录
        result = result && removeCardInfo(context, cardParam);
        // 2. 移除密钥列表
        result = result && new CardKeyDao(context).removeKeys(cardParam);
        // 3. 删除卡片对应的dgi信息
        result = result && new CardDgiDao(context).deleteByToken(cardParam);
        return result;
    }

    /**
     * 移除卡片记录，没有卡片记录时清空风控参数和风险参数
     */
    private static boolean removeCardInfo(Context context, CardParam cardParam) {
        // 1. 移除卡片记录
        CardInfoDao cardInfoDao = new CardInfoDao(context);
        boolean result = cardInfoDao.removeConfirmedCard(cardParam);

        // 2. 判断列表是否为空，如果为空，则删除风控参数表和风险参数表数据
        if (result && EmptyUtils.isEmpty(cardInfoDao.queryAll())) {
            // Reached only when the card was removed and no card records of any status remain; if
            // the risk-control clear fails, the risk-parameter clear is skipped.
            result = new CardKeyRiskCtrlDao(context).deleteWhere(null, null)
                    && new RiskParamDao(context).deleteWhere(null, null);
        }
        return result;
    }
}
