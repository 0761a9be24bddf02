/*
 * Value object that pairs a type code with a parameter map. The static factories build the
 * card-removal, parameter-update and key-cleanup tasks that TaskRunner.run dispatches on, and the
 * card tasks store their CardParam under "CardParam".
 */
package cc.obvito.sdk.task.model;

import cc.obvito.sdk.trade.client.CardParam;

import java.util.HashMap;
import java.util.Map;

public class TaskItem {
    private String type;
    private Map<String, Object> params;

    public static TaskItem createRemoveCardTask(CardParam param) {
        Map<String, Object> params = new HashMap<>();

        params.put("CardParam", param);

        TaskItem task = new TaskItem();

        task.setType("01");
        task.setParams(params);

        return task;
    }

    public static TaskItem createUpdateTask(CardParam param) {
        Map<String, Object> params = new HashMap<>();

        params.put("CardParam", param);

        TaskItem task = new TaskItem();

        task.setType("00");
        task.setParams(params);

        return task;
    }

    public static TaskItem createCleanupTask() {
        TaskItem task = new TaskItem();

        task.setType("02");
        // A cleanup task carries a null params map, so getParams returns null for this type.
        task.setParams(null);

        return task;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + type + "', " + params + "}";
    }
}
