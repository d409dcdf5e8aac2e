/*
 * The reply envelope with String data, plus group_id as a separate top-level field that is only
 * read.
 */
package com.tellara.keepchat.network.bean;

/**
 * Reply of the create-group call: the new group's id sits next to code.
 */
public class CreateGroupBean extends BaseBean<String> {
    private String group_id;

    public String getGroup_id() {
        return group_id;
    }
}
