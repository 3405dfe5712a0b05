// Stand-in for Minecraft's AbstractPackResources.
package net.minecraft.server.packs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public abstract class AbstractPackResources {
    /**
     * Malformed JSON throws here; Minecraft logs it and returns null.
     */
    public static <T> T getMetadataFromStream(MetadataSectionSerializer<T> serializer, InputStream in) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        String name = serializer.sectionName();
        return json.has(name) ? serializer.fromJson().apply(json.getAsJsonObject(name)) : null;
    }
}
