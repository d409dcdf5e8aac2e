package com.tellara.keepchat.bus;

//会话记录变化
public class EventConvRecordChange {
}
