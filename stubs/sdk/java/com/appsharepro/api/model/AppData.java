/*
 * Stand-in for the AppSharePro install-attribution SDK's install data (see AppSharePro).
 */
package com.appsharepro.api.model;

public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
