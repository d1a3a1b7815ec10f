/*
 * Runs the /shop commands as players and from the console, and compares each command's feedback
 * text and the balances it leaves. Lines starting with a slash are typed by the player, lines
 * starting with console run from the console, and the number after join is the player's permission
 * level. Opening the shop must send the shop data and balance to the client before the screen
 * appears, and edit mode is kept per player.
 */
package com.lorvarel.unit_shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.gui.ClientShopData;
import com.lorvarel.unit_shop.gui.MoneyHudOverlay;
import com.lorvarel.unit_shop.gui.ShopScreen;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class ShopCommandsTest extends HostTest {
    @Test
    void cashCommandsChangeBalancesWithFeedback() throws Exception {
        run("join Ada 2", "join Ben");
        // @a selects both Ada and Ben, so each gets 30.
        assertEquals("Added to 2 player(s): 30$\n", run("/shop cash add @a 30"));
        assertEquals("Removed from 1 player(s): 10$\n", run("/shop cash remove Ben 10"));
        assertEquals(20, balance("Ben"));
        // more than the balance: the feedback still comes, but nothing is taken
        assertEquals("Removed from 1 player(s): 50$\n", run("/shop cash remove Ben 50"));
        assertEquals(20, balance("Ben"));
        assertEquals("Set the balance of 1 player(s) to 7$\n", run("/shop cash set Ada 7"));
        // Ada is this client's player, so her new balance reaches the HUD value.
        assertEquals(7, MoneyHudOverlay.clientMoney);
        assertEquals("Ada has 7$\nBen has 20$\n", run("/shop balance @a"));
    }

    @Test
    void refusedBelowLevelOneAndOnBadArguments() throws Exception {
        run("join Cat", "join Dan 1");
        // Cat is level 0, so the balance command is not offered to her and the input counts as
        // unknown.
        assertEquals("Unknown or incomplete command\n", run("/shop balance Cat"));
        assertEquals("No player was found\n", run("console shop cash add Nobody 5"));
        // The amount argument rejects negatives before the command runs, so Dan keeps 0.
        assertEquals("Long must not be less than 0, found -5\n", run("console shop cash set Dan -5"));
        assertEquals("Unknown or incomplete command\n", run("console shop cash"));
        assertEquals(0, balance("Dan"));
    }

    @Test
    void editTogglesEditModeAndTheConsoleGetsTheGameError() throws Exception {
        run("join Eve 2");
        assertEquals("Shop edit mode on\n", run("/shop edit"));
        assertEquals("Shop edit mode off\n", run("/shop edit"));
        // The console has no player whose edit mode could be toggled, so the game's own error is
        // printed.
        assertEquals("A player is required to run this command here\n", run("console shop edit"));
    }

    @Test
    void openSendsTheShopAndBalanceThenOpensWithThatPlayersEditMode() throws Exception {
        run("join Fay 2", "/shop cash set Fay 12");
        ShopSavedData.get(player("Fay").m_284548_()).shopData.tabs.add(new ShopData.ShopTab());
        ClientShopData.INSTANCE = new ShopData();
        // No balance is ever below 0, so -1 shows whether open sent the balance.
        MoneyHudOverlay.clientMoney = -1;

        assertEquals("screen opened: Shop\n", run("console shop open Fay"));
        // The default tab plus the tab added on the server, both copied to the client.
        assertEquals(2, ClientShopData.INSTANCE.tabs.size());
        assertEquals(12, MoneyHudOverlay.clientMoney);
        assertEquals(false, ((ShopScreen) Minecraft.m_91087_().f_91080_).editMode);

        // Closes the screen, turns edit mode on and reopens, so the new screen takes Fay's edit
        // mode.
        run("key 256", "/shop edit", "/shop open @s");
        assertTrue(assertInstanceOf(ShopScreen.class, Minecraft.m_91087_().f_91080_).editMode);
        // Closes the screen and turns edit mode back off.
        run("key 256", "/shop edit");
    }
}
