/*
 * Checks two pieces of the shared API layer. DES encryption under the common key must round-trip
 * non-ASCII JSON text, with the expected ciphertext length. ApiServiceMeta must resolve request
 * classes to service entries that carry a response type, an auth flag and an encryption type.
 */
package com.soldalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.message.UpdateMessageRequest;
import com.soldalor.common.api.user.CheckIfriendRequest;
import com.soldalor.common.api.user.CheckIfriendResponse;
import com.soldalor.common.api.user.LoginRequest;
import com.soldalor.common.api.user.RegistrationRequest;
import com.soldalor.common.data.SoldalorConstants;
import com.soldalor.common.encrypt.DesEncrypter;

import org.junit.Test;

public class EncryptionAndServiceMetaTest {

  @Test
  public void desRoundTripWithCommonKey() {
    DesEncrypter des = new DesEncrypter(SoldalorConstants.COMMON_KEY);
    // 14 UTF-8 bytes: not block aligned, so the tail is padded with spaces and trimmed on the way
    // back.
    String plain = "{\"a\":\"\u670b\u53cb\"}";
    String wire = des.encrypt(plain);
    // The Base64 text decodes to 16 bytes, which is two 8-byte DES blocks for the 14 input bytes.
    assertEquals(16, java.util.Base64.getDecoder().decode(wire).length);
    assertEquals(plain, des.decrypt(wire));
  }

  @Test
  public void serviceMetaLookupByRequestClass() {
    assertEquals(ApiServiceMeta.LOGIN, ApiServiceMeta.getApiServiceMeta(LoginRequest.class));
    ApiServiceMeta check = ApiServiceMeta.getApiServiceMeta(CheckIfriendRequest.class);
    assertEquals(ApiServiceMeta.CHECK_IFRIEND, check);
    // The entry carries more than a name: the response class to decode into, whether auth is
    // skipped, and whether encryption is enforced.
    assertEquals(CheckIfriendResponse.class, check.getResponseType());
    assertTrue(check.isNoAuth());
    assertEquals(EncryptionRequired.Type.ENFORCED, check.getEncryptionType());
    assertEquals(ApiServiceMeta.REGISTER, ApiServiceMeta.getApiServiceMeta(RegistrationRequest.class));
    // RegistrationRequest maps to REGISTER through the plain lookup but to REGISTER2 through
    // getApiServiceMetaOfForm, so the lookup used decides which service is called.
    assertEquals(ApiServiceMeta.REGISTER2,
        ApiServiceMeta.getApiServiceMetaOfForm(RegistrationRequest.class));
    // A request class with no service entry yields null rather than an exception.
    assertNull(ApiServiceMeta.getApiServiceMeta(UpdateMessageRequest.class));
  }
}
