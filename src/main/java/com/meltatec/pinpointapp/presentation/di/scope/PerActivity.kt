package com.meltatec.pinpointapp.presentation.di.scope

import javax.inject.Scope

/**
 * A scoping annotation to permit objects whose lifetime should conform to the
 * life of the activity to be memorized in the correct Dagger component.
 */
@Scope
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.VALUE_PARAMETER
)
/**
 * Source retention is enough because Dagger reads scope annotations during annotation processing,
 * not at runtime.
 */
internal annotation class PerActivity
