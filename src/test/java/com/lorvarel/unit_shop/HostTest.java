package com.lorvarel.unit_shop;

import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Each test starts the stand-in host on a new world folder, with the mod loaded from mods.toml as the
 * start command loads it, and acts out typed lines.
 */
abstract class HostTest {
    /**
     * JUnit gives each test a new folder, so nothing saved carries over between tests; restart
     * reuses it within one test.
     */
    @TempDir
    Path world;
    Host host;
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();

    @BeforeEach
    void startHost() throws Exception {
        // Everything the host prints lands in seen, which output resets and reads back.
        Host.out = new PrintStream(seen, true, StandardCharsets.UTF_8);
        host = new Host(world);
    }

    @AfterEach
    void restoreOut() {
        // Later tests and JUnit itself print to the console again.
        Host.out = System.out;
    }

    interface Action {
        void run() throws Exception;
    }

    /** Does the action; returns what it printed. */
    String output(Action action) throws Exception {
        // Cleared first, so only what this action prints is returned.
        seen.reset();
        action.run();
        return seen.toString(StandardCharsets.UTF_8);
    }

    /** Acts out the lines; returns what they printed. */
    String run(String... lines) throws Exception {
        return output(() -> {
            for (String line : lines)
                host.run(line);
        });
    }

    /** Saves the world and starts a new game on it. */
    void restart() throws Exception {
        // The old host stops before the new one opens the same folder, so the new game loads what
        // the old one saved.
        host.stop();
        host = new Host(world);
    }

    ServerPlayer player(String name) {
        return host.server().m_6846_().m_11255_(name);
    }

    long balance(String name) {
        // orElse(null) makes a player without the capability fail here with a
        // NullPointerException.
        return player(name).getCapability(MoneyCapabilityProvider.MONEY_CAP).orElse(null).getMoney();
    }

    /** The player's item count in one slot, 0-8 the hotbar. */
    int count(String name, int slot) {
        return player(name).m_150109_().m_8020_(slot).m_41613_();
    }

    ItemStack slot(String name, int slot) {
        return player(name).m_150109_().m_8020_(slot);
    }
}
