/*
 * Per-screen component contract: inject fills the members of a view of type V.
 */
package com.meltanor.app.base.di;

public interface ViewComponent<V> {
    public void inject(V view);
}
