/*
 * Module entry. With no SerializedName, JSON keys must match these property names exactly.
 */
package com.meltatec.pinpointapp.data.network.response

data class ModuleArray(
	val active: Int,
	val id_module: Int,
	val moduleName: String,
	val position: Int
)
