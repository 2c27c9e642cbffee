package com.example.atm.buildingmaterials.networking.utils;

/**
 * 网络访问过程中用到的常量值
 *
 */
public class NetConstants {
    // http 协议
    public static final String HTTP = "http";
    // https 协议
    public static final String HTTPS = "https";
    // POST 请求
    public static final String POST = "post";
    // GET 请求
    public static final String GET = "get";
    // 升级 日志的默认文件名
    public static final String UPGRADE_FILE_NAME = "upgrade.xml";
    // 正式升级 地址
    public static final String UPGRADE_URL = "http://203.0.113.10/release/";

    // web debug 服务器域名
    private static final String WEB_DOMAIN_DEBUG = "203.0.113.20:8801";
    // web 正式服务器域名
    private static final String WEB_DOMAIN = "203.0.113.10";
}
