// Stand-in for Artifacts' ArmRenderHandler, the mixin's target.
package artifacts.neoforge.client;

import net.neoforged.neoforge.client.event.RenderArmEvent;

class ArmRenderHandler {
    static void onRenderArm(RenderArmEvent event) {
    }
}
