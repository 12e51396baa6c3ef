/* Stand-in for AppLovin MAX (com.applovin.mediation), which no registry serves here: a reward
 * (only named as a parameter type). */
package com.applovin.mediation;

public interface MaxReward {
}
