/*
 * Plain holder for version data: two text fields, a current and a minimum version, each kept both
 * as a string and as an int number, plus a URL.
 */
package com.tellara.keepchat.network.bean;

public class VersionBean {

    private String info;
    private String info_en;
    private String min_version;
    /**
     * A primitive int, so it reads 0 when the data lacked it.
     */
    private int min_version_num;
    private String url;
    private String version;
    /**
     * Also reads 0 when absent; nothing here checks that it is at least min_version_num.
     */
    private int version_num;

    public String getInfo() {
        return info;
    }

    public String getInfo_en() {
        return info_en;
    }

    public String getMin_version() {
        return min_version;
    }

    public int getMin_version_num() {
        return min_version_num;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_num() {
        return version_num;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfo_en(String info_en) {
        this.info_en = info_en;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setMin_version_num(int min_version_num) {
        this.min_version_num = min_version_num;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_num(int version_num) {
        this.version_num = version_num;
    }
}
