/*
 * Inserts group members through KeepChatDao from a Callable, skipping the DAO entirely for a null
 * or empty list.
 */
package com.tellara.keepchat.room.call;

import com.tellara.keepchat.room.ConvGroupUser;
import com.tellara.keepchat.room.KeepChatDao;

import java.util.List;
import java.util.concurrent.Callable;

public class ConvGroupUserCallable implements  Callable<Integer> {
    private final KeepChatDao keepChatDao;
    private List<ConvGroupUser> list;

    public ConvGroupUserCallable(KeepChatDao keepChatDao, List<ConvGroupUser> list) {
        this.keepChatDao = keepChatDao;
        this.list = list;
    }

    @Override
    public Integer call() throws Exception {
        // Return value tells the caller whether anything was written, e.g. an empty list gives 0
        // and three members give 1.
        if (list != null && !list.isEmpty()){
            keepChatDao.insertConvGroupUsers(list.toArray(new ConvGroupUser[list.size()]));
            return 1;
        }
        return 0;
    }
}
