/*
 * Serves a client resource pack whose only namespace is artifacts. Each listed layer maps to one
 * model path under emf/cem/, and every such path returns the bytes produced by
 * JemGenerator.generate(). create() wraps the pack in a Pack whose supplier builds a new instance
 * on each open. The root files pack.mcmeta and pack.png are read from the jar. A null generator
 * result hides all models, and since no open resources are held, close() has nothing to release.
 */
package com.od105.artifactsemffix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;

/** A built-in client-resource pack (the {@code generated} resourcepack) that serves the CEM. */
final class GeneratedPack implements PackResources {
    /**
     * The leading slash makes Class.getResource resolve from the classpath root instead of this
     * class's package.
     */
    private static final String JAR_DIR = "/resourcepacks/generated/";
    /** Directory of the served models within the {@code artifacts} namespace. */
    private static final String MODEL_DIR = "emf/cem/";
    /**
     * Any requested model file that does not match one of these names is refused.
     */
    static final List<String> LAYERS = List.of(
            "anglers_hat", "antidote_vessel", "aqua_dashers_large", "aqua_dashers_small", "boots_large",
            "boots_small", "brimmed_hat", "bunny_hoppers", "charm_of_shrinking", "charm_of_sinking",
            "chorus_totem", "claws_slim", "claws_wide", "cloud_in_a_bottle", "cowboy_hat", "cross_necklace",
            "crystal_heart", "drinking_hat", "flippers", "glove_slim", "glove_wide", "golden_hook_slim",
            "golden_hook_wide", "helium_flamingo", "kitty_slippers", "night_vision_goggles", "obsidian_skull",
            "onion_ring_slim", "onion_ring_wide", "panic_necklace", "pendant", "pickaxe_heater_slim",
            "pickaxe_heater_wide", "pocket_piston_slim", "pocket_piston_wide", "scarf", "snorkel", "snowshoes",
            "steadfast_spikes", "superstitious_hat", "universal_attractor", "warp_drive", "whoopee_cushion",
            "withered_bracelet_slim", "withered_bracelet_wide");

    /**
     * Doubles the layer name: for example, scarf becomes scarf_scarf.jem, which is served at
     * artifacts:emf/cem/scarf_scarf.jem.
     */
    private static String fileName(String layer) {
        return layer + "_" + layer + ".jem";
    }

    private final PackLocationInfo info;

    private GeneratedPack(PackLocationInfo info) {
        this.info = info;
    }

    /**
     * The pack is required and sits at a fixed top position; the caller skips registration when
     * this returns null.
     */
    static Pack create() {
        PackLocationInfo info = new PackLocationInfo(ArtifactsEMFFix.MOD_ID + "/generated",
                Component.literal("Artifacts EMF Compat"), PackSource.BUILT_IN, Optional.empty());
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo location) {
                return new GeneratedPack(location);
            }

            @Override
            public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                return new GeneratedPack(location);
            }
        };
        return Pack.readMetaAndCreate(info, supplier, PackType.CLIENT_RESOURCES,
                new PackSelectionConfig(true, Pack.Position.TOP, true));
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        String name = String.join("/", elements);
        // Only these two root files are served, and any other root request returns null.
        if (!name.equals("pack.mcmeta") && !name.equals("pack.png")) return null;
        // Checked before building the supplier so that a jar without pack.png reports absence
        // rather than a supplier that opens a null stream.
        if (GeneratedPack.class.getResource(JAR_DIR + name) == null) return null;
        return () -> GeneratedPack.class.getResourceAsStream(JAR_DIR + name);
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        if (type != PackType.CLIENT_RESOURCES || !location.getNamespace().equals("artifacts")) return null;
        String path = location.getPath();
        if (!path.startsWith(MODEL_DIR)) return null;
        String file = path.substring(MODEL_DIR.length());
        // The remainder must equal a listed file exactly, so nested paths or unlisted names return
        // null.
        if (LAYERS.stream().noneMatch(l -> fileName(l).equals(file))) return null;
        // Generated once per lookup; the supplier reuses this array each time it is opened.
        byte[] jem = JemGenerator.generate();
        return jem == null ? null : () -> new ByteArrayInputStream(jem);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput resourceOutput) {
        if (type != PackType.CLIENT_RESOURCES || !namespace.equals("artifacts")) return;
        // A trailing slash is added so the prefix tests below compare whole directory segments.
        String dir = path.endsWith("/") ? path : path + "/";
        // Passes when the query is a parent of the model directory or lies inside it: emf/ passes
        // because it prefixes emf/cem/, while textures/ fails both tests.
        if (!MODEL_DIR.startsWith(dir) && !dir.startsWith(MODEL_DIR)) return;
        byte[] jem = JemGenerator.generate();
        if (jem == null) return;
        // Every layer shares one byte array, so all listed files have identical contents.
        for (String layer : LAYERS) {
            resourceOutput.accept(ResourceLocation.fromNamespaceAndPath("artifacts", MODEL_DIR + fileName(layer)),
                    () -> new ByteArrayInputStream(jem));
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? Set.of("artifacts") : Set.of();
    }

    @Override
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) throws IOException {
        // Read from the jar on each call; a missing pack.mcmeta yields null, and
        // try-with-resources closes the stream.
        try (InputStream in = GeneratedPack.class.getResourceAsStream(JAR_DIR + "pack.mcmeta")) {
            return in == null ? null : AbstractPackResources.getMetadataFromStream(serializer, in);
        }
    }

    @Override
    public PackLocationInfo location() {
        return info;
    }

    @Override
    public void close() {
    }
}
