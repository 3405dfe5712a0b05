// Stand-in for Minecraft's PackResources.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);

    PackLocationInfo location();

    @Override
    void close();

    /**
     * Minecraft declares these abstract; here an unoverridden one compiles and throws
     * UnsupportedOperationException only when called.
     */
    default IoSupplier<InputStream> getRootResource(String... elements) {
        throw new UnsupportedOperationException();
    }

    default void listResources(PackType type, String namespace, String path, ResourceOutput resourceOutput) {
        throw new UnsupportedOperationException();
    }

    default Set<String> getNamespaces(PackType type) {
        throw new UnsupportedOperationException();
    }

    default <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) throws IOException {
        throw new UnsupportedOperationException();
    }

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
