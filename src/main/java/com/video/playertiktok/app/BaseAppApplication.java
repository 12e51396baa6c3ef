/*
 * Application subclass that adds nothing to BaseApp; all behaviour is inherited.
 */
package com.video.playertiktok.app;

import com.video.library.BaseApp;

public class BaseAppApplication extends BaseApp {
}
