// Stand-in for NeoForge's RenderArmEvent.
package net.neoforged.neoforge.client.event;

public class RenderArmEvent {
}
