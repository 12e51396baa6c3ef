package com.video.library

import com.google.gson.reflect.TypeToken
import com.video.library.beans.MetaSourceDataBean

/**
 * Carries the generic List<MetaSourceDataBean> type so Gson can parse JSON arrays.
 */
internal class SourceListTypeToken : TypeToken<List<MetaSourceDataBean>>() {
}
