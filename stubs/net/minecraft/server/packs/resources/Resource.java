// Stand-in for Minecraft's Resource.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.packs.PackResources;

public record Resource(PackResources source, IoSupplier<InputStream> stream) {
    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(stream.get(), StandardCharsets.UTF_8));
    }

    public String sourcePackId() {
        return source.location().id();
    }
}
