package com.meltatec.pinpointapp.presentation.ui.helper

import java.lang.reflect.Method

/**
 * Injects presenters through a Dagger component by reflection: it calls the component's
 * inject(X) overload whose parameter is the presenter's own class, or else its nearest superclass.
 * The method is looked up on the component's public interfaces, since the generated component
 * classes themselves are private.
 */
class Injector(private val component: Any) {

    fun isInjectable(presenter: Any): Boolean = findInjectMethod(presenter.javaClass) != null

    fun inject(presenter: Any) {
        val method = findInjectMethod(presenter.javaClass)
                ?: throw IllegalArgumentException("${component.javaClass.name} cannot inject ${presenter.javaClass.name}")
        method.invoke(component, presenter)
    }

    private fun findInjectMethod(presenterClass: Class<*>): Method? {
        val interfaces = componentInterfaces(component.javaClass)
        var type: Class<*>? = presenterClass
        while (type != null && type != Any::class.java) {
            for (componentInterface in interfaces) {
                try {
                    return componentInterface.getMethod(INJECT_METHOD, type)
                } catch (e: NoSuchMethodException) {
                    // not on this interface
                }
            }
            type = type.superclass
        }
        return null
    }

    private fun componentInterfaces(componentClass: Class<*>): List<Class<*>> {
        val result = ArrayList<Class<*>>()
        var type: Class<*>? = componentClass
        while (type != null) {
            for (componentInterface in type.interfaces) {
                if (componentInterface !in result) result.add(componentInterface)
            }
            type = type.superclass
        }
        return result
    }

    companion object {
        private const val INJECT_METHOD = "inject"
    }
}
