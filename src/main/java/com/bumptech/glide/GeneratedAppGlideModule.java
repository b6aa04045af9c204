package com.bumptech.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

/**
 * An abstract class that will be extended by apps that want to use features provided in Glide.
 */
abstract class GeneratedAppGlideModule extends AppGlideModule {
  /**
   * Subclasses must return a non-null set.
   */
  @NonNull
  abstract Set<Class<?>> d();

  @Nullable
  RequestManagerRetriever.RequestManagerFactory e() {
    return null;
  }
}
