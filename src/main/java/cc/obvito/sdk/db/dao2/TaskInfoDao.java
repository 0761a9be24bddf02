/*
 * Tracks per-card task attempts keyed by task type, token and tokenSn, with status "00" pending,
 * "01" succeeded and "02" out of retries. findOrCreateTask creates the record or resets it on a
 * new day, and recordResult uses that record to count failures against errorMaxNum.
 */
package cc.obvito.sdk.db.dao2;

import android.content.Context;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.db.tblbean.TblTaskInfo;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.util.LocationUtils;

/**
 * 功能：执行任务表DAO
 */

public class TaskInfoDao extends BaseDao<TblTaskInfo> {

    public TaskInfoDao(Context context) {
        super(context, TableSchema.taskInfo, TblTaskInfo.class);
    }

    /**
     * 查找任务
     */
    public TblTaskInfo findTask(CardParam cardParam, String taskType) {
        String[] columns = TableSchema.taskInfo.getKeyColumns();
        // The values follow the schema key columns by position, so those columns must be taskType,
        // token and tokenSn, in that order.
        String[] values = {taskType, cardParam.getToken(), cardParam.getTokenSn()};
        return findOne(columns, values);
    }

    /**
     * 任务结果记录
     */
    public boolean recordResult(CardParam cardParam, String taskType, boolean success) {
        boolean finished = true;

        // 1. 查询任务记录，不存在则创建
        TblTaskInfo taskInfo = findOrCreateTask(cardParam, taskType);

        // 2. 判断结果是否成功
        if (success) {
            // 2.1 结果成功
            taskInfo.setStatus("01");
        } else {
            // 2.2 结果失败，执行次数+1
            int tmpErrorNum = Integer.parseInt(taskInfo.getErrorNum()) + 1;

            // 2.3 判断执行次数是否已达上限，大于等于
            if (tmpErrorNum < Integer.parseInt(taskInfo.getErrorMaxNum())) {
                // 2.3.1 未达上限，更新执行次数，返回false
                taskInfo.setErrorNum(tmpErrorNum + "");
                // Example with the default errorMaxNum "3": the first and second failures store
                // errorNum 1 and 2 and return false. The third failure gives 3, which is not below
                // 3, so the status becomes "02" and true is returned. A success sets "01" and
                // leaves errorNum as it is.
                finished = false;
            } else {
                // 2.3.2 已达上限，更新执行次数和状态
                finished = true;
                taskInfo.setStatus("02");
                taskInfo.setErrorNum(tmpErrorNum + "");
            }
        }
        update(taskInfo);

        return finished;
    }

    /**
     * 查找任务，不存在则创建新任务
     */
    public TblTaskInfo findOrCreateTask(CardParam cardParam, String taskType) {
        TblTaskInfo taskInfo = findTask(cardParam, taskType);

        if (taskInfo == null) {
            // 新增记录
            taskInfo = new TblTaskInfo();
            taskInfo.setTaskType(taskType);
            taskInfo.setToken(cardParam.getToken());
            taskInfo.setTokenSn(cardParam.getTokenSn());
            taskInfo.setInitDate(LocationUtils.getCurrentDate());
            taskInfo.setStatus("00"); // 初始状态
            taskInfo.setErrorNum("0");  // 初始化失败次数为0
            // A new task allows three failures per day.
            taskInfo.setErrorMaxNum("3");
            insert(taskInfo);
        } else if (!LocationUtils.getCurrentDate().equals(taskInfo.getInitDate())) {
            // initDate不是当前日期，则重置记录，赋值为当前日期
            taskInfo.setInitDate(LocationUtils.getCurrentDate());
            // A record from an earlier day starts over at "00" with errorNum 0, even if it had
            // reached "02"; errorMaxNum keeps its stored value.
            taskInfo.setStatus("00"); // 初始状态
            taskInfo.setErrorNum("0");  // 初始化失败次数为0
            update(taskInfo);
        }
        return taskInfo;
    }
}
