// Stand-in for the Firebase Realtime Database SDK's @IgnoreExtraProperties, which no registry serves:
// the in-process database's mapper skips stored keys that a class has no setter or field for.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
