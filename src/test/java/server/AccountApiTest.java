/*
 * Runs account flows against the server held by the base class. Each request names an apicode and
 * passes alternating keys and values, and the test reads the string code field of the JSON reply,
 * where "1" marks success. Accounts made with account() carry a token and a uid. socket() opens a
 * connection whose next waits for a given message type, which is how the kick on a new login is
 * observed.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AccountApiTest extends ServerTestBase {

    @Test
    public void registerLogInAndFetchProfile() throws Exception {
        // Registration must succeed before the login below can use the same account and password.
        assertEquals("1", post("apicode", 1002, "type", "android", "nickname", "Ann", "account", "ann",
                "password", "md5-of-ann").get("code").getAsString());
        JsonObject login = post("apicode", 1001, "type", "android", "login_method", 2, "account", "ann",
                "password", "md5-of-ann", "device_type", "x", "app_version", "1");
        assertEquals("1", login.get("code").getAsString());

        JsonObject me = post("apicode", 4101, "token", login.get("token").getAsString(), "type", "android")
                .getAsJsonObject("data");
        // The profile fetched with the login token must belong to that login's uid and carry the
        // account as mobile.
        assertEquals(login.get("uid").getAsString(), me.get("id").getAsString());
        assertEquals("ann", me.get("mobile").getAsString());
        assertEquals("Ann", me.get("nickname").getAsString());
        // A new account's balance is compared as the string "100.00", so its format is checked as
        // well as its value.
        assertEquals("100.00", post("apicode", 5101, "token", login.get("token").getAsString())
                .get("balance").getAsString());
    }

    @Test
    public void wrongPasswordUnknownAccountAndTakenAccountAreRefused() throws Exception {
        // Three refusals follow, each with its own code: a wrong password, an account that does
        // not exist, and registering an account name already taken.
        account("bob");
        assertEquals("10011", post("apicode", 1001, "login_method", 2, "account", "bob", "password", "other")
                .get("code").getAsString());
        assertEquals("10012", post("apicode", 1001, "login_method", 2, "account", "nobody", "password", "x")
                .get("code").getAsString());
        assertEquals("10021", post("apicode", 1002, "account", "bob", "password", "y").get("code").getAsString());
    }

    @Test
    public void inviteCodeIsCheckedAndRequiredWhenConfigured() throws Exception {
        Account inviter = account("ivy");
        String code = post("apicode", 5002, "token", inviter.token).get("invite_code").getAsString();
        // The invite code is read before the requirement is switched on. After that, registering
        // with no code or a wrong one is refused and the real one is accepted.
        server.inviteCodeNeed = 1;
        assertEquals("10022", post("apicode", 1002, "account", "new1", "password", "p").get("code").getAsString());
        assertEquals("10022", post("apicode", 1002, "account", "new1", "password", "p", "invite_code", "WRONG1")
                .get("code").getAsString());
        assertEquals("1", post("apicode", 1002, "account", "new1", "password", "p", "invite_code", code)
                .get("code").getAsString());
    }

    @Test
    public void newLoginExpiresOldTokenAndKicksItsSocket() throws Exception {
        Account first = account("cat");
        Ws chat = socket("chatServerAddress", first.token, "");
        JsonObject again = post("apicode", 1001, "login_method", 2, "account", "cat", "password", "hash-cat");

        // A second login to the same account must push a message of type 2009 to the socket opened
        // with the first token.
        chat.next(2009);
        // The old token is now refused with "00001", while the new one still works.
        assertEquals("00001", post("apicode", 4101, "token", first.token).get("code").getAsString());
        assertEquals("1", post("apicode", 4101, "token", again.get("token").getAsString()).get("code").getAsString());
        // Reconnecting with the stale token to the chat address taken from the config must also
        // draw the 2009 message.
        Ws stale = new Ws(post("apicode", 3001, "token", again.get("token").getAsString())
                .get("chatServerAddress").getAsString() + "?type=2&token=" + first.token);
        stale.next(2009);
    }

    @Test
    public void configAndCandidateListPointAtThisServer() throws Exception {
        Account a = account("dan");
        JsonObject web = post("apicode", 3001, "token", a.token);
        for (String key : new String[]{"chatServerAddress", "fileServerAddress", "talkServerAddress"}) {
            // All three socket addresses in the config must point at the local loopback server.
            assertTrue(web.get(key).getAsString().startsWith("ws://127.0.0.1:"));
        }
        // lines.txt must hold exactly the base address once surrounding whitespace is trimmed.
        assertEquals(base, new String(get(base + "lines.txt"), StandardCharsets.UTF_8).trim());
        assertEquals("1", post("apicode", 1007, "type", "android").get("code").getAsString());
        assertEquals(1000, post("apicode", 5003, "token", a.token).getAsJsonObject("data")
                .get("client_chat_interval").getAsInt());
    }

    @Test
    public void pcLoginKeyIsConfirmedOnce() throws Exception {
        Account a = account("eve");
        // The page answers "pclogin:" followed by a key, and that key is what the confirm call
        // sends as code.
        String key = new String(get(base + "pclogin"), StandardCharsets.UTF_8).substring("pclogin:".length());
        assertEquals("1", post("apicode", 1018, "op", 0, "code", key, "token", a.token).get("code").getAsString());
        assertEquals("confirmed:" + a.uid, new String(get(base + "pclogin?key=" + key), StandardCharsets.UTF_8));
        // Confirming the same key a second time is refused with 10181.
        assertEquals("10181", post("apicode", 1018, "op", 0, "code", key, "token", a.token).get("code").getAsString());
    }
}
