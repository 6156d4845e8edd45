/*
 * Supplies MediaUtilsContract by fetching an FFmpeg and a Context from providers on each get and
 * passing them to MediaModule.provideMediaUtils. The FFmpeg provider is read first, so any work it
 * does to produce FFmpeg happens before the Context is fetched. A null result from the module
 * throws NullPointerException.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.media.MediaUtilsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.bravobit.ffmpeg.FFmpeg;

public final class MediaModule_ProvideMediaUtilsFactory implements Factory<MediaUtilsContract> {
  private final MediaModule module;

  /**
   * Provides the FFmpeg handed to the module; whether this is a shared instance depends on which
   * provider is passed in.
   */
  private final Provider<FFmpeg> fFmpegProvider;

  private final Provider<Context> contextProvider;

  public MediaModule_ProvideMediaUtilsFactory(MediaModule module, Provider<FFmpeg> fFmpegProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.fFmpegProvider = fFmpegProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaUtilsContract get() {
    return Preconditions.checkNotNull(
        module.provideMediaUtils(fFmpegProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaUtilsContract> create(MediaModule module,
      Provider<FFmpeg> fFmpegProvider, Provider<Context> contextProvider) {
    return new MediaModule_ProvideMediaUtilsFactory(module, fFmpegProvider, contextProvider);
  }

  /** Proxies {@link MediaModule#provideMediaUtils(FFmpeg, Context)}. */
  public static MediaUtilsContract proxyProvideMediaUtils(MediaModule instance, FFmpeg localFFmpeg,
      Context context) {
    return instance.provideMediaUtils(localFFmpeg, context);
  }
}
