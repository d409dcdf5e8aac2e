package com.tellara.keepchat.bus;

//清空聊天记录
public class EventClearRecord {
}
