/*
 * Logs a new account in through MineLogin and checks that the Me tab shows the account both as the
 * user name and as "ID：" followed by the account.
 */
package com.tellara.keepchat.ui.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        AppHarness.server();
    }

    @Test
    public void mineTabShowsTheLoggedInUser() {
        String name = AppHarness.unique("m");
        MineLogin.register(name);
        MineFragment mine = MineLogin.mine(MineLogin.main(name).get());
        assertEquals(name, mine.binding.txvUserName.getText().toString());
        // The label uses a full-width colon, so an ASCII ":" would not match.
        assertEquals("ID：" + name, mine.binding.txvUserAccount.getText().toString());
    }
}
