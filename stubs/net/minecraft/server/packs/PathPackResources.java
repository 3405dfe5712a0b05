// Stand-in for Minecraft's PathPackResources: a resource-pack folder.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;

public record PathPackResources(Path root) implements PackResources {
    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // Ignores the pack type and always reads under assets; Minecraft reads data for
        // SERVER_DATA.
        Path file = root.resolve("assets").resolve(location.getNamespace()).resolve(location.getPath());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public PackLocationInfo location() {
        return new PackLocationInfo("file/" + root.getFileName(), Component.literal(root.toString()),
                PackSource.DEFAULT, Optional.empty());
    }

    @Override
    public void close() {
    }
}
