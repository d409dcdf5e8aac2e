/*
 * Wraps one batch insert of ConvContent rows as a Callable so it can run on an executor, returning
 * 1 once insertIgnoreConvContent completes; any DAO exception propagates to the caller of call().
 */
package com.tellara.keepchat.room.call;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.room.KeepChatDao;

import java.util.concurrent.Callable;

public class ConvContentCallable implements Callable<Integer> {
    private final KeepChatDao keepChatDao;
    private final ConvContent[] contents;

    public ConvContentCallable(KeepChatDao keepChatDao, ConvContent[] contents) {
        this.keepChatDao = keepChatDao;
        this.contents = contents;
    }
    @Override
    public Integer call() throws Exception {
        // The array is passed to the DAO as given, with no null or empty check here.
        keepChatDao.insertIgnoreConvContent(contents);
        return 1;
    }
}
