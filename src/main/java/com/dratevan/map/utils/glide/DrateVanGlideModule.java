package com.dratevan.map.utils.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Lets Glide's annotation processor generate GlideApp in this package.
 */
@GlideModule
public final class DrateVanGlideModule extends AppGlideModule {
    /**
     * With manifest parsing off, Glide modules declared in the manifest are not loaded.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
