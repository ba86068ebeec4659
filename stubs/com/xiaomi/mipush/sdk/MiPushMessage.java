// Stand-in for the Xiaomi push SDK: a push message as the receiver sees it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries only title, description, extra and notified; Xiaomi's class also holds the content,
 * message id and more.
 */
public class MiPushMessage implements Serializable {
    private String title;
    private String description;
    private Map<String, String> extra;
    private boolean notified;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", notified=" + notified + ", extra=" + extra + "}";
    }
}
