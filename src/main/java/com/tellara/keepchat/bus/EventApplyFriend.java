package com.tellara.keepchat.bus;

//添加好友申请成功事件
public class EventApplyFriend {
}
