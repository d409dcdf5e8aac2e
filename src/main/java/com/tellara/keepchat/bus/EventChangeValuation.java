package com.tellara.keepchat.bus;

//修改估值
public class EventChangeValuation {
}
