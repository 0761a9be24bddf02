/*
 * Serializable value passed in the service's start intent under "KEY_PARAM". Its name becomes the
 * SDK's base URL.
 */
package cc.obvito.sdk.task.model;

import java.io.Serializable;

public class TaskParam implements Serializable {
    private String name = null;
    private boolean enabled = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + name + "', " + enabled + "}";
    }
}
