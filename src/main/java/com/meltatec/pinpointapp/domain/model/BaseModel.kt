package com.meltatec.pinpointapp.domain.model

/**
 * Common part of the server replies: the error text and the Status code. Subclasses override both
 * and put their own wire keys on them; the fields here are transient so Gson reads only those.
 */
open class BaseModel(
    @Transient open val message: String?,
    @Transient open val statusCode: Int?
)
