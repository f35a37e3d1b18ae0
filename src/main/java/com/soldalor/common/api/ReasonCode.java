package com.soldalor.common.api;

/**
 * Possible reasons of the bad request.
 */
public enum ReasonCode {

    /**
     * Default reason code, typically used for invalid request parameter.
     */
    INVALID_PARAMETER,

    /**
     * Internal error, typically temporary.
     */
    INTERNAL,

    /**
     * The operation is not supported.
     */
    OPERATION_DENIED,

    /**
     * Exceeding max limit for an entity, e.g. group, hub, etc. Client may add
     * explanation in <code>ApiResponse.detail</code>.
     */
    EXCEED_LIMIT,

    /**
     * For SyncContactsRequest only, exceeding friend size limit. Client may add
     * explanation in <code>ApiResponse.detail</code>.
     */
    FRIENDS_EXCEED_LIMIT,

    /**
     * The client version is too old to be supported by the server.
     */
    NOT_SUPPORTED_CLIENT_VERSION,

    /**
     * The request requires encryption which is not present.
     */
    ENCRYPTION_REQUIRED,

    /**
     * The user specified in target is not friend.
     */
    NOT_FRIEND,

    /**
     * General unknown error, clients should bring up a generic alert UI with
     * the message returned by server.
     */
    UNKNOWN,

    /**
     * MD5 checksum mismatched. It could be an attack or the request data is
     * corrupted.
     */
    INVALID_MD5_CHECKSUM,

    /**
     * The encrypted data is invalid and cannot be decrypted by server.
     */
    INVALID_ENCRYPTED_DATA,

    /**
     * The request carrying a non empty auth info is not authenticated.
     */
    NOT_AUTHORIZED,

    /**
     * Session expired or invalid.
     */
    SESSION_EXPIRED_OR_INVALID,

    /**
     * The password sent through HTTP header is not valid. This reason code only
     * applies to MigrateMobileRequest and MigrateEmailRequest
     */
    INVALID_PASSWORD,

    /**
     * The user is already registered. This error only applies to
     * RegisterRequest
     */
    ALREADY_REGISTERED,

    /**
     * The email is already registered. This error only applies to
     * EmailRegisterRequest
     */
    EMAIL_ALREADY_REGISTERED,

    /**
     * The <code>ApiRequest.body</code>'s signature mismatched the signature
     * computing on server.
     */
    INVALID_SIGNATURE,

    /**
     * The country of the mobile phone is not supported.
     */
    COUNTRY_NOT_SUPPORTED,

    /**
     * The mobile phone value is invalid.
     */
    INVALID_MOBILE_NUMBER,

    /**
     * Users try to register or link with invalid email address.
     */
    INVALID_EMAIL,

    /**
     * PhoneLogin or recoverAccount invalid phone or verification code.
     */
    INVALID_PHONE_OR_VERIFICATION_CODE,

    /**
     * Reserved user name.
     */
    RESERVED_USER_NAME,

    /**
     * The entity is already bound to someone else. Client should add
     * explanation in <code>ApiResponse.detail</code>.
     */
    ALREADY_BOUND,

    /**
     * The entity is not bound yet
     */
    NOT_BOUND_WEIBO,

    /**
     * The vendor account is invalid
     */
    INVALID_VENDOR_ACCOUNT,

    /**
     * The circle is not exist.
     */
    CIRCLE_NOT_EXIST_OR_DELETED,

    /**
     * The target to add friend is self.
     */
    CAN_NOT_ADD_SELF,

    /**
     * The user is not exist.
     */
    USER_NOT_EXIST_OR_DELETED,

    /**
     * The message is not exist.
     */
    MESSAGE_NOT_EXIST_OR_DELETED,

    /**
     * The operations is not permitted for the not message owner.
     */
    NOT_MESSAGE_OWNER,

    /**
     * The story is empty.
     */
    EMPTY_STORY,

    /**
     * The story is exists.
     */
    STORY_EXISTS,

    /**
     * The story id is invalid.
     */
    INVALID_STORY_ID,

    /**
     * No operation permission.
     */
    STORY_PERMISSION_DENIED,

    /**
     * Invalid or expired shared story ID.
     */
    INVALID_OR_EXPIRED_SHARED_ID

}
