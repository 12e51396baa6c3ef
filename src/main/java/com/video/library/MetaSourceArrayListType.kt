/*
 * Hands Gson the full generic type ArrayList<MetaSourceDataBean> for parsing JSON arrays.
 */
package com.video.library

import com.google.gson.reflect.TypeToken
import com.video.library.beans.MetaSourceDataBean

internal class MetaSourceArrayListType : TypeToken<ArrayList<MetaSourceDataBean>>() {
}
