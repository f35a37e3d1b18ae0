/*
 * Shared constants: header names, fetch size defaults and caps, delimiter characters, and limits
 * on circles, replies, emotions and sharing.
 */
package com.soldalor.common.data;

public class SoldalorConstants {

    public static final String CLIENT_VERSION_HEADER_NAME = "version";
    public static final String ENCRYPTION_HEADER_NAME = "encryption";
    public static final String DEVICE_ID_HEADER_NAME = "DEVICEID";
    public static final String APP_AGENT_HEADER_NAME = "UA";
    public static final String NETWORK_HEADER_NAME = "network";
    public static final String SEQUENCEID_HEADER_NAME = "sequenceId";
    public static final String SESSION_HEADER_NAME = "SESSION";
    public static final String APP_AGENT_PREFIX = "SGL";
    public static final String SERVICE_APP_RECOMMEND = "appRecommend";
    /**
     * The keyword and service delimiters are the same character, so a string that mixes both
     * cannot be split by delimiter alone.
     */
    public static final char DELIMITER_KEYWORD = '#';
    public static final char DELIMITER_SERVICE = '#';
    /**
     * The default of 20 lies below MAX_FETCH_SIZE of 200. The emotion cap of 100 and the
     * suggestion default of 80 are separate values, not derived from these.
     */
    public static final int DEFAULT_FETCH_SIZE = 20;
    public static final int MAX_FETCH_SIZE = 200;
    public static final int MAX_FETCH_SIZE_EMOTION = 100;
    public static final int DEFAULT_SUGGESTION_FETCH_SIZE = 80;
    public static final int MAX_CIRCLE_MEMBER_COUNT = 150;
    public static final int SMS_MIN_INTERVAL_MINUTES = 30;
    public static final byte[] COMMON_KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    public static final int MAX_EMOTION_ID_COUNT = 256;

    // Replies Parameter
    public static final int MAX_REPLYER_COUNT = 3;
    public static final int MAX_REPLY_ID_COUNT = 10;

    public static final int MAX_SHARED_WITH_COUNT = 30;
}
