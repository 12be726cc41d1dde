// Stand-in for Fabric Loader's FabricLoader: the run directory and the mods the stand-in launcher found.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.StandInLauncher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return StandInLauncher.gameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return StandInLauncher.modIds().contains(id);
    }
}
