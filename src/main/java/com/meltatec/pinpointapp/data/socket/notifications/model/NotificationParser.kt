/*
 * Turns a socket JSON array into DeviceNotification objects. Element 0 is the base object, and
 * each later element's keys are merged into it in turn, with T renamed Th and A renamed As. After
 * each merge, the base is checked for C equal to DeviceInfo and for all four device keys. If both
 * hold, Gson maps it. Because merges accumulate, one array can yield several notifications, each
 * carrying every key merged so far.
 */
package com.meltatec.pinpointapp.data.socket.notifications.model

import android.util.Log

import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONObject

class NotificationParser {
    companion object {

        fun parse(response: JSONArray?): ArrayList<MarshalNotification> {
            val notifications: ArrayList<MarshalNotification> = arrayListOf()

            if (response != null) {
                try {
                    Log.d("---","parse1")
                    // Re-parsing the text gives fresh objects, so the merges below leave the
                    // caller's array unchanged.
                    val tempArray = JSONArray(response.toString())
                    // One element has nothing to merge. An empty array also returns empty, because
                    // the loop below never runs.
                    if (tempArray.length() == 1) {
                        return notifications
                    }
                    // Example: [{"C":0}, {the four device keys}, {"T":5}] yields two
                    // notifications, one after element 1 and one after element 2, with the same
                    // device data. Element 0 is never tested on its own.
                    for (a in 1 until tempArray.length()) {
                        Log.d("---","parse2-$a")
                        // This is the same instance on every pass, so a later put overwrites an
                        // earlier value with the same key.
                        val fullMessageJsonObject = tempArray.getJSONObject(0)
                        val messageJsonObject = tempArray.getJSONObject(a)

                        if (messageJsonObject.names() != null)
                        {
                            Log.d("---","parse3")
                            for (b in 0 until messageJsonObject.names().length()) {
                                val name = messageJsonObject.names()!!.get(b) as String
                                if (name == "T") {
                                    fullMessageJsonObject.put("Th", messageJsonObject.get("T"))
                                } else if (name == "A") {
                                    fullMessageJsonObject.put("As", messageJsonObject.get("A"))
                                } else {
                                    fullMessageJsonObject.put(name, messageJsonObject.get(name))
                                }
                            }
                        }
                        // An element without "C" (none merged so far) is skipped.
                        if (fullMessageJsonObject.opt("C") != null) {
                            Log.d("---","parse4")
                            try {
                                Log.d("---","parse5")
                                // Compares the stored value with Int 0. JSONObject keeps a JSON 0
                                // as an Integer, so it matches; "0" as a string or 0.0 does not.
                                if (fullMessageJsonObject["C"] == MarshalNotificationType.DeviceInfo.type) {
                                    Log.d("---","parse6-type")
                                    try {
                                        if (DeviceNotification.hasAllData(fullMessageJsonObject))
                                        {
                                            val notification = Gson().fromJson(fullMessageJsonObject.toString(), DeviceNotification::class.java)
                                            // Gson skipped the constructor, so this sets
                                            // dateReceived to the parse time.
                                            notification.init()
                                            addErrorLog(notification.toString())

                                            notifications.add(notification)
                                        }
                                        else
                                        {
                                            Log.d("---","parseElseInner")
                                        }
                                    }
                                    catch (e: Exception)
                                    {
                                        Log.d("---","parseExceptionInner")
                                    }
                                }
                                else
                                {
                                    Log.d("---","parseElseOuter")
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.d("---","parseExceptionOuter")
                            }

                        }
                    }
                }
                catch (e: Exception)
                {
                    // Reached if an element is not a JSON object or re-parsing fails. The loop
                    // stops, and notifications gathered so far are still returned.
                    e.printStackTrace()
                    Log.d("---","parseExceptionOuter2")
                }
            }
            return notifications
        }

        fun addErrorLog(mes: String)
        {

        }
    }
}
