// Stand-in for the game's client start: loads the mod as NeoForge does, asks for models as EMF does.
package net.minecraft.client.main;

import com.od105.artifactsemffix.ArtifactsEMFFix;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.Resource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * Unlike the game's Main, which launches the client, this takes a pack folder as args[0] and
 * artifacts model paths after it, printing the mod's packs, their model counts and each model's
 * first line.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        IEventBus modEventBus = BusBuilder.builder().build();
        new ArtifactsEMFFix(modEventBus);
        List<PackResources> packs = new ArrayList<>();
        for (PackType type : PackType.values()) {
            modEventBus.post(new AddPackFindersEvent(type, source -> source.loadPacks(pack -> {
                System.out.println(type + " pack " + pack.getId() + ": " + pack.getDescription().getString());
                if (type == PackType.CLIENT_RESOURCES) packs.add(pack.open());
            })));
        }

        packs.add(new PathPackResources(Path.of(args[0])));
        Minecraft.getInstance().selectPacks(packs);
        for (PackResources pack : packs.subList(0, packs.size() - 1)) {
            int[] count = {0};
            pack.listResources(PackType.CLIENT_RESOURCES, "artifacts", "emf/cem", (location, in) -> count[0]++);
            System.out.println(pack.location().id() + " lists " + count[0] + " models in artifacts:emf/cem");
        }
        for (int i = 1; i < args.length; i++) {
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath("artifacts", args[i]);
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(location);
            try (BufferedReader reader = resource.isPresent() ? resource.get().openAsReader() : null) {
                System.out.println(location + ": " + (reader == null ? "missing" : reader.readLine()));
            }
        }
    }
}
