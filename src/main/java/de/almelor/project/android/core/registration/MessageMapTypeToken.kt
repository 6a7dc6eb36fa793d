/*
 * Supplies Gson with the generic type of a string-to-string map.
 */
package de.almelor.project.android.core.registration

import com.google.gson.reflect.TypeToken

class MessageMapTypeToken internal constructor() : TypeToken<Map<String, String>>()
