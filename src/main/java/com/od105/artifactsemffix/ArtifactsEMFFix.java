package com.od105.artifactsemffix;

import com.mojang.logging.LogUtils;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;

/**
 * Make Artifacts and EMF work together:
 *
 * <ul>
 * <li>Neutralize Artifacts' {@code ArmRenderHandler} by cancelling its {@code onRenderArm}.</li>
 * <li>Ship a built-in client resource pack that serves generated CEM models for the Artifacts
 *     layers, derived from the active player model.</li>
 * </ul>
 */
@Mod(value = ArtifactsEMFFix.MOD_ID, dist = Dist.CLIENT)
public class ArtifactsEMFFix {
    public static final String MOD_ID = "artifactsemfcompat";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ArtifactsEMFFix(IEventBus modEventBus) {
        // Register the generated models as a built-in client pack; its pack.mcmeta ships inside
        // this jar under resourcepacks/generated/.
        modEventBus.addListener(ArtifactsEMFFix::addGeneratedPack);
    }

    private static void addGeneratedPack(AddPackFindersEvent event) {
        // The pack finder event also fires for server data packs, and this pack serves client
        // resources only.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        Pack pack = GeneratedPack.create();
        // A null from create() registers nothing, so the game still starts without the generated
        // models.
        if (pack != null) event.addRepositorySource(consumer -> consumer.accept(pack));
    }
}
