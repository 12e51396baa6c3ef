/* Stand-in for AppLovin MAX (com.applovin.mediation), which no registry serves here: a loaded ad
 * (only named as a parameter type; the stand-in never loads one). */
package com.applovin.mediation;

public interface MaxAd {
}
