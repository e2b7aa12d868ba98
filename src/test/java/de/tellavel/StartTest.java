/*
 * Checks the plugin's start: the catalog is loaded and the care timer and click handler work.
 * Without an economy provider, or with a broken catalog line, the plugin is disabled. The last
 * test checks command tab completion against the player's rights.
 */
package de.tellavel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path ordner;

    @Test void startLiestDenKatalogUndStartetDiePflege() throws Exception {
        var sitzung = new Sitzung(ordner);
        assertTrue(sitzung.plugin().isEnabled());
        // The bundled catalog holds 30 animals, keyed by id.
        assertEquals(30, sitzung.plugin().tiere.size());
        assertEquals("Kapitän Blubb", sitzung.plugin().tiere.get("blubb").name());
        // The pflege timer spawns the chosen companion, the registered click handler bought it.
        sitzung.zeilen("geld 300", "/begleiter laden", "klick 0", "tick 3");
        assertNotNull(sitzung.begleiter());
    }

    @Test void ohneWirtschaftSchaltetSichDasPluginAb() throws Exception {
        // With no economy provider the plugin turns itself off, and its commands are then unknown.
        var sitzung = new Sitzung(ordner, false, getClass().getClassLoader());
        assertTrue(sitzung.puffer.toString(StandardCharsets.UTF_8).contains("Kein Vault-Wirtschaftsanbieter gefunden."));
        assertFalse(sitzung.plugin().isEnabled());
        assertTrue(sitzung.zeilen("/begleiter").contains("Unbekannter Befehl."));
    }

    @Test void eineKaputteKatalogzeileLaesstDenStartScheitern() throws Exception {
        // The loader swaps in a one-line catalog that the plugin cannot parse; all other resources
        // load normally.
        var lader = new ClassLoader(getClass().getClassLoader()) {
            @Override public InputStream getResourceAsStream(String name) {
                return name.equals("tiere.txt") ? new ByteArrayInputStream("wolf|Wolf|WOLF|viel||NONE|4".getBytes(StandardCharsets.UTF_8)) : super.getResourceAsStream(name);
            }
        };
        var sitzung = new Sitzung(ordner, true, lader);
        assertTrue(sitzung.puffer.toString(StandardCharsets.UTF_8).contains("Tierkatalog konnte nicht geladen werden"));
        assertFalse(sitzung.plugin().isEnabled());
    }

    @Test void tabVervollstaendigung() throws Exception {
        var sitzung = new Sitzung(ordner);
        assertEquals("[Tab] freischalten\n", sitzung.zeilen("tab begleiter fr"));
        // Without a VIP right, the rank gift is not offered as a completion.
        assertFalse(sitzung.zeilen("tab begleiter freischalten ").contains("blubb"));
        assertEquals("[Tab] blubb\n", sitzung.zeilen("recht kzso.begleiter.vip", "tab begleiter freischalten blu"));
        // A player without OP gets no admin completions, so the answer is empty.
        assertEquals("[Tab] \n", sitzung.zeilen("tab begleiteradmin "));
        // As OP, the offered admin subcommands are haendler, testen and bob.
        assertEquals("[Tab] haendler testen bob\n", sitzung.zeilen("op", "tab begleiteradmin "));
        // Online player names are completed by prefix.
        assertEquals("[Tab] Alex\n", sitzung.zeilen("tab begleiteradmin bob A"));
    }
}
