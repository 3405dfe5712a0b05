// Stand-in for Minecraft's MetadataSectionSerializer.
package net.minecraft.server.packs.metadata;

import com.google.gson.JsonObject;

import java.util.function.Function;

public record MetadataSectionSerializer<T>(String sectionName, Function<JsonObject, T> fromJson) {
}
