package cn.weldatra.app.activity;

/**
 * 消息中心
 */
public class ActivityMessage extends BaseActivity {}
