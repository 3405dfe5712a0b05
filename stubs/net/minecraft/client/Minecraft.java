// Stand-in for the Minecraft client, with the selected packs, top first.
package net.minecraft.client;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private List<PackResources> packs = List.of();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ResourceManager getResourceManager() {
        // Reads the current packs at each lookup, so selectPacks applies at once; Minecraft's
        // manager changes only on reload.
        return location -> {
            for (PackResources pack : packs) {
                IoSupplier<InputStream> stream = pack.getResource(PackType.CLIENT_RESOURCES, location);
                if (stream != null) return Optional.of(new Resource(pack, stream));
            }
            return Optional.empty();
        };
    }

    public void selectPacks(List<PackResources> packs) {
        this.packs = packs;
    }
}
