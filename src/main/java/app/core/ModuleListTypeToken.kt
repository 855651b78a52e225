/*
 * Subclassing TypeToken keeps the List<FixedPageEntry> type for Gson to read.
 */
package app.core

import com.google.gson.reflect.TypeToken

class ModuleListTypeToken : TypeToken<List<FixedPageEntry>>()
