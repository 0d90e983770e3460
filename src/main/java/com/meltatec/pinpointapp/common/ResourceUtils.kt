package com.meltatec.pinpointapp.common

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.annotation.RawRes

fun getRawResourceUri(context: Context, @RawRes resourceId: Int): Uri {
    return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
        "://" + context.packageName + "/" + resourceId)
}
