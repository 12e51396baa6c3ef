/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.video.playertiktok.bean;

public class JumpToGenres {
}
