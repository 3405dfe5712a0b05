package com.od105.artifactsemffix.mixin;

import net.neoforged.neoforge.client.event.RenderArmEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels Artifacts' {@code ArmRenderHandler.onRenderArm} handler for {@code RenderArmEvent}.
 *
 * <p>{@code require = 0}: if the mod's internals move, the injection is skipped rather than
 * crashing the game.
 */
@Mixin(targets = "artifacts.neoforge.client.ArmRenderHandler", remap = false)
public class ArmRenderHandlerMixin {
    /**
     * Cancelling at HEAD returns before any of the handler's body runs, so Artifacts never renders
     * its arm layers for this event.
     */
    @Inject(method = "onRenderArm", at = @At("HEAD"), cancellable = true, require = 0)
    private static void artifactsemffix$skip(RenderArmEvent event, CallbackInfo ci) {
        ci.cancel();
    }
}
