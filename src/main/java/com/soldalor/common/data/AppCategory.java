package com.soldalor.common.data;

/**
 * Category of an app profile or an app recommendation; OTHER covers apps that fit no listed
 * category.
 */
public enum AppCategory {
    BOOK, // 图书
    BUSINESS, // 商务
    EDUCATION, // 教育
    ENTERTAINMENT, // 娱乐
    FINANCE, // 财务
    GAMES, // 游戏
    HEALTHCARE_FITNESS, // 健康与健美
    LIFESTYLE, // 生活
    MEDICAL, // 医疗
    MUSIC, // 音乐
    NAVIGATION, // 导航
    NEWS, // 新闻阅读
    PHOTOGRAPHY, // 摄影与视频
    PRODUCTIVITY, // 效率
    REFERENCE, // 参考
    SOCIAL_NETWORKING, // 社交
    SPORTS, // 体育
    TRAVEL, // 旅游
    UTILITIES, // 工具
    WEATHER, // 天气
    DISCOUNT, // 折扣
    OTHER, // 其它
}
