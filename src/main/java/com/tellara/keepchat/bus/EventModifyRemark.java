package com.tellara.keepchat.bus;

//修改备注
public class EventModifyRemark {
}
