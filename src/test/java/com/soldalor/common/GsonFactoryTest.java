/*
 * Serializes one request and one response through the ApiRequest and ApiResponse base types,
 * inspects the resulting JSON tree, then reads the same text back through those base types. The
 * checks confirm that concrete classes, ids, nested subclasses and omitted defaults all survive
 * the round trip.
 */
package com.soldalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.user.ChangeEventSyncResponse;
import com.soldalor.common.api.user.ContactUploadRequest;
import com.soldalor.common.api.user.ContactUploadRequest.ExternalUserEntry;
import com.soldalor.common.data.ChangeEvent;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.FriendChangeEvent;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.StoryChangeEvent;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.UserKey;
import com.soldalor.common.gson.GsonFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The wire format GsonFactory makes: _TYPE names subclasses, ids and numbers go out as strings,
 * and 0, false, "" and null are left out.
 */
public class GsonFactoryTest {

  /**
   * A single Gson from GsonFactory serves both tests; objects are written and read as their base
   * type so that _TYPE decides the concrete class.
   */
  private final Gson gson = new GsonFactory().getGson();

  @Test
  public void requestRoundTripKeepsTypeAndUserKeys() {
    ExternalUser ann = new ExternalUser("Ann");
    ann.addPhone(PhoneNumber.of("86", "13800000000"));
    ann.addEmail("Ann@Example.com");
    // A contact with no name and a phone without a country code; the validate() call at the end
    // must accept it after the round trip.
    ExternalUser nameless = new ExternalUser(null);
    nameless.addPhone(new PhoneNumber("5550100"));
    ContactUploadRequest request = new ContactUploadRequest(Arrays.asList(
        new ExternalUserEntry(42, ann), new ExternalUserEntry(0, nameless)));

    String json = gson.toJson(request, ApiRequest.class);
    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
    assertEquals("ContactUploadRequest", o.get("_TYPE").getAsString());
    // Even the request's own sequenceId goes out as a JSON string, not a number.
    assertTrue(o.get("sequenceId").getAsJsonPrimitive().isString());
    JsonArray entries = o.getAsJsonArray("entries");
    assertEquals("42", entries.get(0).getAsJsonObject().get("sequenceId").getAsString());
    assertEquals("Ann:P+86-13800000000:Eann@example.com",
        entries.get(0).getAsJsonObject().get("user").getAsString());
    // The second entry's sequence id of 0 is left out of the JSON altogether.
    assertFalse(entries.get(1).getAsJsonObject().has("sequenceId"));

    ContactUploadRequest back = (ContactUploadRequest) gson.fromJson(json, ApiRequest.class);
    assertEquals(request.getSequenceId(), back.getSequenceId());
    // Reading back restores 42 for the first entry and 0 for the second, whose field was omitted.
    assertEquals(42, back.getEntries().get(0).getSequenceId());
    assertEquals(ann, back.getEntries().get(0).getUser());
    List<UserKey> keys = back.getEntries().get(0).getUser().getKeys();
    // Keys come back in the order they were added, phone first and e-mail second, each typed by
    // its prefix.
    assertEquals(UserKey.UserType.PHONE, keys.get(0).getType());
    assertEquals(PhoneNumber.of("86", "13800000000"), keys.get(0).getPhoneNumber());
    assertEquals("ann@example.com", keys.get(1).getEmail());
    assertEquals(0, back.getEntries().get(1).getSequenceId());
    assertNull(back.getEntries().get(1).getUser().getName());
    back.getEntries().get(1).getUser().validate();
  }

  @Test
  public void responseRoundTripKeepsSubclassesAndIds() {
    List<ChangeEvent<?>> events = Arrays.<ChangeEvent<?>>asList(
        new FriendChangeEvent(new IfriendId("86-1"), ChangeEvent.Type.ADD),
        new StoryChangeEvent(new StoryId("s1"), ChangeEvent.Type.UPDATE));
    ChangeEventSyncResponse response = new ChangeEventSyncResponse(new MessageId("m1"), events);

    String json = gson.toJson(response, ApiResponse.class);
    JsonObject o = JsonParser.parseString(json).getAsJsonObject();
    assertEquals("ChangeEventSyncResponse", o.get("_TYPE").getAsString());
    assertEquals("m1", o.get("syncId").getAsString());
    // No sequenceId was set on the response, so the field is absent.
    assertFalse(o.has("sequenceId"));
    JsonArray wire = o.getAsJsonArray("changeEvents");
    // The FriendChangeEvent element is written without _TYPE while the StoryChangeEvent carries
    // one, yet reading back still rebuilds both classes in order.
    assertFalse(wire.get(0).getAsJsonObject().has("_TYPE"));
    assertEquals("86-1", wire.get(0).getAsJsonObject().get("id").getAsString());
    assertEquals("StoryChangeEvent", wire.get(1).getAsJsonObject().get("_TYPE").getAsString());

    ChangeEventSyncResponse back = (ChangeEventSyncResponse) gson.fromJson(json, ApiResponse.class);
    assertEquals(new MessageId("m1"), back.getSyncId());
    assertEquals(events, back.getChangeEvents());
    assertEquals(StoryChangeEvent.class, back.getChangeEvents().get(1).getClass());
    assertEquals(new StoryId("s1"), back.getChangeEvents().get(1).getId());
    // nameCards was never set, so it is absent from the JSON and reads back as null.
    assertNull(back.getNameCards());
  }
}
