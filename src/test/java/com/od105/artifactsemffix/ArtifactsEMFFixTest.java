/*
 * Tests the mod's generated client resource pack from the outside. A fresh event bus gets the mod,
 * and an AddPackFindersEvent collects the packs it adds. The first of those packs is opened and
 * selected above a temporary folder pack that holds a minecraft player.jem. Lookups then go
 * through the shared resource manager, which answers from the first selected pack that has the
 * file. Every test that reads resources calls select first, because the Minecraft instance is
 * shared and keeps the last selection.
 */
package com.od105.artifactsemffix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.od105.artifactsemffix.mixin.ArmRenderHandlerMixin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.Resource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ArtifactsEMFFixTest {
    /**
     * Location of the one model the tests expect the generated pack to serve under the artifacts
     * namespace.
     */
    private static final String SCARF = "emf/cem/scarf_scarf.jem";
    private static final String PLAYER_JEM = """
            {"models": [{"animations": [{"head.rx": "head.ry", "left_arm.tx": "cape.rx", "var.a": "1",
                "left_leg.rz": "var.rx - varb.visible"}]}, {"animations": [{"body.visible": "true"}]}]}""";

    /**
     * JUnit gives each test method its own empty directory, used as the root of the folder pack.
     */
    @TempDir
    Path folder;

    /**
     * Each call builds a new bus and mod and posts one event for the given type. The event hands
     * every source the mod adds to a sink that loads its packs into the list, so the result is
     * every pack the mod offers for that type.
     */
    private static List<Pack> packs(PackType type) {
        IEventBus modEventBus = BusBuilder.builder().build();
        new ArtifactsEMFFix(modEventBus);
        List<Pack> packs = new ArrayList<>();
        modEventBus.post(new AddPackFindersEvent(type, source -> source.loadPacks(packs::add)));
        return packs;
    }

    /**
     * Writes playerJem as minecraft:emf/cem/player.jem in the temp folder and puts the generated
     * pack first, ahead of the folder pack. A second call overwrites the file and replaces the
     * whole selection with a newly opened generated pack.
     */
    private PackResources select(String playerJem) throws IOException {
        PackResources generated = packs(PackType.CLIENT_RESOURCES).get(0).open();
        Path dir = Files.createDirectories(folder.resolve("assets/minecraft/emf/cem"));
        Files.writeString(dir.resolve("player.jem"), playerJem);
        Minecraft.getInstance().selectPacks(List.of(generated, new PathPackResources(folder)));
        return generated;
    }

    private static Optional<Resource> served(String namespace, String path) {
        return Minecraft.getInstance().getResourceManager()
                .getResource(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static int listed(PackResources pack, String path) {
        // A one-element array, because the lambda cannot assign a captured local variable.
        int[] count = {0};
        pack.listResources(PackType.CLIENT_RESOURCES, "artifacts", path, (location, in) -> count[0]++);
        return count[0];
    }

    private static String read(String name) throws IOException {
        return new String(ArtifactsEMFFixTest.class.getResourceAsStream(name).readAllBytes());
    }

    @Test
    void registersTheGeneratedPackForClientResourcesOnly() {
        List<Pack> packs = packs(PackType.CLIENT_RESOURCES);
        assertEquals(1, packs.size());
        assertEquals("artifactsemfcompat/generated", packs.get(0).getId());
        assertEquals(new PackSelectionConfig(true, Pack.Position.TOP, true), packs.get(0).selectionConfig());
        assertEquals("Generated Artifacts layer models for EMF", packs.get(0).getDescription().getString());
        assertTrue(packs(PackType.SERVER_DATA).isEmpty());
    }

    @Test
    void modsTomlJoinsTheArmRenderHandlerMixin() throws Exception {
        String toml = read("/META-INF/neoforge.mods.toml");
        assertTrue(toml.contains("modId = \"" + ArtifactsEMFFix.MOD_ID + "\""));
        // (?s) lets .* cross newlines, so the whole file collapses to the quoted config name after
        // [[mixins]]. If the pattern does not match, the text is left unchanged and the following
        // read fails.
        String name = toml.replaceAll("(?s).*\\[\\[mixins]]\\s*config = \"(.+)\".*", "$1");
        JsonObject config = JsonParser.parseString(read("/" + name)).getAsJsonObject();
        // The mixin's class name is the config's package plus its first client entry.
        assertEquals(ArmRenderHandlerMixin.class, Class.forName(config.get("package").getAsString() + "."
                + config.getAsJsonArray("client").get(0).getAsString()));
    }

    @Test
    void servesTheLayerModelWithThePlayerPartAnimations() throws IOException {
        select(PLAYER_JEM);
        // The animation maps of the two input models merge into one root part. head.rx,
        // left_leg.rz and body.visible are kept, while left_arm.tx and var.a are left out. Gson
        // compares objects by their members, so key order does not matter here.
        assertEquals(JsonParser.parseString("""
                [{"part": "root", "id": "root", "attach": true, "animations": [{"head.rx": "head.ry",
                    "left_leg.rz": "var.rx - varb.visible", "body.visible": "true"}]}]"""),
                JsonParser.parseReader(served("artifacts", SCARF).orElseThrow().openAsReader())
                        .getAsJsonObject().get("models"));
    }

    @Test
    void servesNothingElse() throws IOException {
        PackResources generated = select(PLAYER_JEM);
        assertTrue(served("artifacts", "emf/cem/hat_hat.jem").isEmpty());
        assertTrue(served("minecraft", SCARF).isEmpty());
        // Asking the pack itself for server data must give null, not just a miss through the
        // manager.
        assertNull(generated.getResource(PackType.SERVER_DATA,
                ResourceLocation.fromNamespaceAndPath("artifacts", SCARF)));
        // A models value that is not an array, and then no player.jem at all, must each leave the
        // scarf model absent.
        select("{\"models\": 5}");
        assertTrue(served("artifacts", SCARF).isEmpty());
        Files.delete(folder.resolve("assets/minecraft/emf/cem/player.jem"));
        assertTrue(served("artifacts", SCARF).isEmpty());
    }

    @Test
    void listsTheModelsAndReadsItsOwnFiles() throws IOException {
        PackResources generated = select(PLAYER_JEM);
        // Listing under the shorter prefix emf gives the same 45 entries as emf/cem, and an
        // unrelated prefix gives none.
        assertEquals(45, listed(generated, "emf/cem"));
        assertEquals(45, listed(generated, "emf"));
        assertEquals(0, listed(generated, "textures"));
        assertNotNull(generated.getRootResource("pack.mcmeta"));
        assertNull(generated.getRootResource("other.json"));
    }
}
