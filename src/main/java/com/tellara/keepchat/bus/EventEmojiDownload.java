/*
 * Reports download progress for the item at netPath. downloadPercentage is stored as given, with
 * no clamping, so any range such as 0 to 100 is kept only by whoever posts the event.
 */
package com.tellara.keepchat.bus;

public class EventEmojiDownload {
    private String netPath;
    private int downloadPercentage;

    public EventEmojiDownload(String netPath, int downloadPercentage) {
        this.netPath = netPath;
        this.downloadPercentage = downloadPercentage;
    }

    public int getDownloadPercentage() {
        return downloadPercentage;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setDownloadPercentage(int downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }
}
