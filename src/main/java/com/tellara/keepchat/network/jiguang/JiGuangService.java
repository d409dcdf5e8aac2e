package com.tellara.keepchat.network.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义服务
 */
public class JiGuangService extends JCommonService {
}
