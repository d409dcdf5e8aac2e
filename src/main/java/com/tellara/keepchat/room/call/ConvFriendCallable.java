/*
 * Turns a list of ConvFriend rows into an array and inserts it through KeepChatDao inside a
 * Callable, returning 1 after the insert.
 */
package com.tellara.keepchat.room.call;

import com.tellara.keepchat.room.ConvFriend;
import com.tellara.keepchat.room.KeepChatDao;

import java.util.List;
import java.util.concurrent.Callable;

public class ConvFriendCallable implements Callable<Integer> {
    private final List<ConvFriend> list;
    private final KeepChatDao keepChatDao;
    public ConvFriendCallable(KeepChatDao keepChatDao, List<ConvFriend> list) {
        this.list = list;
        this.keepChatDao = keepChatDao;
    }
    @Override
    public Integer call() throws Exception {
        // The list must be non-null, since size() and toArray() are called on it directly.
        keepChatDao.insertConvFriend(list.toArray(new ConvFriend[list.size()]));
        return 1;
    }
}
