/*
 * Names each kind of token a JSON reader can meet, up to the end of the document.
 */
package com.video.playertiktok.utils;

public enum JsonToken {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
