/*
 * Maps an ApiException to a string resource id for a message shown to the user. getErrorStringRes
 * starts from error_unkown, reads the exception's ApiError and switches on its reason code. A null
 * ApiError, or a code with no case, keeps the unknown message. Most codes map to their own string,
 * while a few share one and INVALID_PARAMETER also checks the reason text.
 */
package com.melmelia.sgl.apierror;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiException.ApiError;
import com.melmelia.sgl.R;

public final class ApiErrorMapper {
    
    public static int getErrorStringRes(ApiException e) {
        // This default is returned unchanged when getApiError gives null, because the switch is
        // skipped.
        int errorMessageId = R.string.error_unkown;
        ApiError error = e.getApiError();
        
        if (error != null) {
            switch(error.getReasonCode()) {
            // ENCRYPTION_REQUIRED has no message of its own and is reported as unknown.
            case ENCRYPTION_REQUIRED:
                errorMessageId = R.string.error_unkown;
                break;
            case INTERNAL:
                errorMessageId = R.string.error_internal;
                break;
            case INVALID_MOBILE_NUMBER:
                errorMessageId = R.string.error_invalid_mobile_number;
                break;
            case EMAIL_ALREADY_REGISTERED:
                errorMessageId = R.string.error_email_already_registered;
                break;
            case NOT_FRIEND:
                errorMessageId = R.string.error_not_friend;
                break;
            // Both codes produce error_not_authorized, and BaseRequestActivityHandler treats that
            // id in arg1 as the signal to open the exit dialog rather than show a toast.
            case NOT_AUTHORIZED:
            case SESSION_EXPIRED_OR_INVALID:
                errorMessageId = R.string.error_not_authorized;
                break;
            case INVALID_SIGNATURE:
                errorMessageId = R.string.error_signature;
                break;
            case OPERATION_DENIED:
                errorMessageId = R.string.error_operation_denied;
                break;
            case UNKNOWN:
                errorMessageId = R.string.error_unkown;
                break;
            case EXCEED_LIMIT:
                errorMessageId = R.string.error_exceed_limit;
                break;
            case INVALID_MD5_CHECKSUM:
                errorMessageId = R.string.error_invalid_md5_checksum;
                break;
            // A wrong password is reported with the verification-code message, not a password
            // message.
            case INVALID_PASSWORD:
                errorMessageId = R.string.error_invalid_verification_code;
                break;
            case INVALID_ENCRYPTED_DATA:
                errorMessageId = R.string.error_invalid_encrypted_data;
                break;
            case INVALID_PARAMETER:
                // The reason is compared without regard to case, so "Email" or "EMAIL" gives
                // error_invalid_email, while any other reason or a null reason gives the generic
                // invalid-parameter message.
                if (error.getReason() != null
                        && "email".equalsIgnoreCase(error.getReason())) {
                    errorMessageId = R.string.error_invalid_email;
                } else {
                    errorMessageId = R.string.error_invalid_parameter;
                }
                break;
            // This is the same message that INVALID_PARAMETER gives for the reason "email".
            case INVALID_EMAIL:
                errorMessageId = R.string.error_invalid_email;
                break;
            case ALREADY_REGISTERED:
                errorMessageId = R.string.error_already_registered;
                break;
            case COUNTRY_NOT_SUPPORTED:
                errorMessageId = R.string.error_country_not_supported;
                break;
            case INVALID_PHONE_OR_VERIFICATION_CODE:
                errorMessageId = R.string.error_invalid_phone_or_verification_code;
                break;
            case FRIENDS_EXCEED_LIMIT:
                errorMessageId = R.string.error_friends_exceed_limit;
                break;
            case RESERVED_USER_NAME:
                errorMessageId = R.string.error_reserved_user_name;
                break;
            case ALREADY_BOUND:
                errorMessageId = R.string.error_already_bound;
                break;
            case NOT_BOUND_WEIBO:
                errorMessageId = R.string.error_not_bound_weibo;
                break;
            case INVALID_VENDOR_ACCOUNT:
                errorMessageId = R.string.error_invalid_vendor_account;
                break;
            case CIRCLE_NOT_EXIST_OR_DELETED:
                errorMessageId = R.string.error_circle_not_exist_or_delete;
                break;
            case CAN_NOT_ADD_SELF:
                errorMessageId = R.string.error_can_not_add_self;
                break;
            case USER_NOT_EXIST_OR_DELETED:
                errorMessageId = R.string.error_user_not_exist_or_deleted;
                break;
            // A rejected client version is shown as the too-old-client message.
            case NOT_SUPPORTED_CLIENT_VERSION:
                errorMessageId = R.string.error_too_old_client_version;
                break;
            case MESSAGE_NOT_EXIST_OR_DELETED:
                errorMessageId = R.string.error_message_not_exist_or_deleted;
                break;
            case NOT_MESSAGE_OWNER:
                errorMessageId = R.string.error_not_message_owner;
                break;
            case EMPTY_STORY:
                errorMessageId = R.string.error_emtpy_story;
                break;
            case STORY_EXISTS:
                errorMessageId = R.string.error_story_exists;
                break;
            case INVALID_STORY_ID:
                errorMessageId = R.string.error_invalid_story_id;
                break;
            case STORY_PERMISSION_DENIED:
                errorMessageId = R.string.error_story_permission_denied;
                break;
            case INVALID_OR_EXPIRED_SHARED_ID:
                errorMessageId = R.string.error_invalid_or_expired_share_id;
                break;
            // Any reason code without a case above falls back to the unknown message.
            default:
                errorMessageId = R.string.error_unkown;
                break;
            }
        }
        // The result is always a resource id and never text, so the caller resolves it, for
        // example with getString.
        return errorMessageId;
    }
}
