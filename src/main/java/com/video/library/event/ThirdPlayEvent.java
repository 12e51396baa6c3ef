/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.video.library.event;

public class ThirdPlayEvent {
}
