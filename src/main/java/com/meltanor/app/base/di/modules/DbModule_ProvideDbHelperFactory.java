/*
 * Factory for DbHelperImpl: get() reads the Context from contextProvider, calls
 * DbModule.provideDbHelper and rejects a null result with NullPointerException. Every get()
 * constructs a new helper; create() is the static entry that wraps the constructor, and the proxy
 * calls the module method without the null check.
 */
package com.meltanor.app.base.di.modules;

import android.content.Context;

import com.meltanor.app.db.DbHelperImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDbHelperFactory implements Factory<DbHelperImpl> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  public DbModule_ProvideDbHelperFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbHelperImpl get() {
    return Preconditions.checkNotNull(
        module.provideDbHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbHelperImpl> create(DbModule module, Provider<Context> contextProvider) {
    return new DbModule_ProvideDbHelperFactory(module, contextProvider);
  }

  /** Proxies {@link DbModule#provideDbHelper(Context)}. */
  public static DbHelperImpl proxyProvideDbHelper(DbModule instance, Context context) {
    return instance.provideDbHelper(context);
  }
}
