// Stand-in for Minecraft's Pack.
package net.minecraft.server.packs.repository;

import java.io.IOException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata,
        PackSelectionConfig selectionConfig) {
    /**
     * Ignores type, which Minecraft uses to check pack compatibility; only IOException yields null
     * here, while Minecraft returns null on any read failure.
     */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type,
            PackSelectionConfig selectionConfig) {
        try (PackResources primary = resources.openPrimary(location)) {
            Metadata metadata = primary.getMetadataSection(new MetadataSectionSerializer<>("pack",
                    json -> new Metadata(Component.literal(json.get("description").getAsString()))));
            return metadata == null ? null : new Pack(location, resources, metadata, selectionConfig);
        } catch (IOException e) {
            return null;
        }
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public String getId() {
        return location.id();
    }

    public Component getDescription() {
        return metadata.description();
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description) {
    }

    public enum Position {
        TOP
    }
}
