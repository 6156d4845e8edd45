/*
 * Supplies FFmpeg by reading a Context from its provider on each get and passing it to
 * MediaModule.provideFFmpeg, throwing NullPointerException if that returns null.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.bravobit.ffmpeg.FFmpeg;

public final class MediaModule_ProvideFFmpegFactory implements Factory<FFmpeg> {
  private final MediaModule module;

  private final Provider<Context> contextProvider;

  public MediaModule_ProvideFFmpegFactory(MediaModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FFmpeg get() {
    return Preconditions.checkNotNull(
        module.provideFFmpeg(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FFmpeg> create(MediaModule module, Provider<Context> contextProvider) {
    return new MediaModule_ProvideFFmpegFactory(module, contextProvider);
  }

  /** Proxies {@link MediaModule#provideFFmpeg(Context)}. */
  public static FFmpeg proxyProvideFFmpeg(MediaModule instance, Context context) {
    // Calls the module directly with a caller-given Context, without the provider or the null
    // check that get uses.
    return instance.provideFFmpeg(context);
  }
}
